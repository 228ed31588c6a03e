/*
 * Holds one sleep record's start, end and record times as strings, with source defaulting to
 * "user".
 */
package com.belnofen.common_library.model.sleep

data class SleepRecord(
        val start_on: String,
        val end_on: String,
        val record_on: String,
        val source: String = "user"
) {
    /**
     * Prints every field, source included, each value in quotes.
     */
    override fun toString(): String {
        return "SleepRecord(start_on='$start_on', end_on='$end_on', record_on='$record_on', source='$source')"
    }
}
