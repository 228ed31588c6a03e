/*
 * Wraps a status flag with a nullable list of tip entries.
 */
package com.veldatia.one.app.tools.dineDiary.entity

data class EatNotesRecordTipsBean(
        val data: List<EatNotesRecordTipsData>?,
        val status: Boolean
)
