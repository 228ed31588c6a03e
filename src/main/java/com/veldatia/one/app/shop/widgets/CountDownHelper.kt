/*
 * Turns UTC time strings into countdown callbacks on a CountDownListener. Each method parses the
 * start time, and the end time where one is given, then adds countDownCount seconds to the parsed
 * current time, which lets one server time be advanced by a tick count. The method then picks a
 * state and reports it. Remaining whole seconds are split into zero-padded day, hour, minute and
 * second strings. The three methods differ in how they use the days and which phases they report,
 * as noted on each branch.
 */
package com.veldatia.one.app.shop.widgets

import android.annotation.SuppressLint

import com.veldatia.core.util.DateFormatUtils
import com.veldatia.core.util.TimeUtils

import java.util.Calendar

object CountDownHelper {
    /**
     * Only the three-time countdown calls notStart and the no-argument onActive; none of the
     * methods here calls refresh.
     */
    interface CountDownListener {
        fun notStart(calendar: String?)
        fun onActive()
        fun onActive(day: String, hours: String, minutes: String, second: String)
        fun over()
        fun refresh()
    }

    @SuppressLint("SimpleDateFormat")
    fun countdown(
            start_time: String,
            current_time: String?,
            countDownCount: Long,
            listener: CountDownListener
    ) {
        val starTimeLong = TimeUtils.string2Millis(start_time, DateFormatUtils.UTC_FORMAT)
        val currentTimeLong = TimeUtils.string2MillisV2(
                current_time, DateFormatUtils.UTC_FORMAT) + countDownCount * 1000


        // Before the start, the time left until the start goes through onActive, not notStart. At
        // or after the start, over is reported; this method has no separate active phase.
        if (currentTimeLong < starTimeLong) {
            // 没开始
            var delta = (starTimeLong - currentTimeLong) / 1000
            // delta is truncated to whole seconds, so a gap under one second yields 0 and no
            // callback at all.
            if (delta <= 0) {
                return
            }

            val days = delta / (24 * 60 * 60)
            // Days are folded into hours, and the day string is always "00". Example: delta 90061
            // s gives days 1 and hours 1 + 24 = 25, so the listener gets "00", "25", "01", "01".
            val hours = delta % (24 * 60 * 60) / (60 * 60) + days * 24
            val minutes = delta % (60 * 60) / 60
            val seconds = delta % 60

            listener.onActive(
                    covertToTwoBitString(0),
                    covertToTwoBitString(hours),
                    covertToTwoBitString(minutes),
                    covertToTwoBitString(seconds))

        } else {
            // 结束
            listener.over()
        }
    }

    @SuppressLint("SimpleDateFormat")
    fun countdownV2(
            start_time: String,
            current_time: String?,
            countDownCount: Long,
            listener: CountDownListener
    ) {
        val starTimeLong = TimeUtils.string2Millis(start_time, DateFormatUtils.UTC_FORMAT)
        val currentTimeLong = TimeUtils.string2MillisV2(
                current_time, DateFormatUtils.UTC_FORMAT) + countDownCount * 1000

        if (currentTimeLong < starTimeLong) {

            // 没开始
            var delta = (starTimeLong - currentTimeLong) / 1000
            if (delta <= 0) {
                return
            }

            val days = delta / (24 * 60 * 60)
            // Unlike countdown, hours stay within 0 to 23 and days are reported separately: the
            // same 90061 s gives "01", "01", "01", "01".
            val hours = delta % (24 * 60 * 60) / (60 * 60)
            val minutes = delta % (60 * 60) / 60
            val seconds = delta % 60

            listener.onActive(
                    covertToTwoBitString(days),
                    covertToTwoBitString(hours),
                    covertToTwoBitString(minutes),
                    covertToTwoBitString(seconds))
        } else {
            //结束
            listener.over()
        }
    }

    @SuppressLint("SimpleDateFormat")
    fun countdown(
            start_time: String,
            end_time: String,
            current_time: String?,
            countDownCount: Long,
            listener: CountDownListener
    ) {
        val starTimeLong = TimeUtils.string2Millis(start_time, DateFormatUtils.UTC_FORMAT)
        val endTimeLong = TimeUtils.string2Millis(end_time, DateFormatUtils.UTC_FORMAT)
        val currentTimeLong = TimeUtils.string2MillisV2(current_time, DateFormatUtils.UTC_FORMAT) + countDownCount * 1000

        if (currentTimeLong < starTimeLong) {

            // 没开始
            //显示时间点
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = (starTimeLong)
            val hour = covertToTwoBitString(calendar.get(Calendar.HOUR_OF_DAY).toLong())
            val minute = covertToTwoBitString(calendar.get(Calendar.MINUTE).toLong())
            listener.notStart((calendar.get(Calendar.MONTH) + 1).toString() + "月"
                    + calendar.get(Calendar.DAY_OF_MONTH) + "日 " + hour + " : " + minute + " 开始")

        } else if (currentTimeLong > endTimeLong) {
            // A current time exactly equal to the end time falls through to the active branch
            // instead.
            listener.over()
        } else {
            // onActive() fires before the delta check, so the active state is reported even when
            // the remaining time is under a second and no digits follow.
            listener.onActive()
            var delta = (endTimeLong - currentTimeLong) / 1000
            if (delta <= 0) {
                return
            }

            val days = delta / (24 * 60 * 60)
            val hours = delta % (24 * 60 * 60) / (60 * 60)
            val minutes = delta % (60 * 60) / 60
            val seconds = delta % 60

            listener.onActive(
                    covertToTwoBitString(days),
                    covertToTwoBitString(hours),
                    covertToTwoBitString(minutes),
                    covertToTwoBitString(seconds))
        }
    }

    /**
     * Values below 10 get a leading zero, so 7 becomes "07". Larger values are left as they are,
     * so the folded hours from countdown can run past two digits, for example "125".
     */
    private fun covertToTwoBitString(time: Long): String {
        return if (time >= 10) time.toString() + "" else "0" + time
    }

}
