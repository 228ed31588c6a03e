/*
 * A day entry with a recorded flag and a nullable record_on string.
 */
package com.veldatia.one.app.tools.dineDiary.entity

data class EatNotesDay(
    val is_record: Boolean,
    val record_on: String?
)
