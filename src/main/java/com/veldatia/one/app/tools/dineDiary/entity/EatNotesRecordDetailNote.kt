/*
 * Describes one note inside a record, with its answer, photo paths, questions, colour and type.
 */
package com.veldatia.one.app.tools.dineDiary.entity

import java.util.ArrayList

/**
 * All fields may be null, and isRecord is true when the constructor leaves it out.
 */
data class EatNotesRecordDetailNote(
        var meal_at: String?,
        var record_on: String?,
        val answer: String?,
        val code: String?,
        var name: String?,
        var tip_name: String?,
        var color: String?,
        val photos: ArrayList<String>?,
        val questions: ArrayList<EatNotesRecordDetailQuestion>?,
        val type: String?,
        val required: Boolean?,
        var isRecord: Boolean? = true
)
