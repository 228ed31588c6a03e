/*
 * Shows a flash sale's state in a container. Before the start it shows a start-time label, after
 * the end it shows an ended layout, and in between it shows a countdown ticking each second. All
 * timed work runs on one Handler. bindView clears pending callbacks and child views first, so each
 * call replaces the previous display. When the sale starts, or the countdown reaches zero,
 * fragment.loadData() is called to refresh. destroy() must be called to stop pending callbacks.
 */
package com.veldatia.one.utils

import android.annotation.SuppressLint
import android.os.Handler
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.veldatia.core.util.DateFormatUtils
import com.veldatia.core.util.TimeUtils
import com.veldatia.one.R
import com.veldatia.one.app.shop.ui.fragment.ShopFragmentV2
import com.belnofen.common_library.model.shop.FlashSale
import java.util.Calendar

class ShopHomeCountdownHelper(val fragment: ShopFragmentV2) {

    val mHandle = Handler()

    @SuppressLint("SimpleDateFormat")
    fun bindView(parent: ViewGroup, fs: FlashSale) {
        // Without this, an earlier countdown would keep writing to detached TextViews, and an old
        // start timer would later trigger an extra loadData.
        mHandle.removeCallbacksAndMessages(null)
        parent.removeAllViews()
        val startTime = TimeUtils.string2Millis(fs.start_time, DateFormatUtils.UTC_FORMAT)
        val endTime = TimeUtils.string2Millis(fs.end_time, DateFormatUtils.UTC_FORMAT)
        val currentTime = TimeUtils.getRealTimeNow()
        when {
            currentTime < startTime -> {
                val tv = LayoutInflater.from(parent.context)
                        .inflate(R.layout.layout_shop_home_countdown_prepare, parent)
                        .findViewById<TextView>(R.id.tv_prepare)
                // Calendar uses the device time zone and counts months from zero, hence the +1.
                // The hour is not padded but the minute is, so 9:05 shows as "9:05".
                val calendar = Calendar.getInstance()
                calendar.timeInMillis = startTime
                tv.text =
                        "${calendar.get(Calendar.MONTH) + 1}月${calendar.get(Calendar.DAY_OF_MONTH)}日 ${calendar.get(
                                Calendar.HOUR_OF_DAY)}:${covertToTwoBitString(calendar.get(Calendar.MINUTE).toLong())} 开始"
                // Fires a reload at the moment the sale opens, so the display switches to the live
                // countdown.
                mHandle.postDelayed({
                    fragment.loadData()
                }, startTime - currentTime)
            }
            // When the current time equals the end time, this branch is skipped. The countdown
            // then finds zero seconds left and reloads at once.
            currentTime > endTime -> {
                LayoutInflater.from(parent.context)
                        .inflate(R.layout.layout_shop_home_countdown_end, parent)
            }
            else -> {
                val inflate = LayoutInflater.from(parent.context)
                        .inflate(R.layout.layout_shop_home_countdown_start, parent)
                val tvDay = inflate.findViewById<TextView>(R.id.tv_day)
                val tvHour = inflate.findViewById<TextView>(R.id.tv_hour)
                val tvMinus = inflate.findViewById<TextView>(R.id.tv_minus)
                val tvSeconds = inflate.findViewById<TextView>(R.id.tv_seconds)
                mHandle.post(object : Runnable {

                    override fun run() {
                        // Whole seconds left, with the remainder dropped.
                        val time = (endTime - TimeUtils.getRealTimeNow()) / 1000
                        // Returns without reposting, so the loop ends here. The reload is expected
                        // to call bindView again.
                        if (time <= 0) {
                            fragment.loadData()
                            return
                        }
                        // For example, 90061 seconds gives 1 day, 1 hour, 1 minute and 1 second.
                        val day = time / 86400
                        val hours = time % 86400 / 3600
                        val minute = time % 86400 % 3600 / 60
                        val second = time % 86400 % 3600 % 60
                        tvDay.text = covertToTwoBitString(day)
                        tvHour.text = covertToTwoBitString(hours)
                        tvMinus.text = covertToTwoBitString(minute)
                        tvSeconds.text = covertToTwoBitString(second)
                        mHandle.postDelayed(this, 1000)
                    }
                })
            }
        }
    }

    private fun covertToTwoBitString(time: Long): String {
        // Pads single digits to two, so 7 becomes "07". Values of 100 or more, such as a long day
        // count, keep all their digits.
        return if (time >= 10) "$time" else "0$time"
    }

    fun destroy() {
        mHandle.removeCallbacksAndMessages(null)
    }

}
