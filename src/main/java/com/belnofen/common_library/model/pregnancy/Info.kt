/*
 * Immutable holder tying a user id to a Kegel course id and settings.
 */
package com.belnofen.common_library.model.pregnancy

data class Info(
    val id: Int,
    val kegel_course_id: Int,
    val notice_at: String,
    val switch_level: Boolean,
    val user_id: Int
)
