/*
 * Immutable data holder for a day's fasting flags, message, standary_calory value and success
 * flag.
 */
package com.veldatia.one.model

data class FastingDayInfo(
        val is_fasting: Boolean,
        val is_today: Boolean,
        val msg: String,
        val standary_calory: Int,
        val success: Boolean
)
