/*
 * Formats Calendar fields into zero-padded text. Month and day get 月 and 日 suffixes, and the date
 * helpers join these pieces, with the year and a hyphen in front for the year form.
 */
package com.belnofen.common_library.utils

import java.util.Calendar

/**
 * 获取月份，以01月的形式
 */
fun getCustomMonth(currentCalendar: Calendar): String {
    // Calendar.MONTH counts from 0, so January reads 0 and becomes "01" after adding 1.
    val month = String.format("%02d", currentCalendar[Calendar.MONTH] + 1)
    return month + "月"
}

fun getCustomDay(currentCalendar: Calendar): String {
    val day = String.format("%02d", currentCalendar[Calendar.DAY_OF_MONTH])
    return day + "日"
}

fun getCustomYearDate(calendar: Calendar): String {
    val year = calendar[Calendar.YEAR]
    return year.toString() + "-" + getCustomMonth(calendar) + getCustomDay(calendar)
}

fun getCustomDate(calendar: Calendar): String {
    return getCustomMonth(calendar) + getCustomDay(calendar)
}

fun getCustomHour(calendar: Calendar): String {
    // HOUR_OF_DAY gives the 24-hour value, so 3 PM yields "15".
    return String.format("%02d", calendar[Calendar.HOUR_OF_DAY])
}

fun getCustomMinute(calendar: Calendar): String {
    return String.format("%02d", calendar[Calendar.MINUTE])
}
