/*
 * Shows a bottom dialog where the user picks a daily start and end time on four wheels, an hour
 * wheel and a minute wheel for each end. newInstance packs the two "HH:mm" strings into the
 * arguments, and onAttach reads them back. After that, onViewCreated registers the wheel
 * listeners, then initView fills the wheels, parses the strings into indices and selects those
 * rows. While the user scrolls, the listeners keep the four index fields current. save checks that
 * the end comes after the start, posts a DrinkReminderTimeEvent on LiveDataBus under
 * KEY_DRINK_REMINDER_TIME and closes the dialog.
 */
package com.veldatia.one.app.tools.water.ui.dialog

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
import com.veldatia.one.R
import com.belnofen.common_library.jetpack.LiveDataBus
import com.veldatia.one.app.tools.water.event.DrinkReminderTimeEvent
import com.belnofen.common_library.widgets.dialog.BaseBottomDialogFragmentV2
import java.util.Calendar
import java.util.Date

class DrinkReminderTimeDialog : BaseBottomDialogFragmentV2() {

    /**
     * Zero-padded labels "00" to "23". A label's position equals its hour, so a wheel position can
     * be used directly as the hour value.
     */
    private val hoursData = mutableListOf<String>()
    /**
     * Zero-padded labels "00" to "59", where each position equals its minute.
     */
    private val minuteData = mutableListOf<String>()
    /**
     * Positions of the current selections. They start at 0 (00:00), are overwritten by
     * getBeginIndex/getEndIndex and by the wheel listeners, and are read by save to build the
     * published strings.
     */
    private var beginHourIndex = 0
    private var beginMinuteIndex = 0

    private var endHourIndex = 0
    private var endMinuteIndex = 0

    /**
     * Raw time strings from the arguments. They stay null until onAttach runs, or if the key was
     * never put.
     */
    private var beginAt: String? = null
    private var endAt: String? = null

    /**
     * Fills both lists once per instance, before any view exists, so setData in initView always
     * gets 24 and 60 entries.
     */
    init {
        for (i in 0 until 24) {
            if(i < 10) {
                hoursData.add("0$i")
            } else {
                hoursData.add("$i")
            }
        }

        for (i in 0..59) {
            if(i < 10) {
                minuteData.add("0$i")
            } else {
                minuteData.add("$i")
            }
        }

    }

