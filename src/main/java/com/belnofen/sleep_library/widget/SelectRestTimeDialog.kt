/*
 * Shows a bottom-sheet dialog for logging a nap, with hour and minute wheels for the time the user
 * fell asleep and the time they got up. Arguments carry a record date and, when editing, an
 * existing RestData, and these decide both the initial wheel positions and the date labels.
 * Selecting an hour refreshes the matching label, and saving reads all four wheels and applies
 * them to calendars built from the dates. It then rejects invalid ranges and passes a new RestData
 * to SleepRepository.saveRest, closing the dialog from its callback.
 */
package com.belnofen.sleep_library.widget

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
import com.belnofen.common_library.model.sleep.RestData
import com.belnofen.common_library.widgets.dialog.BaseBottomDialogFragmentV2
import com.belnofen.sleep_library.R
import com.belnofen.sleep_library.utils.SleepRepository
import java.util.Calendar
import java.util.Date

/**
 * 选择小睡弹框
 */
class SelectRestTimeDialog : BaseBottomDialogFragmentV2() {

    /**
     * Holds coroutine jobs for this dialog; onDestroy cancels all of them.
     */
    val coroutineSupport = CoroutineSupport()

    // 日期
    private val recordOn: String by lazy {
        // Falls back to an empty string when newInstance was given no date.
        arguments?.getString(RECORD_ON) ?: ""
    }

    //是否当天
    private val isCurrentDay by lazy {
        // Evaluated once, on first access, by comparing the record date with today's date in the
        // same format; it controls whether getLabelName swaps dates for relative words.
        recordOn == DateFormatUtils.date2string(Date(), DateFormatUtils.YYYY_MM_DD)
    }
    // 点击列表
    private val restData: RestData? by lazy {
        // Null when no RestData was passed, which puts the dialog in create mode; otherwise it is
        // in edit mode.
        if (arguments?.getSerializable(REST_DATA) != null) {
            arguments?.getSerializable(REST_DATA) as RestData
        } else {
            null
        }
    }

    // 当前天
    private val currentDay = DateFormatUtils.date2string(Date(), DateFormatUtils.YYYY_MM_DD)

