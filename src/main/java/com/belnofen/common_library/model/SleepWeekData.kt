/*
 * The week list is mutable and nullable, so readers must null-check it.
 */
package com.belnofen.common_library.model

data class SleepWeekData(
    var week: List<WeekSleepDurationData>?,
)
