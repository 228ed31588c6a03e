/*
 * Pairs a nullable date string with a nullable list of WeekSleepDurationData.
 */
package com.belnofen.common_library.model

data class SleepDurationMonthData(
    var date: String?,
    var data: List<WeekSleepDurationData>?
)
