/*
 * A bottom-sheet dialog for entering or editing one night's sleep, with hour and minute wheels for
 * bedtime and wake-up time. It takes a record date and an optional existing SleepData, both read
 * lazily from the arguments. The wheels start at defaults or at the stored times. While the
 * bedtime hour changes, the header label moves between the record date and the day before. On
 * save, the code builds two Calendars and rejects a wake-up that is not after bedtime. It then
 * posts a SleepRecord through RecordRepository in a coroutine, sends refresh events and dismisses;
 * onDestroy cancels any pending request.
 */
package com.veldatia.tools_library.sleep_record.ui.dialog

import android.app.Activity
import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.veldatia.core.coroutine.CoroutineSupport
import com.veldatia.core.eventbus.EventBusManager
import com.veldatia.core.http.handleError
import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.util.DateFormatUtils
import com.veldatia.core.util.Helper
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.wheelview.WheelView
import com.veldatia.tools_library.R
import com.veldatia.tools_library.sleep_record.SleepRouter
import com.veldatia.one.app.home.model.HealthProfileEvent
import com.belnofen.common_library.event.SleepRecordEvent
import com.belnofen.common_library.model.sleep.SleepData
import com.belnofen.common_library.model.sleep.SleepRecord
import com.belnofen.common_library.model.sleep.SleepRecordResp
import com.belnofen.common_library.net.repository.RecordRepository
import com.belnofen.common_library.widgets.dialog.BaseBottomDialogFragmentV2
import de.greenrobot.event.EventBus
import java.util.Calendar
import java.util.Date
import kotlin.math.floor
import kotlinx.android.synthetic.main.dialog_select_sleep_time.view.*
import kotlinx.coroutines.launch

class SelectSleepTimeDialog : BaseBottomDialogFragmentV2() {

    companion object {

        /**
         * Argument key for the record date as a yyyy-MM-dd string; newInstance writes it with the
         * same literal value.
         */
        const val RECORD_ON = "record_on"

        const val SLEEP_DATA = "sleep_data"

        /**
         * When currentDate is null the date key is left out, so recordOn becomes an empty string;
         * when data is null the dialog works as a new entry instead of an edit.
         */
        fun newInstance(currentDate: Long?, data: SleepData? = null): SelectSleepTimeDialog {
            val dialog = SelectSleepTimeDialog()
            val bundle = Bundle()
            currentDate?.let {
                bundle.putString("record_on", DateFormatUtils.date2string(Date(currentDate), "yyyy-MM-dd"))
            }
            data?.let {
                bundle.putSerializable(SLEEP_DATA, it)
            }
            dialog.arguments = bundle
            return dialog
        }
    }

    /**
     * Each save request runs in this scope and is cancelled in onDestroy.
     */
    val coroutineSupport = CoroutineSupport()

    private val recordOn: String by lazy {
        arguments?.getString(RECORD_ON) ?: ""
    }

    /**
     * Date labels become 今天/昨天 only when this is true. It compares against the clock at first
     * access, while currentDay is fixed when the instance is built.
     */
    private val isCurrentDay: Boolean by lazy {
        recordOn == DateFormatUtils.date2string(Date(), "yyyy-MM-dd")
    }

    /**
     * Null means a new record; non-null switches the labels, the initial wheel positions and the
     * date arithmetic in recordSleep to edit mode.
     */
    private val sleepData: SleepData? by lazy {
        if (arguments?.getSerializable(SLEEP_DATA) != null) arguments?.getSerializable(SLEEP_DATA) as SleepData else null
    }

    /**
     * Reference day passed to countDay in getLabelName.
     */
    private val currentDay = DateFormatUtils.date2string(Date(), "yyyy-MM-dd")


