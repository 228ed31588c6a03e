/*
 * Composite view with three wheels for picking a date within a month either side of today, an hour
 * and a minute. The date wheel shows one format, while setDefaultTime and getSelectDate use a
 * parallel list in a second format, matched by index. All lists are built once at construction, so
 * the date range stays fixed to the day the view was created.
 */
package com.belnofen.common_library.widgets

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.veldatia.core.widgets.wheelview.WheelView
import com.belnofen.common_library.R
import com.belnofen.common_library.utils.getCustomDate
import com.belnofen.common_library.utils.getCustomYearDate
import java.util.ArrayList
import java.util.Calendar

/**
 * 日期和时间选择器
 */
class CustomDateTimeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    // 日期
    private val datesData = ArrayList<String>().apply {
        // Starting 31 days back and adding a day before each of the 61 entries gives today−30
        // through today+30, with today at index 30.
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DATE, -31)
        for (i in 0..60) {
            calendar.add(Calendar.DATE, 1)
            add(getCustomDate(calendar))
        }
    }

    /**
     * Holds the same dates in the same order but formatted by getCustomYearDate, so indices line
     * up with datesData.
     */
    private val datesYearData = ArrayList<String>().apply {
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DATE, -31)
        for (i in 0..60) {
            calendar.add(Calendar.DATE, 1)
            add(getCustomYearDate(calendar))
        }
    }

    /**
     * 小时
     */
    private val hoursData = ArrayList<String>().apply {
        // Zero-padded to two digits, "00" to "23", so indexOf only matches values given in that
        // form.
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
        LayoutInflater.from(context).inflate(R.layout.layout_custom_date_time_view, this, true)
        findViewById<WheelView<String>>(R.id.wheel_time_sleep_date)?.setData(datesData)
        findViewById<WheelView<String>>(R.id.wheel_time_sleep_hour)?.setData(hoursData)
        findViewById<WheelView<String>>(R.id.wheel_time_sleep_minute)?.setData(minuteData)
    }

    fun setDefaultTime(date: String?, hour: String?, minute: String?) {
        // A null or empty date returns early, which leaves hour and minute untouched as well.
        if (TextUtils.isEmpty(date)) {
            return
        }
        findViewById<WheelView<String>>(R.id.wheel_time_sleep_date)?.selectedItemPosition =
            datesYearData.indexOf(date)
        findViewById<WheelView<String>>(R.id.wheel_time_sleep_hour)?.selectedItemPosition =
            hoursData.indexOf(hour)
        findViewById<WheelView<String>>(R.id.wheel_time_sleep_minute)?.selectedItemPosition =
            minuteData.indexOf(minute)
    }

    fun getSelectDate(): String? {
        return try {
            // Maps the wheel position back into datesYearData; an out-of-range position is caught
            // and yields an empty string.
            datesYearData[findViewById<WheelView<String>>(R.id.wheel_time_sleep_date).selectedItemPosition]
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    fun getSelectHour(): String? {
        return try {
            findViewById<WheelView<String>>(R.id.wheel_time_sleep_hour)?.selectedItemData.toString()
        } catch (e: Exception) {
            ""
        }
    }

    fun getSelectMinute(): String? {
        return try {
            findViewById<WheelView<String>>(R.id.wheel_time_sleep_minute)?.selectedItemData.toString()
        } catch (e: Exception) {
            ""
        }
    }
}
