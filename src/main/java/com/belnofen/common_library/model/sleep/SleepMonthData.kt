/*
 * Groups one month's sleep records and naps into a single response object that always reports
 * success.
 */
package com.belnofen.common_library.model.sleep

import com.belnofen.common_library.coroutine.IBHResponse

data class SleepMonthData(
        val year_month: String,
        val sleeps: MutableList<SleepData>,
        val sleep_naps: List<RestData>
) : IBHResponse {
    override fun isSuccessful(): Boolean = true

    override fun message(): String = ""
}
