/*
 * Holds a question's code, name and tip, each of which may be null.
 */
package com.veldatia.one.app.tools.dineDiary.entity

data class EatNotesRecordDetailQuestion(
        val code: String?,
        var name: String?,
        val tip: String?
)
