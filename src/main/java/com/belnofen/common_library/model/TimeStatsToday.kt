/*
 * Pairs two nullable lists, one of sleep intervals and one of nap intervals, each with its own
 * element type.
 */
package com.belnofen.common_library.model

data class TimeStatsToday(
    var sleeps: List<TimeStatsTodaySleep>?,
    var sleep_naps: List<TimeStatsTodayNaps>?
)
