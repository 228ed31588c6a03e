/*
 * Implements ISleepDurationData by dividing each duration by 60 and then 16, without clamping.
 */
package com.belnofen.common_library.model

data class WeekSleepDurationData(
    var sleep_duration: Float,
    var nap_duration: Float,
    var date: String,
    var day: String?
) : ISleepDurationData {
    override fun restRatio(): Float {
        return nap_duration / 60 / 16.0F
    }

    /**
     * Example: sleep_duration 480 yields 0.5.
     */
    override fun sleepRatio(): Float {
        return sleep_duration / 60 / 16.0F
    }
}
