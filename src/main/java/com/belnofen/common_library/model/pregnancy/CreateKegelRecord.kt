/*
 * Immutable holder of one Kegel record's ids, category, duration and string timestamps.
 */
package com.belnofen.common_library.model.pregnancy

data class CreateKegelRecord(
    val category: Int,
    val created_at: String,
    val duration: Int,
    val id: Int,
    val kegel_course_id: Int,
    val kegel_record_id: Int,
    val processed_at: String,
    val updated_at: String
)
