/*
 * A response wrapper holding a status flag and a nullable detail payload.
 */
package com.veldatia.one.app.tools.dineDiary.entity

data class EatNotesRecordDetailBean(
    val data: EatNotesRecordDetailData?,
    val status: Boolean
)
