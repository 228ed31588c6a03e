/*
 * Shows a bottom dialog where the user picks a begin and an end time of day on four wheels, one
 * hour wheel and one minute wheel for each time. newInstance puts the two initial "HH:mm" strings
 * into the arguments, and onAttach reads them back. initView then fills the wheels, turns the
 * strings into wheel indices through getBeginIndex and getEndIndex, and preselects those
 * positions. The wheel listeners keep the four index fields in step with the user's scrolling.
 * save checks that the end is later than the begin on the same day, then posts a
 * DrinkReminderTimeEvent on the KEY_DRINK_REMINDER_TIME bus channel and dismisses.
 */
package com.veldatia.tools_library.water_record.ui.dialog

import android.content.Context
import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.wheelview.WheelView
import com.veldatia.tools_library.R
import com.veldatia.tools_library.water_record.event.DrinkReminderTimeEvent
import com.belnofen.common_library.jetpack.LiveDataBus
import com.belnofen.common_library.widgets.dialog.BaseBottomDialogFragmentV2
import java.util.Calendar
import java.util.Date

class DrinkReminderTimeDialog : BaseBottomDialogFragmentV2() {

    private var beginAt: String? = null
    private var endAt: String? = null

    /**
     * Each label's position equals its numeric value, so index 7 maps to "07". This lets indices
     * and hour values be used interchangeably.
     */
    private val hoursData = ArrayList<String>().apply {
        for (i in 0..23) {
            this.add(if (i < 10) "0$i" else "$i")
        }
    }
    private val minuteData = ArrayList<String>().apply {
        for (i in 0..59) {
            this.add(if (i < 10) "0$i" else "$i")
        }
    }

    /**
     * The indices stay at 0 (00:00) when the argument strings are missing or don't split into two
     * parts.
     */
    private var beginHourIndex = 0
    private var beginMinuteIndex = 0

    private var endHourIndex = 0
    private var endMinuteIndex = 0

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The arguments bundle is expected to come from newInstance. onAttach runs before
        // onViewCreated, so beginAt and endAt are ready when initView parses them.
        beginAt = arguments.getString(KEY_BEGIN_AT)
        endAt = arguments.getString(KEY_END_AT)
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater!!.inflate(R.layout.water_dialog_reminder_time, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Listeners are attached before initView fills and positions the wheels, so they are
        // already in place during that setup.
        initListener(view)
        initView(view)
    }

    private fun initListener(view: View?) {
        view?.findViewById<WheelView<String>>(R.id.wheel_begin_time_hour)?.setOnItemSelectedListener(object : WheelView.OnItemSelectedListener{
            override fun onItemSelected(wheelView: WheelView<*>?, item: Any?, position: Int) {
                // Positions outside the list are ignored, so beginHourIndex stays a valid
                // hoursData index for the string built in save.
                if (position >= 0 && position <= hoursData.size - 1) beginHourIndex = position
            }
        })
        view?.findViewById<WheelView<String>>(R.id.wheel_begin_time_minute)?.setOnItemSelectedListener(object : WheelView.OnItemSelectedListener{
            override fun onItemSelected(wheelView: WheelView<*>?, item: Any?, position: Int) {
                if (position >= 0 && position <= minuteData.size - 1) beginMinuteIndex = position
            }
        })
        view?.findViewById<WheelView<String>>(R.id.wheel_end_time_hour)?.setOnItemSelectedListener(object : WheelView.OnItemSelectedListener{
            override fun onItemSelected(wheelView: WheelView<*>?, item: Any?, position: Int) {
                if (position >= 0 && position <= hoursData.size - 1) endHourIndex = position
            }
        })
        view?.findViewById<WheelView<String>>(R.id.wheel_end_time_minute)?.setOnItemSelectedListener(object : WheelView.OnItemSelectedListener{
            override fun onItemSelected(wheelView: WheelView<*>?, item: Any?, position: Int) {
                if (position >= 0 && position <= minuteData.size - 1) endMinuteIndex = position
            }
        })
    }

    private fun initView(view: View?) {
        view?.findViewById<ImageView>(R.id.iv_close)?.setOnAvoidMultipleClickListener {
            dismiss()
        }
        view?.findViewById<TextView>(R.id.tv_save)?.setOnAvoidMultipleClickListener {
            save()
        }

        view?.findViewById<WheelView<String>>(R.id.wheel_begin_time_hour)?.setData(hoursData)
        view?.findViewById<WheelView<String>>(R.id.wheel_end_time_hour)?.setData(hoursData)
        view?.findViewById<WheelView<String>>(R.id.wheel_begin_time_minute)?.setData(minuteData)
        view?.findViewById<WheelView<String>>(R.id.wheel_end_time_minute)?.setData(minuteData)

        // Parsing has to come before the setSelectedItemPosition calls below. For example, "8:05"
        // gives "08" → 8 and "05" → 5.
        getBeginIndex()
        getEndIndex()

        view?.findViewById<WheelView<String>>(R.id.wheel_begin_time_hour)?.setSelectedItemPosition(beginHourIndex)
        view?.findViewById<WheelView<String>>(R.id.wheel_begin_time_minute)?.setSelectedItemPosition(beginMinuteIndex)
        view?.findViewById<WheelView<String>>(R.id.wheel_end_time_hour)?.setSelectedItemPosition(endHourIndex)
        view?.findViewById<WheelView<String>>(R.id.wheel_end_time_minute)?.setSelectedItemPosition(endMinuteIndex)
    }

