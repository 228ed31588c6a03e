/*
 * Holds two mutable, non-null float averages for sleep and wakeup minutes.
 */
package com.belnofen.common_library.model

data class AvgMinutesData(
    var avg_sleep_minutes: Float,
    var avg_wakeup_minutes: Float,
)
