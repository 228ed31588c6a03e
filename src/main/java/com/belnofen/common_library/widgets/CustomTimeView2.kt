/*
 * Builds a two-wheel time picker. The constructor inflates the layout, fills the hour wheel with
 * "00" to "23" and fills the minute wheel with only "00", "20" and "40". The setDefault methods
 * look up the given text in those lists to choose a wheel position, and the getters read the
 * selected text back. Both wheels are looked up by id on every call instead of being kept in
 * fields.
 */
package com.belnofen.common_library.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import com.veldatia.core.widgets.wheelview.WheelView
import com.belnofen.common_library.R

/**
 * 自定义的 双列时间弹窗
 */
class CustomTimeView2 : FrameLayout {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Property initializers run after the super call and before this body, so hoursData and
     * minuteData are already filled when they reach the wheels.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.layout_custom_time_view, this, true)

        findViewById<WheelView<String>?>(R.id.wheel_time_hour)?.setData(hoursData)
        findViewById<WheelView<String>?>(R.id.wheel_time_minute)?.setData(minuteData)
    }

    /**
     * 小时
     */
    private val hoursData = ArrayList<String>().apply {
        // Gives 24 entries zero-padded to two digits, e.g. 7 becomes "07".
        for (k in 0..23) {
            val hour = String.format("%02d", k)
            add(hour)
        }
    }

    /**
     * 分钟
     */
    private val minuteData = ArrayList<String>().apply {
        // There are only three minute steps, so any other minute has no matching entry.
        add(String.format("00"))
        add(String.format("20"))
        add(String.format("40"))
    }

    /**
     * 设置默认数据
     */
    fun setDefaultTime(hour: String?, minute: String?) {
        // indexOf returns -1 for text that is not in the list, such as minute "15" or a null
        // argument, and that -1 goes to the wheel unchanged.
        findViewById<WheelView<String>?>(R.id.wheel_time_hour)?.setSelectedItemPosition(hoursData.indexOf(hour))
        findViewById<WheelView<String>?>(R.id.wheel_time_minute)?.setSelectedItemPosition(minuteData.indexOf(minute))
    }

    fun setDefaultHourTime(hour: String?) {
        findViewById<WheelView<String>?>(R.id.wheel_time_hour)?.setSelectedItemPosition(hoursData.indexOf(hour))
    }

    fun setDefaultMinuteTime( minute: String?) {
        findViewById<WheelView<String>?>(R.id.wheel_time_minute)?.setSelectedItemPosition(minuteData.indexOf(minute))
    }

    /**
     * 获取选择的小时
     */
    fun getSelectHour(): String {
        // "00" is returned only when the lookup or the read throws.
        return try {
            val wheelTimeHour = findViewById<WheelView<String>?>(R.id.wheel_time_hour)
            wheelTimeHour?.getSelectedItemData().toString()
        } catch (e: Exception) {
            "00"
        }
    }

    /**
     * 选中的分钟
     */
    fun getSelectMinute(): String {
        return try {
            val wheelTimeHour = findViewById<WheelView<String>?>(R.id.wheel_time_minute)
            wheelTimeHour?.getSelectedItemData().toString()
        } catch (e: Exception) {
            "00"
        }
    }
}
