/*
 * Pairs a nullable code and tip text with an integer id.
 */
package com.veldatia.one.app.tools.dineDiary.entity

data class EatNotesRecordTipsData(
        val code: String?,
        val id: Int,
        val tip: String?
)
