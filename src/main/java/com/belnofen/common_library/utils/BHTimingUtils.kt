/*
 * Runs a shared one-second clock that posts the current time into a LiveData, and formats time
 * gaps as HH:mm:ss strings. start must run before observe, because observe does nothing while
 * liveData is null. start creates the LiveData once, then restarts the coroutine that reads the
 * single ticker channel. observe compares each tick with an end time and calls endCountDown once
 * that time is reached. It then passes the time left to callBack or, when callBack is null, to
 * callBackSplit.
 */
package com.belnofen.common_library.utils

import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.MutableLiveData

import com.veldatia.core.util.DateFormatUtils
import com.veldatia.core.util.Helper
import com.veldatia.core.util.TimeUtils
import com.veldatia.one.utils.extensionfunc.observe

import java.util.Calendar

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ticker
import kotlinx.coroutines.launch

/**
 *描述    通用定时任务工具类并提供了将时间通过LiveData返回出去的LiveDate
 */
@ExperimentalCoroutinesApi
object BHTimingUtils {

    /**
     * One ticker lives as long as the object and yields at once, then every 1000 ms. A cancelled
     * job only stops reading it, so a relaunched job keeps consuming the same channel.
     */
    private val tickerChannel = ticker(delayMillis = 1000, initialDelayMillis = 0)
    var liveData: MutableLiveData<Long>? = null
    var job: Job? = null

    fun start() {
        // The LiveData is created only once, so observers attached earlier stay attached across
        // restarts.
        liveData?: let {
            liveData = MutableLiveData()
        }
        // The old job is cancelled before the relaunch, so a single coroutine posts times.
        if (job != null) {
            Helper.showLog("BHTimingUtils" , "取消协程")
            job?.cancel()
        }
        //已存在job需要重新启动task
        try {
            job = GlobalScope.launch {
                Helper.showLog("BHTimingUtils" , "启动协程")
                for (unit in tickerChannel) {
                    // postValue is needed because this runs off the main thread; observers receive
                    // only the latest posted value.
                    liveData?.postValue(TimeUtils.getRealTimeNow())
                }
            }
        } catch (e: Exception) {
            Helper.showLog("BHTimingUtils" , "Exception:${e.localizedMessage}")
            e.printStackTrace()
        }
    }

    fun observe(
        owner: LifecycleOwner, endTime: String, autoEnd: Boolean,
        callBack: ((String) -> Unit)? = null,
        callBackSplit: ((String, String, String) -> Unit)? = null,
        endCountDown: (() -> Unit)? = null
    ) {
        // Parses endTime with DateFormatUtils' default pattern into epoch millis, then delegates
        // to the Long overload.
        observe(owner, DateFormatUtils.string2date(endTime).time, autoEnd, callBack, callBackSplit, endCountDown)
    }


    fun observe(
        owner: LifecycleOwner, endTime: String, formatStr: String, autoEnd: Boolean,
        callBack: ((String) -> Unit)? = null,
        callBackSplit: ((String, String, String) -> Unit)? = null,
        endCountDown: (() -> Unit)? = null
    ) {
        observe(
            owner,
            DateFormatUtils.string2date(endTime, formatStr).time,
            autoEnd,
            callBack,
            callBackSplit,
            endCountDown
        )
    }

    fun observe(
        owner: LifecycleOwner, endTime: Long, autoEnd: Boolean,
        callBack: ((String) -> Unit)? = null,
        callBackSplit: ((String, String, String) -> Unit)? = null,
        endCountDown: (() -> Unit)? = null
    ) {
        liveData?.observe(owner, {
            val nowLong = it ?: System.currentTimeMillis()
            // Without autoEnd, endCountDown runs again on every later tick. removeObservers(owner)
            // detaches every observer this owner has on liveData, not only this one.
            if (endTime - nowLong <= 0) {
                endCountDown?.invoke()
                if (autoEnd) {
                    liveData?.removeObservers(owner)
                }
            }
            callBack?.let {
                // The arguments are passed as (now, end), so the helper's elapsed time is really
                // the time left. For example, 90 s before the end gives 00:01:30, and past the end
                // it gives 00:00:00.
                nutritionExpertDownTime(nowLong, endTime, it)
            } ?: let {
                callBackSplit?.let { split ->
                    raffleTicketDownTime(nowLong, endTime, split)
                }
            }
        })
    }

