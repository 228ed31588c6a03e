/*
 * Mirrors TimeStatsToday with nullable sleep and nap lists, but uses the Yesterday element types.
 */
package com.belnofen.common_library.model

data class TimeStatsYesterday(
    var sleeps: List<TimeStatsYesterdaySleep>?,
    var sleep_naps: List<TimeStatsYesterdayNaps>?
)
