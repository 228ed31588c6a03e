/*
 * Immutable Kegel record entry that, unlike CreateKegelRecord, stores duration as a Float and adds
 * course_text.
 */
package com.belnofen.common_library.model.pregnancy

data class KegelCalenderItem(
    val category: Int,
    val created_at: String,
    val duration: Float,
    val id: Int,
    val kegel_course_id: Int,
    val kegel_record_id: Int,
    val processed_at: String,
    val course_text: String,
    val updated_at: String
)
