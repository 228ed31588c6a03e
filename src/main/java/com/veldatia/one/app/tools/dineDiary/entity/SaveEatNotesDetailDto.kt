/*
 * Body that saveEatNotes posts: note_id, record_on, meal_at and a SaveEatNotesNote list.
 */
package com.veldatia.one.app.tools.dineDiary.entity

data class SaveEatNotesDetailDto(
    var note_id: Int? = null,
    var record_on: String? = null,
    var meal_at: String? = null,
    val notes: List<SaveEatNotesNote> = arrayListOf()
)