    /**
     * Formats the gap from start_time to current_time. A start of zero or less, or a start after
     * current_time, calls nothing.
     */
    fun sleepTime(start_time: Long, current_time: Long, block: (String) -> Unit) {
        if (start_time <= 0) {
            return
        }
        if (start_time > current_time) {
            return
        }
        val time = current_time - start_time
        // Gaps of a full day or more are capped at 23:59:59.
        if (time >= 86400000) {
            //24小时及以上的处理为23:59:59
            block("23:59:59")
        } else {
            val es = time / 1000
            // Below one day the first term is 0, so hours is simply es / 3600. For example, es =
            // 3725 gives 01:02:05.
            val hours = es / 86400 * 24 + (es % 86400) / 3600
            val minutes = (es % 3600) / 60
            val seconds = (es % 3600) % 60

            block(covertToTwoBitString(hours) + ":" + covertToTwoBitString(minutes) + ":" + covertToTwoBitString(seconds))
        }
    }

    /**
     * Formats the same way as sleepTime, but bad or reversed input yields 00:00:00 instead of no
     * call.
     */
    fun nutritionExpertDownTime(start_time: Long, current_time: Long, block: (String) -> Unit) {
        if (start_time <= 0) {
            block("00:00:00")
            return
        }
        if (start_time > current_time) {
            block("00:00:00")
            return
        }
        val time = current_time - start_time
        if (time >= 86400000) {
            //24小时及以上的处理为23:59:59
            block("23:59:59")
        } else {
            val es = time / 1000
            val hours = es / 86400 * 24 + (es % 86400) / 3600
            val minutes = (es % 3600) / 60
            val seconds = (es % 3600) % 60

            block(covertToTwoBitString(hours) + ":" + covertToTwoBitString(minutes) + ":" + covertToTwoBitString(seconds))
        }

    }

    /**
     * Works like nutritionExpertDownTime, but passes hours, minutes and seconds as separate
     * strings.
     */
    fun raffleTicketDownTime(start_time: Long, current_time: Long, callBack: (String, String, String) -> Unit) {
        if (start_time <= 0) {
            callBack("00", "00", "00")
            return
        }
        if (start_time > current_time) {
            callBack("00", "00", "00")
            return
        }
        val time = current_time - start_time
        if (time >= 86400000) {
            //24小时及以上的处理为23:59:59
            callBack("23", "59", "59")
        } else {
            val es = time / 1000
            val hours = es / 86400 * 24 + (es % 86400) / 3600
            val minutes = (es % 3600) / 60
            val seconds = (es % 3600) % 60

            callBack(
                covertToTwoBitString(hours),
                covertToTwoBitString(minutes),
                covertToTwoBitString(seconds)
            )
        }

    }

    /**
     * Has no one-day cap and returns hours and minutes only. For example, 30 h gives 1*24 + 6 =
     * "30" and "00".
     */
    fun restTime(start_time: Long, current_time: Long, block: (String, String) -> Unit) {
        if (start_time <= 0) {
            return
        }
        if (start_time > current_time) {
            return
        }
        val es = (current_time - start_time) / 1000
        val hour = es / 86400 * 24 + (es % 86400) / 3600
        val minute = (es % 3600) / 60
        block(covertToTwoBitString(hour), covertToTwoBitString(minute))
    }

    /**
     * Pads 0–9 with a leading zero; larger values, such as 30 hours, pass through unchanged.
     */
    private fun covertToTwoBitString(time: Long) =
        if (time >= 10) {
            time.toString()
        } else {
            "0$time"
        }

    /**
     * Converts an HH:mm string into the fraction of the day it marks, e.g. 06:00 gives 360 / 1440
     * = 0.25.
     */
    fun progress(time: String): Float {
        val tempList = time.split(":".toRegex())
        val list = tempList.dropLastWhile { it.isEmpty() }.toTypedArray()
        // Input that does not split into exactly two parts yields 0.
        if (list.size != 2) {
            return 0f
        }
        // An hour of 24 returns a full day before any date parsing.
        if (list[0] == "24") {
            return 1f
        }
        val calendar = Calendar.getInstance()

        calendar.time = DateFormatUtils.string2date(time, "HH:mm")

        val hour = calendar.get(Calendar.HOUR_OF_DAY)
        val min = calendar.get(Calendar.MINUTE)

        val currentProgressMin = hour * 60 + min
        val today = 24 * 60
        return currentProgressMin / today.toFloat()
    }
}
