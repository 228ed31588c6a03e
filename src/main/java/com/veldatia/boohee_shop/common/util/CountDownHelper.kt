/*
 * Converts server time strings into zero-padded countdown fields and reports them through listener
 * callbacks. Every function adds countDownCount seconds to the parsed current time, so a caller
 * can pass a growing tick count instead of reading the clock again. Each gap is split into days,
 * hours, minutes and seconds with remainder arithmetic. covertToTwoBitString pads those parts to
 * two digits. The variants differ in the target they count toward and in how they present days:
 * folded into hours, kept separate, a not-started/active/over phase, or one formatted string for
 * the live listener.
 */
package com.veldatia.boohee_shop.common.util

import android.annotation.SuppressLint
import com.veldatia.core.util.DateFormatUtils
import com.veldatia.core.util.TimeUtils
import java.util.Calendar

object CountDownHelper {

    interface CountDownListener {
        //没开始
        fun notStart(calendar:String?)

        //激活中
        fun onActive()

        //激活中倒计时
        fun onActive(day: String, hours: String, minutes: String, second: String)

        //结束
        fun over()

        fun refresh()
    }

    /**
     * 距开始时间的倒计时，天数折算进小时
     */
    @SuppressLint("SimpleDateFormat")
    fun countdown(start_time: String, current_time: String?,countDownCount:Long, listener: CountDownListener) {
        val start_time_mills = TimeUtils.string2Millis(start_time, DateFormatUtils.UTC_FORMAT)
        // Example: with countDownCount 3, the parsed current time moves 3000 ms forward.
        val currentTimeMills = TimeUtils.string2MillisV2(current_time, DateFormatUtils.UTC_FORMAT) + (countDownCount * 1000L)

        if (currentTimeMills < start_time_mills) {
            //时间戳差值毫秒数
            val diff = start_time_mills - currentTimeMills
            //秒
            val seconds = diff / 1000
            // If less than a full second remains, seconds is 0 and the listener gets no callback
            // at all.
            if (seconds <= 0) return
            val days = seconds / (60 * 60 * 24)
            val hours = seconds % (60 * 60 * 24) / (60 * 60)
            val minutes = seconds % (60 * 60 * 24) % (60 * 60) / 60
            val second = seconds % (60 * 60 * 24) % (60 * 60) % 60
            // Example: 90061 s gives days 1, hours 1, minutes 1, seconds 1. This reports "00",
            // "25", "01", "01", with the day folded into the hours.
            listener.onActive(covertToTwoBitString(0),covertToTwoBitString(days * 24 + hours), covertToTwoBitString(minutes), covertToTwoBitString(second))
        } else {
            listener.over()
        }
    }

