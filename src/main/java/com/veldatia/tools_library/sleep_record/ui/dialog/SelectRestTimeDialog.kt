/*
 * Shows a bottom-sheet dialog where the user picks a nap's start and wake-up time on four hour and
 * minute wheels, then checks the times and saves the record through SleepRepository. newInstance
 * stores a yyyy-MM-dd record date and, when editing, an existing RestData in the arguments, and
 * the lazy fields read them back. onViewCreated adds the hour-wheel listeners, then initView fills
 * the wheels, sets their starting positions and writes the day labels. recordSleep builds both
 * times from the wheel positions on a base date, checks them in order, and dismisses only after
 * the repository callback runs.
 */
package com.veldatia.tools_library.sleep_record.ui.dialog

import android.app.Activity
import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.veldatia.core.coroutine.CoroutineSupport
import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.util.DateFormatUtils
import com.veldatia.core.util.TimeUtils
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.wheelview.WheelView
import com.veldatia.tools_library.R
import com.veldatia.tools_library.sleep_record.utils.SleepRepository
import com.belnofen.common_library.model.sleep.RestData
import com.belnofen.common_library.widgets.dialog.BaseBottomDialogFragmentV2
import java.util.Calendar
import java.util.Date

class SelectRestTimeDialog : BaseBottomDialogFragmentV2() {

    /**
     * Any jobs it holds are cancelled in onDestroy before the fragment itself is destroyed.
     */
    val coroutineSupport = CoroutineSupport()

    /**
     * Holds an empty string when newInstance got a null date, because RECORD_ON is then never put
     * into the bundle.
     */
    private val recordOn by lazy {
        arguments?.getString(RECORD_ON) ?: ""
    }

    /**
     * Worked out once, on first access, by comparing the record date with today's date in the same
     * yyyy-MM-dd format.
     */
    private val isCurrentDay by lazy {
        recordOn == DateFormatUtils.date2string(Date(), "yyyy-MM-dd")
    }

    /**
     * A non-null value means an existing record is being edited, and a null value means a new one
     * is being created.
     */
    private val restData by lazy {
        arguments?.getSerializable(REST_DATA) as RestData?
    }

    private val currentDay = DateFormatUtils.date2string(Date(), "yyyy-MM-dd")

    /**
     * Each label's number equals its index, for example "7分" is at 7, so wheel positions and
     * minute values map one to one.
     */
    private val minuteData = (0..59).map {
        "${it}分"
    }

    /**
     * Hour labels follow the same rule, so position 14 means hour 14.
     */
    private val hoursData = (0..23).map {
        "${it}时"
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initListener(view)
        initView(view)
    }

    private fun initListener(view: View?) {
        // The label text depends only on the record date or the stored start date, not on the
        // chosen hour, so this just refreshes it for each valid position.
        view?.findViewById<WheelView<String>>(R.id.wheel_sleep_time_hour)?.setOnItemSelectedListener { wheelView, o, pos ->
            if (pos in 0..hoursData.size - 1) {
                updateSleepTitle(view.findViewById(R.id.tv_sleep_time_desc), pos)
            }
        }

        view?.findViewById<WheelView<String>>(R.id.wheel_getup_time_hour)?.setOnItemSelectedListener { wheelView, o, pos ->
            if (pos in 0..hoursData.size - 1) {
                updateGetupTitle(view.findViewById(R.id.tv_getup_time_desc))
            }
        }
    }

    /**
     * Takes the date from recordOn for new records and from start_on when editing, then passes it
     * through getLabelName. A date that is neither today nor yesterday comes back with a "-" and
     * is reformatted to MM-dd.
     */
    private fun updateSleepTitle(tvSleepTime: TextView?, pos: Int) {
        if (restData == null) {
            getLabelName(recordOn).let {
                var labelName = it
                if (!isDayString(labelName)) {
                    labelName = DateFormatUtils.string2String(labelName, "MM-dd")
                }
                tvSleepTime?.text = labelName
            }
        } else {
            getLabelName(restData?.start_on ?: "").let {
                var labelName = it
                if (!isDayString(labelName)) {
                    labelName = DateFormatUtils.string2String(labelName, "MM-dd")
                }
                tvSleepTime?.text = labelName
            }
        }
    }

    /**
     * Works like updateSleepTitle but uses end_on when editing, so a nap that crosses midnight can
     * show different start and wake-up days.
     */
    private fun updateGetupTitle(tvGetupTime: TextView?) {
        if (restData == null) {
            getLabelName(recordOn).let {
                var labelName = it
                if (!isDayString(labelName)) {
                    labelName = DateFormatUtils.string2String(labelName, "MM-dd")
                }
                tvGetupTime?.text = labelName
            }
        } else {
            getLabelName(restData?.end_on ?: "").let {
                var labelName = it
                if (!isDayString(labelName)) {
                    labelName = DateFormatUtils.string2String(labelName, "MM-dd")
                }
                tvGetupTime?.text = labelName
            }
        }
    }

