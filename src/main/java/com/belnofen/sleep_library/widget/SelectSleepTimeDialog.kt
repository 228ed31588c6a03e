/*
 * Bottom-sheet dialog that lets the user pick a bedtime and a wake-up time on hour and ten-minute
 * wheels, then saves them as a sleep record through RecordRepository. newInstance stores the
 * record date and, for editing, an existing SleepData in the arguments, and the lazy properties
 * read them back. onViewCreated fills the wheels, preselects either defaults or the stored times,
 * and keeps the two date captions above the wheels in step with the hour wheels. recordSleep turns
 * the wheel positions into start and end Calendars, shifting the start day when the chosen bedtime
 * crosses midnight, then uploads the record, posts refresh events and dismisses on success.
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
import com.veldatia.core.http.handleError
import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.util.DateFormatUtils
import com.veldatia.core.util.Helper
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.eventbus.EventBusManager
import com.veldatia.core.widgets.wheelview.WheelView
import com.veldatia.one.app.home.model.HealthProfileEvent
import com.belnofen.common_library.event.SleepRecordEvent
import com.belnofen.common_library.model.sleep.SleepData
import com.belnofen.common_library.model.sleep.SleepRecord
import com.belnofen.common_library.net.repository.RecordRepository
import com.belnofen.common_library.widgets.dialog.BaseBottomDialogFragmentV2
import com.belnofen.sleep_library.R
import com.belnofen.sleep_library.utils.SleepRouter
import de.greenrobot.event.EventBus
import kotlinx.coroutines.launch
import java.util.Calendar
import java.util.Date
import kotlin.math.floor

class SelectSleepTimeDialog : BaseBottomDialogFragmentV2() {

    companion object {
        const val RECORD_ON = "record_on"
        const val SLEEP_DATA = "sleep_data"

        /**
         * @param currentDate    记录日期，作为 recordOn 传入
         * @param data          不为空时编辑已有的睡眠记录，否则新增
         */
        fun newInstance(currentDate: Long?, data: SleepData? = null): SelectSleepTimeDialog {
            // Arguments are built before the fragment is attached, so the lazy properties below
            // can read them once the view exists.
            return SelectSleepTimeDialog().apply {
                val bundle = Bundle()
                if (currentDate != null) {
                    // Only the day part is kept. When currentDate is null the key is left out, and
                    // recordOn then falls back to an empty string.
                    bundle.putString(RECORD_ON, DateFormatUtils.date2string(Date(currentDate), "yyyy-MM-dd"))
                }
                if (data != null) {
                    bundle.putSerializable(SLEEP_DATA, data)
                }
                arguments = bundle
            }
        }
    }

    val coroutineSupport = CoroutineSupport()

    private val recordOn by lazy { arguments?.getString(RECORD_ON) ?: "" }
    /**
     * Decides whether captions may say 今天/昨天. When recordOn is not today, getLabelName returns raw
     * dates instead.
     */
    private val isCurrentDay by lazy { recordOn == DateFormatUtils.date2string(Date(), "yyyy-MM-dd") }
    private val sleepData by lazy {
        // Reads the same key as SLEEP_DATA. A non-null value puts every method into edit mode
        // instead of create mode.
        if (arguments?.getSerializable("sleep_data") != null) arguments?.getSerializable("sleep_data") as SleepData else null
    }
    /**
     * Captured once when the fragment is constructed, so it stays fixed even if the dialog stays
     * open past midnight.
     */
    private val currentDay = DateFormatUtils.date2string(Date(), "yyyy-MM-dd")

    // 入睡小时从 12 时开始，前 12 项（12时-23时）属于前一天
    private val sleepHoursData = (12..23).map { "${it}时" } + (0..11).map { "${it}时" }
    /**
     * Minutes come in ten-minute steps only. Stored minutes are rounded down to one of these steps
     * when an existing record is edited.
     */
    private val minuteData = listOf("0分", "10分", "20分", "30分", "40分", "50分")
    /**
     * Wake-up hours run 0 to 23 in natural order, so index equals hour, and the wake-up day never
     * shifts with the wheel.
     */
    private val getupHoursData = (0..23).map { "${it}时" }

    /**
     * Listeners are attached before initView sets data and selections. initView still refreshes
     * both captions itself at its end.
     */
    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initListener(view)
        initView(view)
    }

    private fun initListener(view: View?) {
        view?.findViewById<WheelView<String>>(R.id.wheel_sleep_time_hour)?.setOnItemSelectedListener(object : WheelView.OnItemSelectedListener {
            override fun onItemSelected(wheelView: WheelView<out Any>?, data: Any?, index: Int) {
                // Ignores positions outside the list, for example a wheel that reports -1 before
                // it has data.
                if (index < 0 || index > sleepHoursData.lastIndex) {
                    return
                }
                updateSleepTitle(view?.findViewById(R.id.tv_sleep_time_desc), index)
            }
        })
        view?.findViewById<WheelView<String>>(R.id.wheel_getup_time_hour)?.setOnItemSelectedListener(object : WheelView.OnItemSelectedListener {
            override fun onItemSelected(wheelView: WheelView<out Any>?, data: Any?, index: Int) {
                if (index < 0 || index > getupHoursData.lastIndex) {
                    return
                }
                updateGetupTitle(view?.findViewById(R.id.tv_getup_time_desc))
            }
        })
    }

    /**
     * Bedtime wheel indices 0..11 are the evening hours 12 to 23 and belong to the day before the
     * wake-up day. Indices 12..23 are hours 0 to 11 on the same day. The caption date is chosen
     * from this and shown as a label or as MM-dd.
     */
    private fun updateSleepTitle(tvSleepTime: TextView?, position: Int) {
        if (sleepData == null) {
            // Create mode: an after-midnight hour (index 12..23) shows recordOn itself, and an
            // evening hour shows the day before recordOn.
            if (position < 0 || 11 < position) {
                val labelName = getLabelName(recordOn)
                tvSleepTime?.text = if (!isDayString(labelName)) {
                    DateFormatUtils.string2String(labelName, "MM-dd")
                } else {
                    labelName
                }
            } else {
                val labelName = getLabelName(getPreDay(recordOn))
                tvSleepTime?.text = if (!isDayString(labelName)) {
                    DateFormatUtils.string2String(labelName, "MM-dd")
                } else {
                    labelName
                }
            }
        } else {
            // Index of the stored bedtime hour within sleepHoursData. For example, a stored hour
            // of 23 gives index 11 and a stored hour of 1 gives index 13.
            val currentSleepHour = sleepHoursData.map { it.replace("时", "") }
                .indexOf(DateFormatUtils.string2Calendar(sleepData?.start_on, "yyyy-MM-dd'T'HH:mm:ss").get(Calendar.HOUR_OF_DAY).toString())
            val startOn = sleepData?.start_on ?: ""
            // Edit mode compares the selected half with the stored half. Same half keeps the
            // start_on day. Moving from evening to after midnight adds a day, and the reverse
            // subtracts one. For example, stored 23时 (index 11) with 1时 selected (index 13) shows
            // the day after start_on.
            if (position < 0 || 11 < position) {
                if (currentSleepHour < 0 || 11 < currentSleepHour) {
                    val labelName = getLabelName(startOn)
                    tvSleepTime?.text = if (!isDayString(labelName)) {
                        DateFormatUtils.string2String(labelName, "MM-dd")
                    } else {
                        labelName
                    }
                } else {
                    val labelName = getLabelName(getNextDay(startOn))
                    tvSleepTime?.text = if (!isDayString(labelName)) {
                        DateFormatUtils.string2String(labelName, "MM-dd")
                    } else {
                        labelName
                    }
                }
            } else {
                if (currentSleepHour < 0 || 11 < currentSleepHour) {
                    val labelName = getLabelName(getPreDay(startOn))
                    tvSleepTime?.text = if (!isDayString(labelName)) {
                        DateFormatUtils.string2String(labelName, "MM-dd")
                    } else {
                        labelName
                    }
                } else {
                    val labelName = getLabelName(startOn)
                    tvSleepTime?.text = if (!isDayString(labelName)) {
                        DateFormatUtils.string2String(labelName, "MM-dd")
                    } else {
                        labelName
                    }
                }
            }
        }
    }

    /**
     * The wake-up caption depends only on recordOn, or on end_on when editing, because the wake-up
     * wheel never moves the day.
     */
    private fun updateGetupTitle(tvGetupTime: TextView?) {
        if (sleepData == null) {
            val labelName = getLabelName(recordOn)
            tvGetupTime?.text = if (!isDayString(labelName)) {
                DateFormatUtils.string2String(labelName, "MM-dd")
            } else {
                labelName
            }
        } else {
            val endOn = sleepData?.end_on ?: ""
            val labelName = getLabelName(endOn)
            tvGetupTime?.text = if (!isDayString(labelName)) DateFormatUtils.string2String(labelName, "MM-dd") else labelName
        }
    }

    /**
     * Wires the close and save buttons, fills all four wheels, selects the starting positions and
     * then writes both captions directly.
     */
    private fun initView(view: View?) {
        view?.findViewById<ImageView>(R.id.iv_close)?.setOnAvoidMultipleClickListener {
            dismiss()
        }
        view?.findViewById<TextView>(R.id.tv_save)?.setOnAvoidMultipleClickListener {
            recordSleep()
        }
        view?.findViewById<WheelView<String>>(R.id.wheel_sleep_time_hour)?.setData(sleepHoursData)
        view?.findViewById<WheelView<String>>(R.id.wheel_getup_time_hour)?.setData(getupHoursData)
        view?.findViewById<WheelView<String>>(R.id.wheel_sleep_time_minute)?.setData(minuteData)
        view?.findViewById<WheelView<String>>(R.id.wheel_getup_time_minute)?.setData(minuteData)
        if (sleepData == null) {
            // Create-mode defaults: bedtime 22:30, which is hour index 10 and minute index 3, and
            // wake-up 07:30, which is hour index 7 and minute index 3.
            view?.findViewById<WheelView<String>>(R.id.wheel_sleep_time_hour)?.setSelectedItemPosition(sleepHoursData.map { it.replace("时", "") }.indexOf("22"))
            view?.findViewById<WheelView<String>>(R.id.wheel_sleep_time_minute)?.setSelectedItemPosition(minuteData.map { it.replace("分", "") }.indexOf("30"))
            view?.findViewById<WheelView<String>>(R.id.wheel_getup_time_hour)?.setSelectedItemPosition(getupHoursData.map { it.replace("时", "") }.indexOf("7"))
            view?.findViewById<WheelView<String>>(R.id.wheel_getup_time_minute)?.setSelectedItemPosition(minuteData.map { it.replace("分", "") }.indexOf("30"))
        } else {
            val sleepTime = DateFormatUtils.string2Calendar(sleepData?.start_on, "yyyy-MM-dd'T'HH:mm:ss")
            val getupTime = DateFormatUtils.string2Calendar(sleepData?.end_on, "yyyy-MM-dd'T'HH:mm:ss")
            view?.findViewById<WheelView<String>>(R.id.wheel_sleep_time_hour)?.setSelectedItemPosition(sleepHoursData.map { it.replace("时", "") }.indexOf(sleepTime.get(Calendar.HOUR_OF_DAY).toString()))
            // Rounds the stored minute down to a ten-minute step. For example, 47 gives floor(4.7)
            // = 4, then 40, which is minute index 4. Seconds are dropped.
            view?.findViewById<WheelView<String>>(R.id.wheel_sleep_time_minute)?.setSelectedItemPosition(minuteData.map { it.replace("分", "") }.indexOf((floor(sleepTime.get(Calendar.MINUTE) / 10f).toInt() * 10).toString()))
            view?.findViewById<WheelView<String>>(R.id.wheel_getup_time_hour)?.setSelectedItemPosition(getupHoursData.map { it.replace("时", "") }.indexOf(getupTime.get(Calendar.HOUR_OF_DAY).toString()))
            view?.findViewById<WheelView<String>>(R.id.wheel_getup_time_minute)?.setSelectedItemPosition(minuteData.map { it.replace("分", "") }.indexOf((floor(getupTime.get(Calendar.MINUTE) / 10f).toInt() * 10).toString()))
        }
        val tvSleepTime = view?.findViewById<TextView>(R.id.tv_sleep_time_desc)
        // Falls back to index 0, the 12时 entry, when the view or wheel is missing.
        val selectedItemPosition = view?.findViewById<WheelView<String>>(R.id.wheel_sleep_time_hour)?.selectedItemPosition ?: 0
        updateSleepTitle(tvSleepTime, selectedItemPosition)
        val tvGetupTime = view?.findViewById<TextView>(R.id.tv_getup_time_desc)
        updateGetupTitle(tvGetupTime)
    }

    /**
     * Builds the start and end times from the wheel positions, rejects an end that is not after
     * the start, and then saves asynchronously. Both Calendars start at midnight of their base day
     * before any hour or minute is set.
     */
    private fun recordSleep() {
        val sleepStart = Calendar.getInstance()
        val sleepFinished = Calendar.getInstance()
        if (sleepData == null) {
            val recordOn = DateFormatUtils.string2Calendar(recordOn, "yyyy-MM-dd")
            sleepStart.time = recordOn.time
            sleepFinished.time = recordOn.time
            // 选中 12时-23时 表示前一天入睡
            if (view?.findViewById<WheelView<String>>(R.id.wheel_sleep_time_hour)?.selectedItemPosition in (0..11)) {
                // For example, with recordOn as the base day, picking 23时 (index 11) and 7时 gives
                // a start at 23:xx the previous day and an end at 07:xx on recordOn.
                sleepStart.add(Calendar.DATE, -1)
            }
        } else {
            // Edit mode starts from the date parts of start_on and end_on. Only the start day is
            // then shifted, using the same half-crossing rule as updateSleepTitle.
            val sleepOn = DateFormatUtils.string2Calendar(sleepData?.start_on, "yyyy-MM-dd")
            sleepStart.time = sleepOn.time
            val finishedOn = DateFormatUtils.string2Calendar(sleepData?.end_on, "yyyy-MM-dd")
            sleepFinished.time = finishedOn.time
            val currentSleepHour = sleepHoursData.map { it.replace("时", "") }
                .indexOf(DateFormatUtils.string2Calendar(sleepData?.start_on, "yyyy-MM-dd'T'HH:mm:ss").get(Calendar.HOUR_OF_DAY).toString())
            val selectedPosition = view?.findViewById<WheelView<String>>(R.id.wheel_sleep_time_hour)?.selectedItemPosition
            if (selectedPosition in 0..11) {
                if (currentSleepHour < 0 || 11 < currentSleepHour) {
                    sleepStart.add(Calendar.DATE, -1)
                }
            } else {
                if (currentSleepHour in 0..11) {
                    sleepStart.add(Calendar.DATE, 1)
                }
            }
        }
        // Converts wheel labels back to numbers by stripping 时 or 分. The selected index maps
        // through the rotated sleepHoursData, so index 13 becomes hour 1.
        sleepStart[Calendar.HOUR_OF_DAY] = sleepHoursData.map { it.replace("时", "") }[view?.findViewById<WheelView<String>>(R.id.wheel_sleep_time_hour)?.selectedItemPosition ?: 0].toInt()
        sleepStart[Calendar.MINUTE] = minuteData.map { it.replace("分", "") }[view?.findViewById<WheelView<String>>(R.id.wheel_sleep_time_minute)?.selectedItemPosition ?: 0].toInt()
        sleepFinished[Calendar.HOUR_OF_DAY] = getupHoursData.map { it.replace("时", "") }[view?.findViewById<WheelView<String>>(R.id.wheel_getup_time_hour)?.selectedItemPosition ?: 0].toInt()
        sleepFinished[Calendar.MINUTE] = minuteData.map { it.replace("分", "") }[view?.findViewById<WheelView<String>>(R.id.wheel_getup_time_minute)?.selectedItemPosition
                ?: 0].toInt()
        // Equal times are also rejected. In edit mode this can happen because the end day stays
        // fixed while the start day may move forward.
        if (sleepFinished.timeInMillis <= sleepStart.timeInMillis) {
            BHToastUtil.show("醒来时间应大于入睡时间")
            return
        }
        // Formatting and the upload run in a coroutine owned by coroutineSupport. Any thrown
        // exception goes to handleError, and the dialog stays open.
        coroutineSupport.launch {
            try {
                val startOn = DateFormatUtils.calendar2string(sleepStart, "yyyy-MM-dd'T'HH:mm:ss")
                val endOn = DateFormatUtils.calendar2string(sleepFinished, "yyyy-MM-dd'T'HH:mm:ss")
                // Copies the lazy argument value. In edit mode this is still the recordOn
                // argument, not a date taken from sleepData.
                val recordOn = recordOn
                val record = SleepRecord(startOn, endOn, recordOn)
                Helper.showLog("Sleep", record.toString())
                // A failed response shows the server message and yields null. A null response also
                // yields null, so nothing below runs and the dialog stays open.
                val sleepRecordResp = RecordRepository.recordSleep(record)?.let {
                    if (it.success) {
                        it.data
                    } else {
                        BHToastUtil.show(it.msg)
                        null
                    }
                }
                if (sleepRecordResp != null) {
                    // Sends one event-bus notification and posts two EventBus events, so screens
                    // listening for sleep records or the health profile can refresh.
                    EventBusManager.sendEvent(context, "sleep_record_success", true)
                    EventBus.getDefault().post(SleepRecordEvent())
                    EventBus.getDefault().post(HealthProfileEvent())
                    // Only newly created records open the daily sleep screen with the returned id.
                    // Edits just close the dialog.
                    if (sleepData == null) {
                        SleepRouter.toSleepDailyActivity(sleepRecordResp.id, true)
                    }
                    dismiss()
                }
            } catch (e: Exception) {
                e.handleError()
                e.printStackTrace()
            }
        }
    }

    fun show(fragmentManager: FragmentManager) {
        // Shows the dialog using this fragment's own tag.
        show(fragmentManager, tag)
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater!!.inflate(R.layout.dialog_select_sleep_time, container, false)

    /**
     * Parses only the yyyy-MM-dd part, moves back one calendar day and formats it again. Crossing
     * a month or year is handled by Calendar.add.
     */
    private fun getPreDay(day: String): String {
        val cal = DateFormatUtils.string2Calendar(day, "yyyy-MM-dd")
        cal.add(Calendar.DATE, -1)
        return DateFormatUtils.date2string(Date(cal.timeInMillis), "yyyy-MM-dd")
    }

    /**
     * Same as getPreDay but moves forward one day. It is used when an edited bedtime moves from
     * evening to after midnight.
     */
    private fun getNextDay(day: String): String {
        val cal = DateFormatUtils.string2Calendar(day, "yyyy-MM-dd")
        cal.add(Calendar.DATE, 1)
        return DateFormatUtils.date2string(Date(cal.timeInMillis), "yyyy-MM-dd")
    }

    /**
     * Turns a day string into 今天 when countDay between it and today is 0, or 昨天 when it is 1, but
     * only when recordOn is today. Any other case returns the string unchanged.
     */
    private fun getLabelName(day: String): String {
        return if (isCurrentDay) {
            val diffCountDay = DateFormatUtils.countDay(day, currentDay)
            when (diffCountDay) {
                0L -> "今天"
                1L -> "昨天"
                else -> day
            }
        } else {
            day
        }
    }

    /**
     * Tells the relative labels, which contain no hyphen, apart from date strings, which
     * updateSleepTitle and updateGetupTitle reformat to MM-dd.
     */
    private fun isDayString(str: String): Boolean = !str.contains("-")

    override fun onDestroy() {
        // Cancels the jobs started through coroutineSupport before the fragment is destroyed, so a
        // pending save does not continue against a destroyed fragment.
        coroutineSupport.cancelAllJob()
        super.onDestroy()
    }
}