    /**
     * Listeners are attached before initView sets the wheel positions; initView then refreshes
     * both labels itself.
     */
    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initListener(view)
        initView(view)
    }

    // 入睡小时从 12 时排到次日 11 时
    private val sleepHoursData = run {
        val list = mutableListOf<String>()
        // Positions 0..11 hold 12..23 o'clock (evening) and positions 12..23 hold 0..11 o'clock
        // (early morning), so every "position in 0..11" check below means an evening bedtime.
        for (i in 12..23) {
            list.add("${i}时")
        }
        for (i in 0..11) {
            list.add("${i}时")
        }
        list
    }
    /**
     * Six 10-minute steps; stored minutes are floored onto them in initView.
     */
    private val minuteData = mutableListOf("0分", "10分", "20分", "30分", "40分", "50分")
    /**
     * Here the position equals the hour, unlike sleepHoursData.
     */
    private val getupHoursData = run {
        val list = mutableListOf<String>()
        for (i in 0..23) {
            list.add("${i}时")
        }
        list
    }

    /**
     * The bedtime listener passes the position because the bedtime date depends on which half of
     * the wheel is chosen. The wake-up listener ignores it because the wake-up date never changes
     * with the wheel.
     */
    private fun initListener(view: View?) {
        view?.wheel_sleep_time_hour?.setOnItemSelectedListener(object : WheelView.OnItemSelectedListener {
            override fun onItemSelected(wheel: WheelView<*>?, data: Any?, position: Int) {
                if (position in 0..sleepHoursData.size - 1) {
                    updateSleepTitle(view.tv_sleep_time_desc, position)
                }
            }

        })

        view?.wheel_getup_time_hour?.setOnItemSelectedListener(object : WheelView.OnItemSelectedListener {
            override fun onItemSelected(wheel: WheelView<*>?, data: Any?, position: Int) {
                if (position in 0..getupHoursData.size - 1) {
                    updateGetupTitle(view.tv_getup_time_desc)
                }
            }

        })

    }

    /**
     * For a new record, an evening hour dates bedtime to the day before recordOn and a morning
     * hour dates it to recordOn. For an edit, the date moves back or forward one day from start_on
     * when the chosen half differs from the stored hour's half. This logic must stay in step with
     * the same branches in recordSleep.
     */
    private fun updateSleepTitle(tvSleepTime: TextView?, position: Int) {
        if (sleepData == null) {
            if (position in 0..11) {
                getLabelName(getPreDay(recordOn)).let {
                    tvSleepTime?.text = if (isDayString(it).not()) DateFormatUtils.string2String(it, "MM-dd") else it
                }
            } else {
                getLabelName(recordOn).let {
                    tvSleepTime?.text = if (isDayString(it).not()) DateFormatUtils.string2String(it, "MM-dd") else it
                }
            }
        } else {
            // All 24 hours appear in sleepHoursData, so this index is always found; for example, a
            // stored hour of 23 gives position 11, the evening half.
            val sleepStartHour =
                    DateFormatUtils.string2Calendar(sleepData?.start_on, "yyyy-MM-dd'T'HH:mm:ss")
                            .get(Calendar.HOUR_OF_DAY)
            val sleepStartHourPosition = sleepHoursData.map {
                it.replace("时", "")
            }.indexOf(sleepStartHour.toString())
            if (position in 0..11) {
                if (sleepStartHourPosition in 0..11) {
                    getLabelName(sleepData?.start_on ?: "").let {
                        tvSleepTime?.text = if (isDayString(it).not()) DateFormatUtils.string2String(it, "MM-dd") else it
                    }
                } else {
                    getLabelName(getPreDay(sleepData?.start_on ?: "")).let {
                        tvSleepTime?.text = if (isDayString(it).not()) DateFormatUtils.string2String(it, "MM-dd") else it
                    }
                }
            } else {
                // Moving a stored evening bedtime to a morning hour crosses midnight, so the label
                // shows the following day.
                if (sleepStartHourPosition in 0..11) {
                    getLabelName(getNextDay(sleepData?.start_on ?: "")).let {
                        tvSleepTime?.text = if (isDayString(it).not()) DateFormatUtils.string2String(it, "MM-dd") else it
                    }
                } else {
                    getLabelName(sleepData?.start_on ?: "").let {
                        tvSleepTime?.text = if (isDayString(it).not()) DateFormatUtils.string2String(it, "MM-dd") else it
                    }
                }
            }

        }
    }

    /**
     * The wake-up date is recordOn for a new record and end_on for an edit.
     */
    private fun updateGetupTitle(tvGetupTime: TextView?) {
        if (sleepData == null) {
            getLabelName(recordOn).let {
                tvGetupTime?.text = if (isDayString(it).not()) DateFormatUtils.string2String(it, "MM-dd") else it
            }
        } else {
            getLabelName(sleepData?.end_on ?: "").let {
                tvGetupTime?.text = if (isDayString(it).not()) DateFormatUtils.string2String(it, "MM-dd") else it
            }
        }
    }

    private fun initView(view: View?) {
        view?.iv_close?.setOnAvoidMultipleClickListener {
            dismiss()
        }
        view?.tv_save?.setOnAvoidMultipleClickListener {
            recordSleep()
        }

        (view?.wheel_sleep_time_hour as WheelView<String>?)?.setData(sleepHoursData)
        (view?.wheel_getup_time_hour as WheelView<String>?)?.setData(getupHoursData)
        (view?.wheel_sleep_time_minute as WheelView<String>?)?.setData(minuteData)
        (view?.wheel_getup_time_minute as WheelView<String>?)?.setData(minuteData)
        // Defaults are 22:30 to 7:30. "22" is at position 10 of the bedtime wheel, "30" at minute
        // position 3 and "7" at wake-up position 7.
        if (sleepData == null) {
            view?.wheel_sleep_time_hour?.setSelectedItemPosition(sleepHoursData.map {
                it.replace("时", "")
            }.indexOf("22"))
            view?.wheel_sleep_time_minute?.setSelectedItemPosition(minuteData.map {
                it.replace("分", "")
            }.indexOf("30"))
            view?.wheel_getup_time_hour?.setSelectedItemPosition(getupHoursData.map {
                it.replace("时", "")
            }.indexOf("7"))
            view?.wheel_getup_time_minute?.setSelectedItemPosition(minuteData.map {
                it.replace("分", "")
            }.indexOf("30"))
        } else {
            val sleepDate = DateFormatUtils.string2Calendar(sleepData?.start_on, "yyyy-MM-dd'T'HH:mm:ss")
            val getupDate = DateFormatUtils.string2Calendar(sleepData?.end_on, "yyyy-MM-dd'T'HH:mm:ss")
            view?.wheel_sleep_time_hour?.setSelectedItemPosition(sleepHoursData.map {
                it.replace("时", "")
            }.indexOf(sleepDate.get(Calendar.HOUR_OF_DAY).toString()))
            // Minutes are floored to the ten below. For example, 37 becomes floor(3.7) × 10 = 30,
            // which selects position 3.
            view?.wheel_sleep_time_minute?.setSelectedItemPosition(minuteData.map {
                it.replace("分", "")
            }.indexOf((floor(sleepDate.get(Calendar.MINUTE) / 10f).toInt() * 10).toString()))
            view?.wheel_getup_time_hour?.setSelectedItemPosition(getupHoursData.map {
                it.replace("时", "")
            }.indexOf(getupDate.get(Calendar.HOUR_OF_DAY).toString()))
            view?.wheel_getup_time_minute?.setSelectedItemPosition(minuteData.map {
                it.replace("分", "")
            }.indexOf((floor(getupDate.get(Calendar.MINUTE) / 10f).toInt() * 10).toString()))
        }

        // The position falls back to 0 (12 o'clock) if the wheel is missing.
        updateSleepTitle(view?.tv_sleep_time_desc, view?.wheel_sleep_time_hour?.selectedItemPosition ?: 0)
        updateGetupTitle(view?.tv_getup_time_desc)
    }

    /**
     * Both Calendars start from a date only. Bedtime is shifted by a day using the same
     * half-of-wheel rules as updateSleepTitle, and then the hour and minute are overwritten from
     * the wheels.
     */
    private fun recordSleep() {
        val sleepTime = Calendar.getInstance()
        val getupTime = Calendar.getInstance()
        if (sleepData == null) {
            val baseDate = DateFormatUtils.string2Calendar(recordOn, "yyyy-MM-dd")
            sleepTime.time = baseDate.time
            getupTime.time = baseDate.time
            // Example: recordOn D with default bedtime position 10 gives 22:30 on D-1 and a
            // wake-up of 7:30 on D.
            if (this.view?.wheel_sleep_time_hour?.selectedItemPosition in 0..11) {
                sleepTime.add(Calendar.DATE, -1)
            }
        } else {
            // Only the date part of the stored timestamps is parsed here; the time comes from the
            // wheels below.
            sleepTime.time = DateFormatUtils.string2Calendar(sleepData?.start_on, "yyyy-MM-dd").time
            getupTime.time = DateFormatUtils.string2Calendar(sleepData?.end_on, "yyyy-MM-dd").time

            val sleepStartHour =
                    DateFormatUtils.string2Calendar(sleepData?.start_on, "yyyy-MM-dd'T'HH:mm:ss")
                            .get(Calendar.HOUR_OF_DAY)
            val sleepStartHourPosition = sleepHoursData.map {
                it.replace("时", "")
            }.indexOf(sleepStartHour.toString())
            if (this.view?.wheel_sleep_time_hour?.selectedItemPosition in 0..11) {
                if (sleepStartHourPosition !in 0..11) {
                    sleepTime.add(Calendar.DATE, -1)
                }
            } else {
                if (sleepStartHourPosition in 0..11) {
                    sleepTime.add(Calendar.DATE, 1)
                }
            }

        }


        // The wheel position is mapped back through the stripped labels, so position 13 on the
        // bedtime wheel gives hour 1.
        sleepTime.apply {
            set(
                    Calendar.HOUR_OF_DAY,
                    sleepHoursData.map { it.replace("时", "") }[view?.wheel_sleep_time_hour?.selectedItemPosition
                            ?: 0].toInt()
            )
            set(
                    Calendar.MINUTE,
                    minuteData.map { it.replace("分", "") }[view?.wheel_sleep_time_minute?.selectedItemPosition
                            ?: 0].toInt()
            )
        }
        getupTime.apply {
            set(
                    Calendar.HOUR_OF_DAY,
                    getupHoursData.map { it.replace("时", "") }[view?.wheel_getup_time_hour?.selectedItemPosition
                            ?: 0].toInt()
            )
            set(
                    Calendar.MINUTE,
                    minuteData.map { it.replace("分", "") }[view?.wheel_getup_time_minute?.selectedItemPosition
                            ?: 0].toInt()
            )
        }
        // Example: bedtime 1:00 (morning half, same day as wake-up) with a wake-up of 0:00 fails
        // this check, shows the toast and sends nothing.
        if (getupTime.timeInMillis <= sleepTime.timeInMillis) {
            BHToastUtil.show("醒来时间应大于入睡时间")
            return
        }
        // Only the request work runs in the coroutine; validation above has already passed.
        coroutineSupport.launch {
            try {
                val sleepStr = DateFormatUtils.calendar2string(sleepTime, "yyyy-MM-dd'T'HH:mm:ss")
                val getupStr = DateFormatUtils.calendar2string(getupTime, "yyyy-MM-dd'T'HH:mm:ss")
                // The record date sent is always recordOn, including when editing.
                val sleepRecord = SleepRecord(sleepStr, getupStr, recordOn)
                Helper.showLog("Sleep", sleepRecord.toString())
                val response = RecordRepository.recordSleep(sleepRecord)
                // On failure, a non-null response shows its message, and a null data value leaves
                // the dialog open so the user can retry.
                val data: SleepRecordResp? = if (response?.success == true) {
                    response.data
                } else {
                    if (response != null) {
                        BHToastUtil.show(response.msg)
                    }
                    null
                }
                // Other screens are notified through both event mechanisms before the dialog
                // closes.
                if (data != null) {
                    EventBusManager.sendEvent(context, "sleep_record_success", true)
                    EventBus.getDefault().post(SleepRecordEvent())
                    EventBus.getDefault().post(HealthProfileEvent())
                    // Only new records open the daily view for the returned id; edits just close.
                    if (sleepData == null) {
                        SleepRouter.toSleepDailyActivity(data.id, true)
                    }
                    dismiss()
                }
            } catch (e: Exception) {
                e.handleError()
                e.printStackTrace()
            }
        }
    }


    /**
     * Delegates to the base show using this fragment's current tag.
     */
    fun show(activity: Activity?, fm: FragmentManager) {
        show(activity, fm, tag)
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The layout supplies the wheels and text views that the synthetic view properties above
        // rely on; a null inflater throws here.
        val view = inflater!!.inflate(R.layout.dialog_select_sleep_time, container, false)
        return view
    }

    //获取前一天的日期
    private fun getPreDay(date: String): String {
        // The Calendar arithmetic carries across month and year boundaries, and only the
        // yyyy-MM-dd part of the input is used.
        val calendar = DateFormatUtils.string2Calendar(date, "yyyy-MM-dd")
        calendar.add(Calendar.DATE, -1)
        val day = calendar.time
        return DateFormatUtils.date2string(day, "yyyy-MM-dd")
    }

    //获取后一天的日期
    private fun getNextDay(date: String): String {
        // Mirrors getPreDay; used when an edited bedtime moves from the evening half to the
        // morning half.
        val calendar = DateFormatUtils.string2Calendar(date, "yyyy-MM-dd")
        calendar.add(Calendar.DATE, 1)
        val day = calendar.time
        return DateFormatUtils.date2string(day, "yyyy-MM-dd")
    }

    /**
     * Relative words are used only when the record date is today. A countDay result of 0 gives 今天
     * and 1 gives 昨天; any other value returns the date unchanged, and callers then reformat it to
     * MM-dd.
     */
    private fun getLabelName(date: String): String {
        if (isCurrentDay) {
            when (DateFormatUtils.countDay(date, currentDay)) {
                0L -> return "今天"
                1L -> return "昨天"
                else -> return date
            }
        } else {
            return date
        }
    }

    /**
     * True for the word labels from getLabelName, which contain no '-', so they are shown as they
     * are instead of being reformatted.
     */
    private fun isDayString(str: String): Boolean {
        return str.contains("-").not()
    }


    override fun onDestroy() {
        // Cancelling before super keeps a pending save from updating a fragment that is being
        // destroyed.
        coroutineSupport.cancelAllJob()
        super.onDestroy()
    }
}
