/*
 * Lets the user enter or edit one baby sleep record, held as a start and an end timestamp, inside
 * a parent SleepRecordDialog, and saves, modifies or deletes it through HealthyRepository. Every
 * handler shares the single sleepRecordData holder. onViewCreated seeds a default start unless
 * setSleepRecordData filled it first, the two picker dialogs write into it, and initDateView
 * redraws the labels, the duration and the save button after each change. Saving checks that the
 * end is after the start and at most one day later before it builds the request body. On success,
 * successAction posts refresh events and closes the parent dialog.
 */
package com.belnofen.baby_library.feed_record.fragment

import android.content.Context
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.veldatia.core.eventbus.EventBusManager
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.util.DateFormatUtils
import com.veldatia.core.util.TimeUtils
import com.veldatia.core.util.datepicker.DatePickerHelper
import com.veldatia.core.util.extensionfunc.setInvisible
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.util.extensionfunc.setVisible
import com.belnofen.baby_library.R
import com.belnofen.baby_library.entity.BabyAddRecordEvent
import com.belnofen.baby_library.entity.BabyRecordRefreshEvent
import com.veldatia.core.app.BaseFragment
import com.belnofen.common_library.net.toRequestBody
import com.belnofen.common_library.model.baby.SleepRecordData
import com.belnofen.common_library.net.repository.HealthyRepository
import com.belnofen.common_library.utils.family.FamilyRoleHelper
import com.belnofen.common_library.widgets.dialog.DatePickerV2Dialog
import de.greenrobot.event.EventBus
import io.reactivex.functions.Action
import kotlinx.android.synthetic.main.fragment_sleep_record_manual.*
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import kotlin.math.ceil

class BabySleepRecordFragment : BaseFragment(), DatePickerHelper.TimePickerListener {

