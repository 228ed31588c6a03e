/*
 * Bundles averaged sleep figures with a list of per-day entries and day and page totals, as a
 * response that always reports success.
 */
package com.belnofen.common_library.model.sleep

import com.belnofen.common_library.coroutine.IBHResponse

data class SleepStats(
        val avg_sleep_minutes: Float,
        val avg_wakeup_minutes: Float,
        val avg_sleep_duration: Float,
        val sleeps: List<SleepStatsData>,
        val total_days: Int,
        val total_pages: Int
) : IBHResponse {
    override fun isSuccessful(): Boolean = true

    override fun message(): String = ""
}
