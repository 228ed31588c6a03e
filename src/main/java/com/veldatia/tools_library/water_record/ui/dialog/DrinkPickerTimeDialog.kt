/*
 * Bottom-sheet picker for the hour and minute of a drink record, which hands back a zero-padded
 * "HH:mm" string through pickerTimeListener. When isToday is set, both wheels are cut off at the
 * moment captured in now when the dialog was built, so later times cannot be picked. hour and
 * minute hold the wheel labels ("N时", "N分") rather than numbers. onViewCreated may overwrite them
 * from an "H:m" argument, then initWheel builds the wheels from them. Save turns the labels back
 * into positions.
 */
package com.veldatia.tools_library.water_record.ui.dialog

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.wheelview.WheelView
import com.veldatia.tools_library.R
import com.belnofen.common_library.widgets.dialog.BaseBottomDialogFragmentV2
import kotlinx.android.synthetic.main.dialog_drink_picker_time.*
import java.util.Calendar

class DrinkPickerTimeDialog : BaseBottomDialogFragmentV2() {

    /**
     * 当前时间
     */
    private val now = Calendar.getInstance()

    /**
     * 选择的时间
     */
    private var hour = "${now.get(Calendar.HOUR_OF_DAY)}时"
    /**
     * Defaults to the current time, and an explicit selected time replaces it in onViewCreated.
     */
    private var minute = "${now.get(Calendar.MINUTE)}分"
    /**
     * Replaced in onViewCreated by the IS_TODAY argument, which defaults to true.
     */
    private var isToday = true//是否今天


    /**
     *选择时间监听
     */
    var pickerTimeListener: ((time: String) -> Unit)? = null

    companion object {
        private const val IS_TODAY = "is_today"
        private const val SELECTED_TIME = "selected_time"

        fun getInstance(
            isToday: Boolean,
            selectedTime: String?,
            listener: ((time: String) -> Unit)? = null
        ): DrinkPickerTimeDialog {
            return DrinkPickerTimeDialog().apply {
                // Only the listener is held as a plain field, while the flag and selected time
                // travel in the arguments Bundle.
                pickerTimeListener = listener
                arguments = Bundle().apply {
                    putBoolean(IS_TODAY, isToday)
                    putString(SELECTED_TIME, selectedTime)
                }
            }
        }
    }

    private val fullHourRangeData = ArrayList<String>().apply {
        for (index in 0..23) {
            add("${index}时")
        }
    }

    private val todayHourRangeData = ArrayList<String>().apply {
        // Hours 0 through the current hour, inclusive: at 14:37 this holds "0时".."14时", 15
        // entries.
        for (index in 0 until now.get(Calendar.HOUR_OF_DAY) + 1) {
            add("${index}时")
        }
    }

    private val fullMinuteData = ArrayList<String>().apply {
        for (index in 0..59) {
            add("${index}分")
        }
    }

    private val todayMinuteData = ArrayList<String>().apply {
        // Minutes 0 through the current minute: at 14:37 this holds "0分".."37分".
        for (index in 0 until now.get(Calendar.MINUTE) + 1) {
            add("${index}分")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater!!.inflate(R.layout.dialog_drink_picker_time, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isToday = arguments?.getBoolean(IS_TODAY, true) ?: true
        try {
            // Both parts are parsed before either label is set, so a string with no colon or a
            // non-number part changes nothing and the catch keeps the defaults. toInt also drops
            // leading zeros, so "08:05" becomes "8时" and "5分", matching the wheel entries.
            val selectedTime = arguments?.getString(SELECTED_TIME, "") ?: ""
            if (!TextUtils.isEmpty(selectedTime)) {
                selectedTime.split(":").let {
                    val selectedHour = it[0].toInt()
                    val selectedMinute = it[1].toInt()
                    hour = "${selectedHour}时"
                    minute = "${selectedMinute}分"
                }
            }
        } catch (e: Exception) {
        }
        iv_drink_time_close.setOnAvoidMultipleClickListener {
            dismiss()
        }
        initWheel()
        tv_drink_time_save.setOnAvoidMultipleClickListener {
            // Entries run "0时", "1时"… in order, so a label's position equals its number: "8时" and
            // "5分" give 8 and 5, sent as "08:05".
            val selectedHour = wheel_drink_hour.data.indexOf(hour)
            val selectedMinute = wheel_drink_minute.data.indexOf(minute)
            pickerTimeListener?.invoke("${if (selectedHour <= 9) "0" else ""}$selectedHour:" +
                    "${if (selectedMinute <= 9) "0" else ""}$selectedMinute")
            dismiss()
        }
    }


    private fun initWheel() {
        (wheel_drink_hour as WheelView<String>).apply {
            setData(if (isToday) todayHourRangeData else fullHourRangeData)
        }
        (wheel_drink_minute as WheelView<String>).apply {
            // The minute list depends on the hour label, so hour must already be final here.
            setData(getMinuteRangeData(hour))
        }
        wheel_drink_hour.setSelectedItemPosition(wheel_drink_hour.data.indexOf(hour))
        wheel_drink_minute.setSelectedItemPosition(wheel_drink_minute.data.indexOf(minute))

        wheel_drink_hour.setOnItemSelectedListener(object :
            WheelView.OnItemSelectedListener {
            override fun onItemSelected(wheelView: WheelView<*>?, item: Any?, position: Int) {
                (wheel_drink_minute as WheelView<String>).setData(getMinuteRangeData(item.toString()))
                // Changing the hour swaps the minute list and moves the minute wheel back to its
                // first entry.
                wheel_drink_minute.setSelectedItemPosition(0)
                hour = item.toString()
            }
        })

        wheel_drink_minute.setOnItemSelectedListener(object :
            WheelView.OnItemSelectedListener {
            override fun onItemSelected(wheelView: WheelView<*>?, item: Any?, position: Int) {
                minute = item.toString()
            }
        })
    }

    private fun getMinuteRangeData(hour: String): List<String> {
        val selectedHour = wheel_drink_hour.data.indexOf(hour)
        // Only today's current hour gets the shortened minute list. At 14:37, "14时" offers 0–37
        // and "13时" offers 0–59. The lookup reads the hour wheel's data, so that wheel must be
        // filled first.
        return if (isToday && selectedHour >= now.get(Calendar.HOUR_OF_DAY))
            todayMinuteData else fullMinuteData
    }


}
