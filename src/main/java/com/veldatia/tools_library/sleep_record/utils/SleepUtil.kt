/*
 * Converts an "HH:mm" clock string into a float progress value for two windows, one measured from
 * 18:00 and one from midnight. Both functions first split on ":" and return 0 unless there are
 * exactly two parts. An hour of "24" returns 1 before any date parsing happens.
 */
package com.veldatia.tools_library.sleep_record.utils

import com.veldatia.core.util.DateFormatUtils

import java.util.Calendar

/**
 * 进度 = 距 18:00 的分钟数 / 359，"24:xx" 视为 1，格式不是 HH:mm 时为 0
 */
fun getYesterdayTimeProcess(time: String): Float {
    // Trailing empty parts are dropped, so "23:" becomes ["23"], fails the size check and yields
    // 0.
    val split = time.split(":".toRegex())
            .dropLastWhile { it.isEmpty() }
            .toTypedArray()
    var progress = 0f
    if (split.size != 2) {
        return progress
    }
    if (split[0] == "24") {
        progress = 1F
    } else {
        val calendar = Calendar.getInstance()
        calendar.time = DateFormatUtils.string2date(time, "HH:mm")
        // This value has no clamp. "21:00" gives (1260-1080)/359 ≈ 0.50, "23:59" gives 1, and
        // "06:00" gives (360-1080)/359 ≈ -2.0.
        progress = (calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE) - 18 * 60f) / 359f
    }
    return progress
}

/**
 * 进度 = 距 00:00 的分钟数 / 1080，最大为 1，"24:xx" 视为 1，格式不是 HH:mm 时为 0
 */
fun getTodayTimeProcess(time: String): Float {
    val split = time.split(":".toRegex())
            .dropLastWhile { it.isEmpty() }
            .toTypedArray()
    var progress = 0f
    if (split.size != 2) {
        return progress
    }
    if (split[0] == "24") {
        progress = 1F
    } else {
        val calendar = Calendar.getInstance()
        calendar.time = DateFormatUtils.string2date(time, "HH:mm")
        // "09:00" gives 540/1080 = 0.5, and any time from 18:00 on reaches 1 before the clamp
        // below.
        progress = (calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE)) / 1080F
        if (progress >= 1.0f) {
            progress = 1.0f
        }
    }
    return progress
}
