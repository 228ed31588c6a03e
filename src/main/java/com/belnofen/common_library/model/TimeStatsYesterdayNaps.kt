/*
 * Holds one nap interval as mutable, nullable start and end strings.
 */
package com.belnofen.common_library.model

data class TimeStatsYesterdayNaps(
    var start_on: String?,
    var end_on: String?
)
