/*
 * Holds one night's start, end and stage durations; record_on may be null.
 */
package com.belnofen.common_library.model.sleep

data class SleepInfo(
    val end_time: String,
    val start_time: String,
    val record_on: String?,
    val total_duration: Int,
    val deep_duration: Int,
    val shallow_duration: Int,
    val sober_duration: Int,
    val source: String
)