    private val babyId by lazy { FamilyRoleHelper.getCurrentRole().id }
    /**
     * Expected in "yyyy-MM-dd" form, as it is parsed with that pattern below; it becomes an empty
     * string when the argument is missing.
     */
    private val recordOn by lazy { arguments?.getString("record_on") ?: "" }
    /**
     * When true, the fragment edits an existing record: the title changes, the delete button
     * shows, and saving calls modifyBabySleep with the record id instead of recordBabySleep.
     */
    private val isDelete by lazy { arguments?.getBoolean("isDelete") ?: false }
    private var sleepRecordData: SleepRecordData? = null
    /**
     * Sent as the "type" field of the save request; setSleepRecordData replaces this default.
     */
    private var type: String = "手动记录"

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater?.inflate(R.layout.fragment_sleep_record_manual, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tv_title?.text = if (isDelete) {
            "修改记录"
        } else {
            "睡眠"
        }
        tv_delete?.setVisible(isDelete)
        tv_change?.setOnAvoidMultipleClickListener {
            (parentFragment as? SleepRecordDialog)?.saveAndSwitchTab(0)
        }
        // Skipped when setSleepRecordData already ran before the view existed, so times passed in
        // by the caller are not overwritten.
        if (sleepRecordData == null) {
            sleepRecordData = SleepRecordData()
            // Builds a default start at the current time of day on the recordOn day, with seconds
            // and millis cleared; if the clock reads 14:37:52, the start becomes 14:37:00 on that
            // day. The fixed fallbacks apply only when recordOn does not parse.
            val recordOnDate = DateFormatUtils.string2Calendar(recordOn, "yyyy-MM-dd")
            val calendar = Calendar.getInstance().apply {
                timeInMillis = TimeUtils.getRealTimeNow()
                set(Calendar.YEAR, recordOnDate?.get(Calendar.YEAR) ?: 2020)
                set(Calendar.MONTH, recordOnDate?.get(Calendar.MONTH) ?: 0)
                set(Calendar.DAY_OF_MONTH, recordOnDate?.get(Calendar.DAY_OF_MONTH) ?: 1)
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
            }
            sleepRecordData?.start_times_tamp = calendar.timeInMillis
        }
        initDateView()
        iv_close?.setOnAvoidMultipleClickListener {
            // Once both times are set, isRecordSleep shows a confirmation dialog and returns true,
            // so closing does not dismiss the form directly; while editing, close always dismisses
            // at once.
            if (isDelete || !isRecordSleep()) {
                (parentFragment as? SleepRecordDialog)?.dismiss()
            }
        }
        sbt_save?.setOnAvoidMultipleClickListener {
            if (sleepRecordData != null) {
                // Checks run in order and stop at the first failure. An equal end and start, then
                // a reversed pair, each show a toast; a span over 86,400,000 ms (24 hours) reveals
                // tv_tips and sends nothing.
                if (sleepRecordData!!.end_times_tamp == sleepRecordData!!.start_times_tamp) {
                    BHToastUtil.show("结束时间必须大于开始时间")
                    return@setOnAvoidMultipleClickListener
                } else if (sleepRecordData!!.end_times_tamp < sleepRecordData!!.start_times_tamp) {
                    BHToastUtil.show("宝宝睡和醒的时间搞反了哦～")
                    return@setOnAvoidMultipleClickListener
                } else if ((sleepRecordData!!.end_times_tamp - sleepRecordData!!.start_times_tamp) > 86400000) {
                    // a record may not span more than one day
                    tv_tips?.setInvisible(false)
                    return@setOnAvoidMultipleClickListener
                }
                var body = HashMap<String, Any>()
                body["baby_id"] = babyId
                body["type"] = type
                // Both times are sent as local "yyyy-MM-dd HH:mm:ss" strings; a null record would
                // give the epoch time.
                body["start_at"] = DateFormatUtils.date2string(Date(sleepRecordData?.start_times_tamp ?: 0), "yyyy-MM-dd HH:mm:ss")
                body["end_at"] = DateFormatUtils.date2string(Date(sleepRecordData?.end_times_tamp ?: 0), "yyyy-MM-dd HH:mm:ss")
                val observable = if (isDelete) {
                    // Only the modify request carries the id; 0 is sent when the record has none.
                    body["id"] = sleepRecordData?.id ?: 0L
                    HealthyRepository.modifyBabySleep(body.toRequestBody(), FamilyRoleHelper.getCurrentRole().token)
                } else {
                    HealthyRepository.recordBabySleep(body.toRequestBody(), FamilyRoleHelper.getCurrentRole().token)
                }
                // The toast runs in doOnComplete before successAction; errors go to
                // HttpErrorConsumer, and the form stays open.
                observable.doOnComplete {
                    BHToastUtil.show("保存成功")
                }.subscribe(successAction, HttpErrorConsumer())
            }
        }
        tv_delete?.setOnAvoidMultipleClickListener {
            // The delete request sends only the record id and uses the same success path as
            // saving.
            HealthyRepository.deleteBabySleep(sleepRecordData?.id ?: 0L, FamilyRoleHelper.getCurrentRole().token)
                .doOnComplete {
                    BHToastUtil.show("删除成功")
                }.subscribe(successAction, HttpErrorConsumer())
        }
        ll_start_time?.setOnAvoidMultipleClickListener {
            val datePicker: DatePickerV2Dialog = DatePickerV2Dialog.newInstance(sleepRecordData?.start_times_tamp
                    ?: TimeUtils.getRealTimeNow())
            // The picked start replaces the stored one, and initDateView then recomputes the
            // duration and the save button state.
            datePicker.setOnTimePickerListener { startTime ->
                sleepRecordData?.start_times_tamp = startTime
                initDateView()
            }.show(childFragmentManager, "DatePickerDialog")
        }
        ll_end_time?.setOnAvoidMultipleClickListener {
            // The end picker opens at the existing end if one is set, otherwise at the start, and
            // only falls back to now when both are missing.
            val realTimeNow = if ((sleepRecordData?.end_times_tamp ?: 0) > 0) {
                sleepRecordData?.end_times_tamp ?: TimeUtils.getRealTimeNow()
            } else {
                sleepRecordData?.start_times_tamp ?: TimeUtils.getRealTimeNow()
            }
            DatePickerV2Dialog.newInstance(realTimeNow).setOnTimePickerListener { endTime ->
                sleepRecordData?.end_times_tamp = endTime
                initDateView()
            }.show(childFragmentManager, "DatePickerDialog")
        }
    }

    /**
     * Built at construction but run only after a request completes. It posts a refresh event keyed
     * by the start time string, sends the two named events through EventBusManager, then closes
     * the parent dialog.
     */
    private val successAction = Action {
        EventBus.getDefault().post(BabyRecordRefreshEvent(
                DateFormatUtils.date2string(Date(sleepRecordData?.start_times_tamp ?: 0),
                        "yyyy-MM-dd HH:mm:ss")))
        EventBusManager.sendEvent(context, "BABY_sleep_duration_histogram_refresh", true)
        EventBusManager.sendEvent(context, "baby_refresh_baby_home_event", BabyAddRecordEvent())
        (parentFragment as? SleepRecordDialog)?.dismiss()
    }