    private fun initView(view: View?) {
        view?.findViewById<TextView>(R.id.tv_title)?.text = "选择小憩时间"
        view?.findViewById<ImageView>(R.id.iv_close)?.setOnAvoidMultipleClickListener {
            dismiss()
        }
        view?.findViewById<TextView>(R.id.tv_save)?.setOnAvoidMultipleClickListener {
            recordSleep()
        }
        view?.findViewById<WheelView<String>>(R.id.wheel_sleep_time_hour)?.data = hoursData
        view?.findViewById<WheelView<String>>(R.id.wheel_getup_time_hour)?.data = hoursData
        view?.findViewById<WheelView<String>>(R.id.wheel_sleep_time_minute)?.data = minuteData
        view?.findViewById<WheelView<String>>(R.id.wheel_getup_time_minute)?.data = minuteData
        // Both start and wake-up are set to the current time, so saving without moving the wheels
        // fails the check that wake-up must be later than sleep.
        if (restData == null) { // 新建
            Calendar.getInstance().let {
                it.timeInMillis = TimeUtils.getRealTimeNow()
                // The suffix is stripped so the hour can be found by its text. An hour of 9
                // matches "9" at index 9.
                view?.findViewById<WheelView<String>>(R.id.wheel_sleep_time_hour)?.selectedItemPosition = hoursData.map {
                    it.replace("时", "")
                }.indexOf(it.get(Calendar.HOUR_OF_DAY).toString())

                view?.findViewById<WheelView<String>>(R.id.wheel_sleep_time_minute)?.selectedItemPosition = minuteData.map {
                    it.replace("分", "")
                }.indexOf(it.get(Calendar.MINUTE).toString())

                view?.findViewById<WheelView<String>>(R.id.wheel_getup_time_hour)?.selectedItemPosition = hoursData.map {
                    it.replace("时", "")
                }.indexOf(it.get(Calendar.HOUR_OF_DAY).toString())

                view?.findViewById<WheelView<String>>(R.id.wheel_getup_time_minute)?.selectedItemPosition = minuteData.map {
                    it.replace("分", "")
                }.indexOf(it.get(Calendar.MINUTE).toString())
            }
        } else { // 编辑
            // When editing, the stored timestamps are parsed with the 'T' separator, while
            // recordSleep writes them back with a space.
            DateFormatUtils.string2Calendar(restData?.start_on, "yyyy-MM-dd'T'HH:mm:ss").let { start ->
                DateFormatUtils.string2Calendar(restData?.end_on, "yyyy-MM-dd'T'HH:mm:ss").let { end ->
                    view?.findViewById<WheelView<String>>(R.id.wheel_sleep_time_hour)?.selectedItemPosition = hoursData.map {
                        it.replace("时", "")
                    }.indexOf(start.get(Calendar.HOUR_OF_DAY).toString())

                    view?.findViewById<WheelView<String>>(R.id.wheel_sleep_time_minute)?.selectedItemPosition = minuteData.map {
                        it.replace("分", "")
                    }.indexOf(start.get(Calendar.MINUTE).toString())

                    view?.findViewById<WheelView<String>>(R.id.wheel_getup_time_hour)?.selectedItemPosition = hoursData.map {
                        it.replace("时", "")
                    }.indexOf(end.get(Calendar.HOUR_OF_DAY).toString())

                    view?.findViewById<WheelView<String>>(R.id.wheel_getup_time_minute)?.selectedItemPosition = minuteData.map {
                        it.replace("分", "")
                    }.indexOf(end.get(Calendar.MINUTE).toString())
                }
            }

        }
        // Sets the labels once here, because the listeners only react to later wheel changes.
        updateSleepTitle(view?.findViewById(R.id.tv_sleep_time_desc), view?.findViewById<WheelView<String>>(R.id.wheel_sleep_time_hour)?.selectedItemPosition ?: 0)
        updateGetupTitle(view?.findViewById(R.id.tv_getup_time_desc))
    }