    companion object {
        const val RECORD_ON = "record_on"
        const val REST_DATA = "rest_data"

        // Each argument is put into the bundle only when it is non-null, so a missing date leaves
        // RECORD_ON absent rather than stored as null.
        fun newInstance(currentDate: Long?, data: RestData? = null): SelectRestTimeDialog {
            return SelectRestTimeDialog().apply {
                val bundle = Bundle()
                if (currentDate != null) {
                    bundle.putString(RECORD_ON, DateFormatUtils.date2string(Date(currentDate), DateFormatUtils.YYYY_MM_DD))
                }
                if (data != null) {
                    bundle.putSerializable(REST_DATA, data)
                }
                arguments = bundle
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater!!.inflate(R.layout.dialog_select_sleep_time, container, false)

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView finishes by refreshing both labels itself, so the labels are filled even if the
        // wheels do not call back when their positions are set in code.
        initListener(view)
        initView(view)
    }

    /**
     * Entries run from 0 to 59 in order, so an entry's index equals its minute value; initView and
     * recordSleep both depend on this.
     */
    private val minuteData = (0..59).map { "${it}分" }

    /**
     * Same layout as minuteData: index n holds hour n, from 0 to 23.
     */
    private val hoursData = (0..23).map { "${it}时" }

    private fun initListener(view: View?) {
        view?.let {
            it.findViewById<WheelView<String>>(R.id.wheel_sleep_time_hour)

                ?.setOnItemSelectedListener(object : WheelView.OnItemSelectedListener {
                    override fun onItemSelected(wheel: WheelView<*>?, data: Any?, position: Int) {
                        // Only positions inside the 24-entry hour list refresh the label.
                        if (position in 0..hoursData.size - 1) {
                            updateSleepTitle(it.findViewById(R.id.tv_sleep_time_desc), position)
                        }
                    }
                })


        }
        view?.let {
            it.findViewById<WheelView<String>>(R.id.wheel_getup_time_hour)

                ?.setOnItemSelectedListener(object : WheelView.OnItemSelectedListener {
                    override fun onItemSelected(wheel: WheelView<*>?, data: Any?, position: Int) {
                        if (position in 0..hoursData.size - 1) {
                            // Shows the same label text whatever hour is picked, since
                            // updateGetupTitle reads only the date source.
                            updateGetupTitle(it.findViewById(R.id.tv_getup_time_desc))
                        }
                    }
                })

        }
    }

    /**
     * The label comes only from a date: the record date in create mode, or start_on in edit mode.
     * position does not affect the text.
     */
    private fun updateSleepTitle(tvSleepTime: TextView?, position: Int) {
        if (restData == null) {
            val labelName = getLabelName(recordOn)
            // Relative words such as today or yesterday are shown as they are; anything containing
            // a dash is treated as a date and reformatted to MM-dd.
            tvSleepTime?.text = if (!isDayString(labelName)) {
                DateFormatUtils.string2String(labelName, "MM-dd")
            } else {
                labelName
            }
        } else {
            val labelName = getLabelName(restData?.start_on.orEmpty())
            tvSleepTime?.text = if (!isDayString(labelName)) {
                DateFormatUtils.string2String(labelName, "MM-dd")
            } else {
                labelName
            }
        }
    }

    /**
     * Mirrors updateSleepTitle, but in edit mode it labels the nap's end_on date instead of
     * start_on.
     */
    private fun updateGetupTitle(tvGetupTime: TextView?) {
        if (restData == null) {
            val labelName = getLabelName(recordOn)
            tvGetupTime?.text = if (!isDayString(labelName)) {
                DateFormatUtils.string2String(labelName, "MM-dd")
            } else {
                labelName
            }
        } else {
            val labelName = getLabelName(restData?.end_on.orEmpty())
            tvGetupTime?.text = if (!isDayString(labelName)) {
                DateFormatUtils.string2String(labelName, "MM-dd")
            } else {
                labelName
            }
        }
    }


    private fun initView(view: View?) {
        view?.findViewById<TextView>(R.id.tv_title)
                ?.text = "选择小憩时间"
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

        // Create mode starts all four wheels at the current time, so by default the start and end
        // are equal and saving is refused until the user changes them.
        if (restData == null) {
            val now = Calendar.getInstance()
            now.timeInMillis = TimeUtils.getRealTimeNow()
            view?.findViewById<WheelView<String>>(R.id.wheel_sleep_time_hour)?.let {
                // Removes the suffix and looks up the hour text. For example, hour 9 matches "9"
                // at index 9. indexOf would return -1 only if the value were missing from the
                // list.
                it.selectedItemPosition = hoursData.map { hours ->
                    hours.replace("时", "")
                }
                        .indexOf(now.get(Calendar.HOUR_OF_DAY).toString())
            }

            view?.findViewById<WheelView<String>>(R.id.wheel_sleep_time_minute)?.let {
                it.selectedItemPosition = minuteData.map { hours ->
                    hours.replace("分", "")
                }
                        .indexOf(now.get(Calendar.MINUTE).toString())
            }

            view?.findViewById<WheelView<String>>(R.id.wheel_getup_time_hour)?.let {
                it.selectedItemPosition = hoursData.map { hours ->
                    hours.replace("时", "")
                }
                        .indexOf(now.get(Calendar.HOUR_OF_DAY).toString())
            }
            view?.findViewById<WheelView<String>>(R.id.wheel_getup_time_minute)?.let {
                it.selectedItemPosition = minuteData.map { hours ->
                    hours.replace("分", "")
                }
                        .indexOf(now.get(Calendar.MINUTE).toString())
            }
        } else {
            // In edit mode the stored timestamps are parsed with a date-time pattern, so the
            // wheels open at the saved start and end times.
            val start = DateFormatUtils.string2Calendar(restData?.start_on, "yyyy-MM-dd'T'HH:mm:ss")
            val end = DateFormatUtils.string2Calendar(restData?.end_on, "yyyy-MM-dd'T'HH:mm:ss")
            view?.findViewById<WheelView<String>>(R.id.wheel_sleep_time_hour)?.let {
                it.selectedItemPosition = hoursData.map { str ->
                    str.replace("时", "")
                }
                        .indexOf(start.get(Calendar.HOUR_OF_DAY).toString())
            }

            view?.findViewById<WheelView<String>>(R.id.wheel_sleep_time_minute)?.let {
                it.selectedItemPosition = minuteData.map { str ->
                    str.replace("分", "")
                }
                        .indexOf(start.get(Calendar.MINUTE).toString())
            }

            view?.findViewById<WheelView<String>>(R.id.wheel_getup_time_hour)?.let {
                it.selectedItemPosition = hoursData.map { str ->
                    str.replace("时", "")
                }
                        .indexOf(end.get(Calendar.HOUR_OF_DAY).toString())
            }
            view?.findViewById<WheelView<String>>(R.id.wheel_getup_time_minute)?.let {
                it.selectedItemPosition = minuteData.map { str ->
                    str.replace("分", "")
                }
                        .indexOf(end.get(Calendar.MINUTE).toString())
            }
        }

        // Falls back to position 0 when the view or the wheel is not found.
        updateSleepTitle(view?.findViewById(R.id.tv_sleep_time_desc), view?.findViewById<WheelView<String>>(R.id.wheel_sleep_time_hour)?.selectedItemPosition ?: 0)
        updateGetupTitle(view?.findViewById(R.id.tv_getup_time_desc))
    }

    /**
     * 保存按钮
     */
    private fun recordSleep() {
        // Each calendar gets its date from the chosen source, and then its hour and minute are
        // overwritten from the wheels.
        var startTime = Calendar.getInstance()
        var endTime = Calendar.getInstance()

        if (restData == null) {
            // In create mode both ends share the record date, so a nap cannot cross midnight
            // there; an end earlier than the start is rejected below.
            val start = DateFormatUtils.string2Calendar(recordOn, DateFormatUtils.YYYY_MM_DD)
            startTime.time = start.time
            endTime.time = start.time
        } else {
            // In edit mode start and end keep their own dates, which lets an edited nap span two
            // days.
            startTime.time = DateFormatUtils.string2Calendar(restData?.start_on, DateFormatUtils.YYYY_MM_DD).time
            endTime.time = DateFormatUtils.string2Calendar(restData?.end_on, DateFormatUtils.YYYY_MM_DD).time
        }
        // A wheel index maps to the numeric value through the suffix-stripped list; index 0 is
        // used when the view is gone.
        startTime.set(Calendar.HOUR_OF_DAY, hoursData.map { it.replace("时", "") }[view?.findViewById<WheelView<String>>(R.id.wheel_sleep_time_hour)?.selectedItemPosition ?: 0].toInt())
        startTime.set(Calendar.MINUTE, minuteData.map { it.replace("分", "") }[getView()?.findViewById<WheelView<String>>(R.id.wheel_sleep_time_minute)?.selectedItemPosition ?: 0].toInt())

        endTime.set(Calendar.HOUR_OF_DAY, hoursData.map { it.replace("时", "") }[getView()?.findViewById<WheelView<String>>(R.id.wheel_getup_time_hour)?.selectedItemPosition ?: 0].toInt())
        endTime.set(Calendar.MINUTE, minuteData.map { it.replace("分", "") }[getView()?.findViewById<WheelView<String>>(R.id.wheel_getup_time_minute)?.selectedItemPosition ?: 0].toInt())

        // Checks run in this order: end in the future, end not after start, too short, too long.
        // Only the first failure is shown.
        if (endTime.timeInMillis > TimeUtils.getRealTimeNow()) {
            BHToastUtil.show("醒来时间不能超过当前时间")
            return
        }
        if (endTime.timeInMillis <= startTime.timeInMillis) {
            BHToastUtil.show("醒来时间应大于入睡时间")
            return
        }
        val minus = endTime.timeInMillis - startTime.timeInMillis
        // The limit is 180,000 ms. For example, a start of 13:20 and an end of 13:22 give 120,000
        // ms and are refused.
        if (minus < 3 * 60 * 1000) {
            BHToastUtil.show("小憩时长不可短于3分钟")
            return
        }
        // The limit is 43,200,000 ms. This product fits in an Int and is compared with the Long
        // difference.
        if (minus > 12 * 60 * 60 * 1000) {
            BHToastUtil.show("小憩时长不可超过12小时")
            return
        }

        val postData = RestData().apply {
            // Editing copies the existing id and record_on, so the save targets the same record. A
            // new record keeps RestData's default id and uses the dialog's date.
            if (restData != null) {
                id = restData?.id ?: 0L
                record_on = restData?.record_on ?: ""
            } else {
                record_on = recordOn
            }
            start_on = DateFormatUtils.calendar2string(startTime, DateFormatUtils.YYYY_MM_DD_HH_MM_SS)
            end_on = DateFormatUtils.calendar2string(endTime, DateFormatUtils.YYYY_MM_DD_HH_MM_SS)
            // Every save from this dialog marks the nap as manually entered.
            states = "manual"
        }
        // The success toast and the dismiss happen only inside the repository callback, so the
        // dialog stays open until the save reports back.
        SleepRepository.saveRest(context, postData) {
            BHToastUtil.show("记录成功")
            dismiss()
        }

    }

    fun show(fragmentManager: FragmentManager) {
        // Uses the fragment's current tag, which Android returns as null before the fragment has
        // been added.
        this.show(fragmentManager, tag)
    }

    /**
     * Parses a yyyy-MM-dd string, steps back one calendar day and formats it again; Calendar
     * handles month and year rollover.
     */
    private fun getPreDay(str: String) =
        DateFormatUtils.string2Calendar(str, DateFormatUtils.YYYY_MM_DD)
                .apply {
                    add(Calendar.DAY_OF_MONTH, -1)
                }
                .timeInMillis
                .let {
                    DateFormatUtils.date2string(Date(it), DateFormatUtils.YYYY_MM_DD)
                }


    /**
     * Relative words are used only when the dialog's record date is today: a difference of 0 days
     * gives today and 1 gives yesterday. In every other case the string is returned unchanged for
     * later MM-dd formatting.
     */
    private fun getLabelName(str: String): String =
        if (isCurrentDay) {
            when {
                DateFormatUtils.countDay(str, currentDay) == 0L -> "今天"
                DateFormatUtils.countDay(str, currentDay) == 1L -> "昨天"
                else -> str
            }
        } else {
            str
        }

    /**
     * Treats any text without a dash as a ready-made word label; a yyyy-MM-dd date always contains
     * one.
     */
    private fun isDayString(str: String) = !str.contains("-")

    override fun onDestroy() {
        // Jobs are cancelled before the superclass tears the fragment down.
        coroutineSupport.cancelAllJob()
        super.onDestroy()
    }

}
