/*
 * Immutable record linking a user_id to a kegel_course_id, with notice_at kept as raw String.
 */
package com.belnofen.common_library.model.pregnancy

data class KegelUserInfo(
    val id: Int,
    val kegel_course_id: Int,
    val notice_at: String,
    val switch_level: Boolean,
    val user_id: Int
)
