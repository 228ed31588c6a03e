/*
 * One entry in SaveEatNotesDetailDto.notes; only code and type have no default, and only record_on
 * and photos can be reassigned.
 */
package com.veldatia.one.app.tools.dineDiary.entity

data class SaveEatNotesNote(
    val code: String?,
    val type: String?,
    val answer: String? = null,
    val meal_at: String? = null,
    var record_on: String? = null,
    val name: String? = null,
    val other_info: String? = null,
    var photos: ArrayList<String>? = null
) {}
