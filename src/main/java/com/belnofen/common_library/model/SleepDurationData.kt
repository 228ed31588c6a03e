/*
 * Holds a non-null average duration with a nullable time type and a nullable list of
 * SleepWeekData.
 */
package com.belnofen.common_library.model

data class SleepDurationData(
        var average_duration: Float,
        var time_type: String?,
        var graph: List<SleepWeekData>?
)
