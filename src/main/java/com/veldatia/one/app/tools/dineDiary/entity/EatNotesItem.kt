/*
 * A note entry whose photos default to an empty list; its string fields may be null.
 */
package com.veldatia.one.app.tools.dineDiary.entity

data class EatNotesItem(
    val meal_type: String?,
    val meal_type_str: String?,
    val note_id: Int,
    val photos: List<String> = emptyList(),
    val time_at: String?
)