    private fun save() {
        val now = Date()
        // Both calendars start from the same instant, so they differ only in the hour and minute
        // set below. Their date, seconds and milliseconds always match.
        val beginCalendar = Calendar.getInstance().apply { time = now }
        val endCalendar = Calendar.getInstance().apply { time = now }

        // The comparison reads each wheel's current position directly and falls back to position 0
        // when the view or the wheel is absent.
        beginCalendar.set(Calendar.HOUR_OF_DAY, hoursData[view?.findViewById<WheelView<String>>(R.id.wheel_begin_time_hour)?.selectedItemPosition ?: 0].toInt())
        beginCalendar.set(Calendar.MINUTE, minuteData[view?.findViewById<WheelView<String>>(R.id.wheel_begin_time_minute)?.selectedItemPosition ?: 0].toInt())

        endCalendar.set(Calendar.HOUR_OF_DAY, hoursData[view?.findViewById<WheelView<String>>(R.id.wheel_end_time_hour)?.selectedItemPosition ?: 0].toInt())
        endCalendar.set(Calendar.MINUTE, minuteData[view?.findViewById<WheelView<String>>(R.id.wheel_end_time_minute)?.selectedItemPosition ?: 0].toInt())

        // There is no wrap past midnight. Begin 22:00 with end 06:00, or two equal times, takes
        // this branch and only shows a toast.
        if (endCalendar.timeInMillis <= beginCalendar.timeInMillis) {
            BHToastUtil.show("结束时间应晚于开始时间")
        } else {
            // The posted strings come from the listener-maintained index fields and are always
            // zero-padded, for example "08:05".
            val beginAt = "${hoursData[beginHourIndex]}:${minuteData[beginMinuteIndex]}"
            val endAt = "${hoursData[endHourIndex]}:${minuteData[endMinuteIndex]}"
            // Any observer of KEY_DRINK_REMINDER_TIME receives the new begin/end pair.
            LiveDataBus.get().with(KEY_DRINK_REMINDER_TIME).value = DrinkReminderTimeEvent(beginAt, endAt)
            dismiss()
        }
    }

    // Maps an "HH:mm" (or "H:m") string onto the wheel indices
    private fun getBeginIndex() {
        // A single-digit part gets a leading zero so it can match the padded labels, e.g. "7:5"
        // becomes "07" and "05". A string without exactly one colon, such as "0800", leaves the
        // indices unchanged.
        beginAt?.split(":")?.takeIf { it.size == 2 }?.let {
            beginHourIndex = if (it[0].length == 1) {
                hoursData.indexOf("0${it[0]}")
            } else {
                hoursData.indexOf(it[0])
            }

            beginMinuteIndex = if (it[1].length == 1) {
                minuteData.indexOf("0${it[1]}")
            } else {
                minuteData.indexOf(it[1])
            }
        }
    }

    /**
     * Follows the same parsing rules as getBeginIndex, applied to endAt and the end indices.
     */
    private fun getEndIndex() {
        endAt?.split(":")?.takeIf { it.size == 2 }?.let {
            endHourIndex = if (it[0].length == 1) {
                hoursData.indexOf("0${it[0]}")
            } else {
                hoursData.indexOf(it[0])
            }

            endMinuteIndex = if (it[1].length == 1) {
                minuteData.indexOf("0${it[1]}")
            } else {
                minuteData.indexOf(it[1])
            }
        }
    }

    fun show(fragmentManager: FragmentManager) {
        // Uses this fragment's own tag property as the transaction tag.
        show(fragmentManager, tag)
    }

    companion object {
        const val KEY_BEGIN_AT = "key_begin_at"
        const val KEY_END_AT = "key_end_at"

        const val KEY_DRINK_REMINDER_TIME = "key_drink_reminder_time"
        /**
         * Storing both strings in the arguments bundle lets them survive fragment recreation;
         * onAttach reads them back under the same keys.
         */
        fun newInstance(
            begin_at: String,
            end_at: String
        ) = DrinkReminderTimeDialog().apply {
            val args = Bundle().apply {
                putString(KEY_BEGIN_AT, begin_at)
                putString(KEY_END_AT, end_at)
            }
            this.arguments = args
        }
    }
}
