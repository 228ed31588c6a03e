/*
 * Groups per-date sleep counts with sleep duration stats; either list may be null.
 */
package com.belnofen.baby_library.entity

data class BabySleepHistogramData(
    val sleep_times: List<BabySleepTimesData>?,
    val sleep_duration: List<SleepStatsData>?
)
