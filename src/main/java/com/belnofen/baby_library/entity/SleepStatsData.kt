/*
 * One sleep bar: date is the label, text is the tip, and duration sets the scale.
 */
package com.belnofen.baby_library.entity

import com.belnofen.common_library.widgets.histogram.ISleepBarData

data class SleepStatsData(val date: String, val duration: Float, val text: String) : ISleepBarData {
    override fun labelName(): String = date

    override fun tips(): String {
        return text
    }

    override fun scale(): Float {
        // Scale is duration times 60 over 960, capped at 1: 8 gives 0.5, and 16 or more gives 1.
        val value = duration * 60 * 1 / 960f
        return if (value > 1f) 1f else value
    }
}
