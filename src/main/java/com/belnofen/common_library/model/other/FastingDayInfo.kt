/*
 * Describes one day's fasting status with its standard calorie value and message.
 */
package com.belnofen.common_library.model.other

data class FastingDayInfo(
    val is_fasting: Boolean,
    val is_today: Boolean,
    val msg: String,
    val standary_calory: Float,
    val success: Boolean
)
