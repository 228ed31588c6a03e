/*
 * Wraps a status flag with one nullable tip entry.
 */
package com.veldatia.one.app.tools.dineDiary.entity

data class PostEatNotesRecordTipsBean(
        val data: EatNotesRecordTipsData?,
        val status: Boolean
)