    /**
     * Builds each time from a base date plus the hour and minute on the wheels. New records use
     * recordOn for both ends, and edits use the stored start and end dates.
     */
    private fun recordSleep() {
        val calendarStart = Calendar.getInstance()
        val calendarEnd = Calendar.getInstance()

        if (restData == null) {
            val recordOnCalendar = DateFormatUtils.string2Calendar(recordOn, "yyyy-MM-dd")
            calendarStart.time = recordOnCalendar.time
            calendarEnd.time = recordOnCalendar.time
        } else {
            calendarStart.time = DateFormatUtils.string2Calendar(restData?.start_on, "yyyy-MM-dd").time
            calendarEnd.time = DateFormatUtils.string2Calendar(restData?.end_on, "yyyy-MM-dd").time
        }

        // A position falls back to 0 when the view is gone, which gives hour 0 or minute 0.
        calendarStart.set(Calendar.HOUR_OF_DAY, hoursData.map { it.replace("时", "") }[view?.findViewById<WheelView<String>>(R.id.wheel_sleep_time_hour)?.selectedItemPosition ?: 0].toInt())
        calendarStart.set(Calendar.MINUTE, minuteData.map { it.replace("分", "") }[view?.findViewById<WheelView<String>>(R.id.wheel_sleep_time_minute)?.selectedItemPosition ?: 0].toInt())

        calendarEnd.set(Calendar.HOUR_OF_DAY, hoursData.map { it.replace("时", "") }[view?.findViewById<WheelView<String>>(R.id.wheel_getup_time_hour)?.selectedItemPosition ?: 0].toInt())
        calendarEnd.set(Calendar.MINUTE, minuteData.map { it.replace("分", "") }[view?.findViewById<WheelView<String>>(R.id.wheel_getup_time_minute)?.selectedItemPosition ?: 0].toInt())

        // 醒来时间不能超过当前
        if (calendarEnd.timeInMillis > TimeUtils.getRealTimeNow()) {
            // The checks run in order and stop at the first failure, which shows a toast and keeps
            // the dialog open. For a new record both ends share one date, so 23:00 to 01:00 fails
            // the next check.
            BHToastUtil.show("醒来时间不能超过当前时间")
            return
        }

        // 醒来时间应大于入睡时间
        if (calendarEnd.timeInMillis <= calendarStart.timeInMillis) {
            BHToastUtil.show("醒来时间应大于入睡时间")
            return
        }

        // 小憩时长不可小于 3分钟
        if (calendarEnd.timeInMillis - calendarStart.timeInMillis < 3 * 60 * 1000) {
            // 3 * 60 * 1000 is 180,000 ms. A start of 10:00 with a wake-up of 10:02 is 120,000 ms
            // and is rejected.
            BHToastUtil.show("小憩时长不可短于3分钟")
            return
        }

        // 小憩时长不可大于 12小时
        if (calendarEnd.timeInMillis - calendarStart.timeInMillis > 12 * 60 * 60 * 1000) {
            // 12 * 60 * 60 * 1000 is 43,200,000 ms, which still fits in an Int. A nap from 08:00
            // to 20:01 goes over this and is rejected.
            BHToastUtil.show("小憩时长不可超过12小时")
            return
        }

        // The id and the original record_on are copied only when editing. New records take
        // recordOn, and every saved record is marked "manual".
        val result = RestData().apply {
            if (restData != null) {
                id = restData?.id ?: 0
                record_on = restData?.record_on ?: ""
            } else {
                record_on = recordOn
            }
            start_on = DateFormatUtils.calendar2string(calendarStart, "yyyy-MM-dd HH:mm:ss")
            end_on = DateFormatUtils.calendar2string(calendarEnd, "yyyy-MM-dd HH:mm:ss")
            states = "manual"
        }
        // The dialog closes only when the repository invokes this callback, so it stays open until
        // then.
        SleepRepository.saveRest(context, result) {
            BHToastUtil.show("记录成功")
            dismiss()
        }
    }

    /**
     * Inflates the shared sleep-time layout, which holds the four wheels and the title, close and
     * save views.
     */
    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater!!.inflate(R.layout.dialog_select_sleep_time, container, false)

    /**
     * The activity argument is ignored, and the dialog is shown with the fragment's own tag.
     */
    fun show(activity: Activity?, fm: FragmentManager) {
        show(fm, tag)
    }


    /**
     * Parses the date, steps back one calendar day and formats it again. Calendar.add handles
     * month and year rollover.
     */
    private fun getPreDay(current: String): String {
        return DateFormatUtils.string2Calendar(current, "yyyy-MM-dd").let {
            it.add(Calendar.DATE, -1)
            DateFormatUtils.date2string(Date(it.timeInMillis), "yyyy-MM-dd")
        }
    }

    /**
     * Relative names are used only when the record date is today. A countDay result of 0 gives 今天,
     * 1 gives 昨天, and any other value returns the raw date.
     */
    private fun getLabelName(current: String): String {
        if (isCurrentDay) {
            return when (DateFormatUtils.countDay(current, currentDay)) {
                0L -> "今天"
                1L -> "昨天"
                else -> current
            }
        }
        return current
    }

    /**
     * Only the relative labels lack a "-", so this keeps them from being parsed as dates.
     */
    private fun isDayString(str: String): Boolean {
        return !str.contains("-")
    }

    /**
     * Cancels the jobs before super.onDestroy so none outlive the fragment.
     */
    override fun onDestroy() {
        coroutineSupport.cancelAllJob()
        super.onDestroy()
    }

    companion object {
        const val RECORD_ON = "record_on"
        const val REST_DATA = "rest_data"

        /**
         * 传入 data 时编辑已有的小憩记录
         */
        fun newInstance(currentDate: Long?, data: RestData? = null): SelectRestTimeDialog {
            return SelectRestTimeDialog().apply {
                val bundle = Bundle()
                currentDate?.let {
                    bundle.putString(RECORD_ON, DateFormatUtils.date2string(Date(it), "yyyy-MM-dd"))
                }
                if (data != null) { // 小憩修改
                    bundle.putSerializable(REST_DATA, data)
                }
                arguments = bundle
            }
        }
    }
}
