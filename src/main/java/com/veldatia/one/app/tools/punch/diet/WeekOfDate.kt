package com.veldatia.one.app.tools.punch.diet

import java.util.Calendar
import java.util.Date

private val WEEK_DAYS = arrayOf("周日", "周一", "周二", "周三", "周四", "周五", "周六")

/**
 * The weekday of the date, e.g. "周一".
 */
fun getWeekOfDate(date: Date): String {
    val calendar = Calendar.getInstance()
    calendar.time = date
    return WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1]
}