    companion object {
        const val KEY_BEGIN_AT = "key_begin_at"

        const val KEY_END_AT = "key_end_at"

        const val KEY_DRINK_REMINDER_TIME = "key_drink_reminder_time"

        /**
         * The strings travel in the arguments Bundle, so they are available again when onAttach
         * reads them on a recreated fragment.
         */
        fun newInstance(
            begin_at: String,
            end_at: String
        ): DrinkReminderTimeDialog {
            val args = Bundle().apply {
                putString(KEY_BEGIN_AT, begin_at)
                putString(KEY_END_AT, end_at)
            }
            val fragment = DrinkReminderTimeDialog()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)

        beginAt = arguments.getString(KEY_BEGIN_AT)
        endAt = arguments.getString(KEY_END_AT)
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater!!.inflate(R.layout.water_dialog_reminder_time, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Listeners are attached before initView sets data and selections, so they are in place
        // for any selection change made from then on.
        initListener(view)

        initView(view)
    }

    private fun initListener(view: View?) {
        view?.findViewById<WheelView<String>>(R.id.wheel_begin_time_hour)?.setOnItemSelectedListener(object: WheelView.OnItemSelectedListener{
            override fun onItemSelected(materialWheelView: WheelView<*>, data: Any?, position: Int) {
                // The range check keeps the stored index valid for hoursData[...] in save.
                if(position in 0..hoursData.size - 1) {
                    beginHourIndex = position
                }
            }
        })

        view?.findViewById<WheelView<String>>(R.id.wheel_begin_time_minute)?.setOnItemSelectedListener(object: WheelView.OnItemSelectedListener{
            override fun onItemSelected(materialWheelView: WheelView<*>, data: Any?, position: Int) {
                if(position in 0..minuteData.size - 1) {
                    beginMinuteIndex = position
                }
            }
        })

        view?.findViewById<WheelView<String>>(R.id.wheel_end_time_hour)?.setOnItemSelectedListener(object: WheelView.OnItemSelectedListener{
            override fun onItemSelected(materialWheelView: WheelView<*>, data: Any?, position: Int) {
                if(position in 0..hoursData.size - 1) {
                    endHourIndex = position
                }
            }
        })

        view?.findViewById<WheelView<String>>(R.id.wheel_end_time_minute)?.setOnItemSelectedListener(object: WheelView.OnItemSelectedListener{
            override fun onItemSelected(materialWheelView: WheelView<*>, data: Any?, position: Int) {
                if(position in 0..minuteData.size - 1) {
                    endMinuteIndex = position
                }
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

        getBeginIndex()
        getEndIndex()

        view?.findViewById<WheelView<String>>(R.id.wheel_begin_time_hour)?.setSelectedItemPosition(beginHourIndex)
        view?.findViewById<WheelView<String>>(R.id.wheel_begin_time_minute)?.setSelectedItemPosition(beginMinuteIndex)
        view?.findViewById<WheelView<String>>(R.id.wheel_end_time_hour)?.setSelectedItemPosition(endHourIndex)
        view?.findViewById<WheelView<String>>(R.id.wheel_end_time_minute)?.setSelectedItemPosition(endMinuteIndex)
    }

    private fun save() {
        val date = Date()

        // Both calendars start from the same instant, so after the hour and minute are set they
        // differ only in time of day on the same date.
        val beginTime = Calendar.getInstance()
        val endTime = Calendar.getInstance()

        beginTime.time = date
        endTime.time = date

        // The hour and minute come from each wheel's current position, with 0 used when the view
        // or wheel is missing.
        beginTime.set(Calendar.HOUR_OF_DAY, hoursData[view?.findViewById<WheelView<String>>(R.id.wheel_begin_time_hour)?.selectedItemPosition ?: 0].toInt())
        beginTime.set(Calendar.MINUTE, minuteData[view?.findViewById<WheelView<String>>(R.id.wheel_begin_time_minute)?.selectedItemPosition ?: 0].toInt())

        endTime.set(Calendar.HOUR_OF_DAY, hoursData[view?.findViewById<WheelView<String>>(R.id.wheel_end_time_hour)?.selectedItemPosition ?: 0].toInt())
        endTime.set(Calendar.MINUTE, minuteData[view?.findViewById<WheelView<String>>(R.id.wheel_end_time_minute)?.selectedItemPosition ?: 0].toInt())

        // The end must be strictly later. For example, 08:30 to 08:30 is rejected, and 22:00 to
        // 06:00 is rejected too because no day rollover is applied. On rejection, a toast is shown
        // and nothing is posted.
        if(endTime.timeInMillis <= beginTime.timeInMillis) {
            BHToastUtil.show("结束时间应晚于开始时间")
            return
        }

        // Built from the listener-tracked indices. For example, hour index 8 and minute index 5
        // give "08:05".
        val finalBeginTime = "${hoursData[beginHourIndex]}:${minuteData[beginMinuteIndex]}"
        val finalEndTime = "${hoursData[endHourIndex]}:${minuteData[endMinuteIndex]}"

        // Setting the value hands the event to whatever observes this key on the bus. Dismiss
        // happens only after posting.
        LiveDataBus.get().with(KEY_DRINK_REMINDER_TIME).value = DrinkReminderTimeEvent(finalBeginTime, finalEndTime)

        dismiss()
    }


    /**
     * The string must split on ":" into exactly two parts, otherwise the indices keep their
     * previous values. Single-digit parts are padded first, so "7:5" becomes "07" and "05", which
     * gives indices 7 and 5. Text that matches no label, such as "24", makes indexOf return -1.
     */
    private fun getBeginIndex() {
        beginAt?.let {
            val list = it.split(":")
            if(list.size == 2) {
                beginHourIndex = if (list[0].length == 1) {
                    hoursData.indexOf("0${list[0]}".toString())
                } else {
                    hoursData.indexOf(list[0])
                }
                beginMinuteIndex = if(list[1].length == 1) {
                    minuteData.indexOf("0${list[1]}".toString())
                } else {
                    minuteData.indexOf(list[1])
                }
            }
        }
    }

    /**
     * Same parsing as getBeginIndex, applied to endAt and writing the end indices.
     */
    private fun getEndIndex() {
        endAt?.let {
            val list = it.split(":")
            if(list.size == 2) {
                endHourIndex = if (list[0].length == 1) {
                    hoursData.indexOf("0${list[0]}".toString())
                } else {
                    hoursData.indexOf(list[0])
                }
                endMinuteIndex = if(list[1].length == 1) {
                    minuteData.indexOf("0${list[1]}".toString())
                } else {
                    minuteData.indexOf(list[1])
                }
            }
        }
    }

    /**
     * Shorthand that shows the dialog with this fragment's own tag as the transaction tag.
     */
    fun show(fragmentManager: FragmentManager) {
        show(fragmentManager, tag)
    }

}