    @SuppressLint("SimpleDateFormat")
    fun countdownV2(start_time: String, current_time: String?,countDownCount:Long, listener: CountDownListener) {
        val start_time_mills = TimeUtils.string2Millis(start_time, DateFormatUtils.UTC_FORMAT)
        val currentTimeMills = TimeUtils.string2MillisV2(current_time, DateFormatUtils.UTC_FORMAT) + (countDownCount * 1000L)

        if (currentTimeMills < start_time_mills) {
            //时间戳差值毫秒数
            val diff = start_time_mills - currentTimeMills
            //秒
            val seconds = diff / 1000
            if (seconds <= 0) return
            val days = seconds / (60 * 60 * 24)
            val hours = seconds % (60 * 60 * 24) / (60 * 60)
            val minutes = seconds % (60 * 60 * 24) % (60 * 60) / 60
            val second = seconds % (60 * 60 * 24) % (60 * 60) % 60
            // With the same 90061 s, this reports "01", "01", "01", "01".
            listener.onActive(covertToTwoBitString(days),covertToTwoBitString(hours), covertToTwoBitString(minutes), covertToTwoBitString(second))
        } else {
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
        val startTimeMills = TimeUtils.string2Millis(start_time, DateFormatUtils.UTC_FORMAT)
        val endTimeMills = TimeUtils.string2Millis(end_time, DateFormatUtils.UTC_FORMAT)
        val currentTimeMills = TimeUtils.string2MillisV2(current_time, DateFormatUtils.UTC_FORMAT) + (countDownCount * 1000L)

        // A current time equal to the start or the end counts as active.
        if (currentTimeMills < startTimeMills) {
            val timeData = Calendar.getInstance()
            timeData.timeInMillis = startTimeMills
            val hour = covertToTwoBitString(timeData.get(Calendar.HOUR_OF_DAY).toLong())
            val minute = covertToTwoBitString(timeData.get(Calendar.MINUTE).toLong())
            // Calendar uses the device's default time zone, and MONTH is zero-based, hence the +1.
            listener.notStart("${timeData.get(Calendar.MONTH) + 1}月${timeData.get(Calendar.DAY_OF_MONTH)}日 $hour : $minute 开始")
        } else if (currentTimeMills > endTimeMills) {
            listener.over()
        } else {
            // The plain onActive fires first, then the detailed fields count down to the end time.
            listener.onActive()

            //时间戳差值毫秒数
            val diff = endTimeMills - currentTimeMills
            //秒
            val seconds = diff / 1000
            // In the final sub-second, only the plain onActive fires.
            if (seconds <= 0) return
            val days = seconds / (60 * 60 * 24)
            val hours = seconds % (60 * 60 * 24) / (60 * 60)
            val minutes = seconds % (60 * 60 * 24) % (60 * 60) / 60
            val second = seconds % (60 * 60 * 24) % (60 * 60) % 60
            listener.onActive(
                covertToTwoBitString(days),
                covertToTwoBitString(hours),
                covertToTwoBitString(minutes),
                covertToTwoBitString(second)
            )
        }

    }

    @SuppressLint("SimpleDateFormat")
    fun countdownLive(
        startTime: Long,
        current_time: Long,
        countDownCount: Long?,
        listener: LiveCountDownListener
    ) {
        // A null countDownCount is treated as zero.
        val currentTimeMills = current_time + (countDownCount?: 0L) * 1000L

        if (currentTimeMills < startTime) {
            //时间戳差值毫秒数
            val diff = startTime - currentTimeMills
            //秒
            val seconds = diff / 1000
            // Unlike the other variants, a gap under one second reports over here.
            if (seconds <= 0) {
                listener.over()
                return
            }
            val days = seconds / (60 * 60 * 24)
            val hours = seconds % (60 * 60 * 24) / (60 * 60)
            val minutes = seconds % (60 * 60 * 24) % (60 * 60) / 60
            val second = seconds % (60 * 60 * 24) % (60 * 60) % 60
            if (days <= 0) {
                // The flag is true when fewer than five whole minutes remain. A diff of 299999 ms
                // gives 4, which is true, and 300000 ms gives 5, which is false.
                listener.onActive(covertToTwoBitString(hours) + ":" + covertToTwoBitString(minutes) + ":" + covertToTwoBitString(second), diff/60/1000 < 5)
            } else {
                // Days are not padded. Example: "2天 03:04:05".
                listener.onActive("${days}天 "+covertToTwoBitString(hours) + ":" + covertToTwoBitString(minutes) + ":" + covertToTwoBitString(second), diff/60/1000 < 5)
            }
        } else {
            listener.over()
        }

    }

    private fun covertToTwoBitString(time: Long): String {
        // Values of 10 or more are printed as they are, so 100 hours stays "100".
        return if (time >= 10) {
            "" + time
        } else {
            "0$time"
        }
    }

    /**
     * Every callback is a no-op here, so a subclass overrides only what it needs.
     */
    open class LiveCountDownListener: CountDownListener {
        override fun notStart(calendar: String?) {}
        override fun onActive() {}
        override fun onActive(day: String, hours: String, minutes: String, second: String) {}
        open fun onActive(time: String, connectLiveRoom: Boolean) {}
        open fun onLiveRoomConnect(minutes:Long){}
        override fun over() {}
        override fun refresh() {}
    }
}
