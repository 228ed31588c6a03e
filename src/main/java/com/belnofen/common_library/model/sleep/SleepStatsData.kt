/*
 * Turns one day's total sleep minutes into a histogram bar with a month/day label, an
 * hours-and-minutes tip and a height capped at one.
 */
package com.belnofen.common_library.model.sleep

import com.veldatia.core.app.AppBuild
import com.veldatia.core.util.DateFormatUtils
import com.belnofen.common_library.R
import com.belnofen.common_library.widgets.histogram.ISleepBarData

data class SleepStatsData(
        val date: String,
        val total_duration: Int
) : ISleepBarData {
    override fun labelName(): String = DateFormatUtils.string2String(date, "M/d")

    override fun tips(): String {
        // For example, 450 minutes splits into 7 hours and 30 minutes.
        val hour: Int = total_duration / 60
        val min: Int = total_duration % 60
        return String.format(AppBuild.getApplication().getString(R.string.sleep_duration), hour, min)
    }

    // A full bar stands for 16 hours
    override fun scale(): Float {
        val scale: Float = total_duration * 1.00f / (16 * 60)
        // A 480-minute day gives 0.5, and anything over 960 minutes clamps to 1.
        return if (scale > 1) 1.00f else scale
    }
}
