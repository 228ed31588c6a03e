/*
 * Describes one day: date strings, a weekday number, yesterday and today records, and its sleep
 * and nap lists.
 */
package com.belnofen.common_library.model

data class TimeStatsList(
    var day: String?,//日期
    var day_simple: String?,//简单格式日期
    var day_str: String?,//日期描述
    var week_num: Int,//星期
    var yesterday: TimeStatsYesterday?,//昨天数据
    var today: TimeStatsToday?,//今天数据
    var sleeps: List<TimeStatsSleepsData>?,
    var sleep_naps: List<TimeStatsSleepNapsData>?,

)
