/*
 * Two-wheel hour and minute picker whose values are zero-padded, "00"–"23" and "00"–"59". Setters
 * find an item by exact string match and move the wheel to its index. Getters read the wheel's
 * selected item and fall back to "00" if reading throws.
 */
package com.belnofen.common_library.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.veldatia.core.widgets.wheelview.WheelView
import com.belnofen.common_library.R

class CustomTimeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * 小时
     */
    private val hoursData = ArrayList<String>().apply {
        for (i in 0..23) {
            add(String.format("%02d", i))
        }
    }

    /**
     * 分钟
     */
    private val minuteData = ArrayList<String>().apply {
        for (i in 0..59) {
            add(String.format("%02d", i))
        }
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_custom_time_view, this, true)
        findViewById<WheelView<String>>(R.id.wheel_time_hour)?.setData(hoursData)
        findViewById<WheelView<String>>(R.id.wheel_time_minute)?.setData(minuteData)
    }

    fun setDefaultTime(hour: String?, minute: String?) {
        // Values must use the same two-digit form; for example, "7" finds no match while "07" maps
        // to index 7.
        findViewById<WheelView<String>>(R.id.wheel_time_hour)?.selectedItemPosition = hoursData.indexOf(hour)
        findViewById<WheelView<String>>(R.id.wheel_time_minute)?.selectedItemPosition =
            minuteData.indexOf(minute)
    }

    /**
     * Lets the hour and minute be preset separately, each leaving the other wheel as it is.
     */
    fun setDefaultHourTime(hour: String?) {
        findViewById<WheelView<String>>(R.id.wheel_time_hour)?.selectedItemPosition = hoursData.indexOf(hour)
    }

    fun setDefaultMinuteTime(minute: String?) {
        findViewById<WheelView<String>>(R.id.wheel_time_minute)?.selectedItemPosition =
            minuteData.indexOf(minute)
    }

    fun getSelectHour(): String {
        return try {
            findViewById<WheelView<String>>(R.id.wheel_time_hour)?.selectedItemData.toString()
        } catch (e: Exception) {
            "00"
        }
    }

    fun getSelectMinute(): String {
        return try {
            findViewById<WheelView<String>>(R.id.wheel_time_minute)?.selectedItemData.toString()
        } catch (e: Exception) {
            "00"
        }
    }
}