    /**
     * Required by DatePickerHelper.TimePickerListener; it does nothing here, since the pickers
     * report back through DatePickerV2Dialog listeners instead.
     */
    override fun onTimePicker(date: Date?, isAll: Boolean) {

    }

    /**
     * Copies only the start, the end and the id into this fragment's own holder, so later picker
     * edits do not touch the caller's object. Views that do not exist yet are skipped through the
     * ?. calls.
     */
    fun setSleepRecordData(sleepRecordData: SleepRecordData, type: String) {
        this.type = type
        if (this.sleepRecordData == null) {
            this.sleepRecordData = SleepRecordData()
        }
        this.sleepRecordData?.apply {
            start_times_tamp = sleepRecordData.start_times_tamp
            end_times_tamp = sleepRecordData.end_times_tamp
            id = sleepRecordData.id
        }
        initDateView()
    }

    private fun initDateView() {
        if (sleepRecordData == null) {
            sleepRecordData = SleepRecordData()
        }
        tv_start_time?.text = if ((sleepRecordData?.start_times_tamp ?: 0) <= 0) {
            "请选择开始时间"
        } else {
            DateFormatUtils.date2string(Date(sleepRecordData?.start_times_tamp ?: 0), "yyyy-MM-dd HH:mm")
        }
        tv_end_time?.text = if ((sleepRecordData?.end_times_tamp ?: 0) <= 0) {
            "请选择结束时间"
        } else {
            DateFormatUtils.date2string(Date(sleepRecordData?.end_times_tamp ?: 0), "yyyy-MM-dd HH:mm")
        }
        // The duration and an enabled save button appear only when both times are positive;
        // otherwise the save button is disabled and greyed.
        if (sleepRecordData!!.start_times_tamp > 0 && sleepRecordData!!.end_times_tamp > 0) {
            tv_change?.setInvisible(true)
            tv_all_time_title?.setInvisible(false)
            tv_all_time?.setInvisible(false)
            tv_all_time_unit?.setInvisible(false)
            // Converts milliseconds to seconds, then rounds up to whole minutes. For example,
            // 3,601,000 ms gives 3601 s and 60.02 min, shown as 61. Math.abs makes a reversed pair
            // show a positive number of minutes.
            var duration = ((sleepRecordData!!.end_times_tamp - sleepRecordData!!.start_times_tamp) / 1000).toFloat()
            duration = (ceil((duration / 60).toDouble())).toFloat()
            tv_all_time?.text = Math.abs(duration.toInt()).toString()
            sbt_save?.apply {
                isEnabled = true
                setShapeSolidColor(ContextCompat.getColor(activity as Context,
                        R.color.baby_main_color))
                setUseShape()
                setTextColor(ContextCompat.getColor(activity as Context, R.color.white))
            }
            // This only hides the over-one-day tip, once the span is back within 24 hours; the tip
            // is shown only by the save handler.
            if ((sleepRecordData!!.end_times_tamp - sleepRecordData!!.start_times_tamp) <= 86400000) {
                tv_tips?.setInvisible(true)
            }
        } else {
            // The switch-tab link stays hidden when recordOn is not today or a record is being
            // edited.
            tv_change?.setInvisible(DateFormatUtils.isToday(recordOn) == false || isDelete)
            tv_all_time_title?.setInvisible(true)
            tv_all_time?.setInvisible(true)
            tv_all_time_unit?.setInvisible(true)
            sbt_save?.apply {
                isEnabled = false
                setShapeSolidColor(ContextCompat.getColor(activity as Context,
                        R.color.color_EEEFF3))
                setUseShape()
                setTextColor(ContextCompat.getColor(activity as Context, R.color.color_A8ACBC))
            }
        }
    }

    /**
     * Returns true and shows BabyRecordTipDialog when both times are filled in. Its right()
     * dismisses the parent SleepRecordDialog, and its left() calls dismiss(). It returns false
     * when the record is missing or incomplete, and the caller then closes the form itself.
     */
    private fun isRecordSleep(): Boolean {
        sleepRecordData?.apply {
            if (start_times_tamp > 0 && end_times_tamp > 0) {
                val recordTipDialog = BabyRecordTipDialog().apply {
                    setICommonDialogListener(object : BabyRecordTipDialog.ICommonDialogListener {
                        override fun left() {
                            dismiss()
                        }

                        override fun right() {
                            (this@BabySleepRecordFragment.parentFragment as? SleepRecordDialog)?.dismiss()
                        }
                    })
                }
                recordTipDialog.show(recordTipDialog.activity, childFragmentManager)
                return true
            }
        }
        return false
    }
}
