/*
 * Shows a month calendar of sleep records and, for the chosen day, lists that day's night sleep
 * and naps in a RecyclerView, with buttons to record new ones. The inherited mVm, recordMap and
 * mSelectCalendar supply the month string, the per-day records and the chosen day, and
 * updateBottomLayout turns the day's SleepData into SleepRestModel rows in the shared item list. A
 * rest-time dialog can open in three ways: from creation arguments in initData, from a greenrobot
 * ModifyRestRecordEvent, or from the nap button. The greenrobot bus is registered in initView and
 * released in onDestroy, while named events go through EventBusManager.
 */
package com.veldatia.tools_library.sleep_record.ui.fragment

import android.os.Bundle
import android.support.v4.content.ContextCompat

import com.veldatia.core.database.BaseUserRepository
import com.veldatia.core.eventbus.EventBusManager
import com.veldatia.core.eventbus.EventListener
import com.veldatia.core.util.AppUtils
import com.veldatia.core.util.DateFormatUtils
import com.veldatia.core.util.TimeUtils
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.util.extensionfunc.setVisible
import com.veldatia.tools_library.R
import com.veldatia.tools_library.sleep_record.SleepRouter
import com.veldatia.tools_library.sleep_record.bean.SleepRecordVM
import com.veldatia.tools_library.sleep_record.entity.ModifyRestRecordEvent
import com.belnofen.sleep_library.model.RestAlarmDB
import com.veldatia.tools_library.sleep_record.entity.SleepRestModel
import com.veldatia.tools_library.sleep_record.ui.adapter.SleepRecordVB
import com.veldatia.tools_library.sleep_record.ui.dialog.SelectRestTimeDialog
import com.veldatia.tools_library.sleep_record.ui.dialog.SelectSleepTimeDialog
import com.veldatia.tools_library.sleep_record.ui.dialog.SleepSettingMenuDialogFragment
import com.veldatia.tools_library.sleep_record.utils.SleepSensorsUtils
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView
import com.belnofen.common_library.base.calendar.BaseCalendarFragment
import com.belnofen.common_library.model.sleep.RestData
import com.belnofen.common_library.model.sleep.SleepData
import com.belnofen.common_library.router.toDataSynSetting
import com.belnofen.common_library.utils.ListUtil
import com.belnofen.common_library.utils.ViewUtils

import de.greenrobot.event.EventBus

import kotlin.jvm.JvmStatic

import kotlinx.android.synthetic.main.frag_sleep_calendar.*

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

import org.litepal.LitePal

/**
 * 睡眠记录
 */
class SleepRecordFragment : BaseCalendarFragment<SleepRecordVM>() {
    /**
     * Holds the record found by the most recent updateBottomLayout call; it is null when recordMap
     * has no SleepData under that day's key.
     */
    private var mSleepData: SleepData? = null
    /**
     * Backing list shared with multiTypeAdapter; updateBottomLayout clears and refills it in
     * place, so the list shows changes only after notifyDataSetChanged.
     */
    private val item = Items()
    private val multiTypeAdapter = MultiTypeAdapter(item)

    override fun getCalendarView(): CalendarView? {
        return calendarView
    }

    override fun selectDay(isToday: Boolean) {
        setTodayStatus(isToday)
    }

    override fun providerVM(): Class<SleepRecordVM> {
        return SleepRecordVM::class.java
    }

    override fun getLayoutRes() = R.layout.frag_sleep_calendar

    override fun initView() {
        // The isRegistered check keeps a repeated initView from registering the same subscriber a
        // second time.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)

        super.initView()
        rv_sleep?.apply {
            adapter = multiTypeAdapter
            isNestedScrollingEnabled = false
            // SleepRestModel is the only type registered, so every entry put into item must be a
            // SleepRestModel.
            multiTypeAdapter.register(SleepRestModel::class.java, SleepRecordVB(coroutineSupport, context, childFragmentManager))

        }
        // Reads the first RestAlarmDB row for the current user key; whether such a row exists
        // picks which of the two fixed labels the nap button shows.
        val restAlarmDB = LitePal.where("user_key = ?", BaseUserRepository.getUserKey()).findFirst(RestAlarmDB::class.java)
        sbt_record_rest?.text =
                if (restAlarmDB != null) "\u5c0f\u61a9\u4e2d"
                else "\u8bb0\u5f55\u5c0f\u61a9"
    }

    override fun initData(savedInstanceState: Bundle?) {
        initToolbar()
        // The toolbar is set up before the base class initialises its data.
        super.initData(savedInstanceState)

        // These arguments are set only when newInstance got isModify true and a non-null restData,
        // so the dialog opens at once with the current real time and that record.
        if (arguments?.getBoolean("modify_rest") == true) {
            val restData = arguments?.getSerializable("rest_data") as? RestData
            if (restData != null) {
                SelectRestTimeDialog.newInstance(TimeUtils.getRealTimeNow(), restData)
                        .show(activity = activity, fm = childFragmentManager)
            }
        }
    }

    /**
     * Two named listeners: a sleep-record success reloads the calendar data, and the sync-menu
     * event opens the data-sync settings with the key "sleep"; both ignore the Boolean payload.
     */
    override fun createEvent() = EventBusManager(activity)
            .register("sleep_record_success", object : EventListener<Boolean> {
                override fun event(eventBean: Boolean) {
                    reloadData()
                }
            })
            .register("sleep_data_sync_menu_event", object : EventListener<Boolean> {
                override fun event(eventBean: Boolean) {
                    toDataSynSetting("sleep")
                }

            })

    //界面的toolbar设置
    private fun initToolbar() {
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white)
        appbar.setPadding(0, ViewUtils.getStatusBarHeight(), 0, 0)
        toolbar.apply {
            title = "\u7761\u7720\u8bb0\u5f55"
            setNavigationOnClickListener {
                activity?.finish()
            }
            // The settings menu is added only when AppUtils.isHuaWei returns true; otherwise the
            // toolbar has just the back arrow.
            if (AppUtils.isHuaWei()) {
                inflateMenu(R.menu.menu_setting_white)
                setOnMenuItemClickListener {
                    if (it.itemId == R.id.action_setting) {
                        SleepSettingMenuDialogFragment.newInstance().show(activity.supportFragmentManager, "SleepSettingMenuDialogFragment")
                        true
                    } else {
                        // Items other than action_setting fall back to the Fragment's own
                        // onOptionsItemSelected result.
                        super.onOptionsItemSelected(it)
                    }
                }
            }
        }
    }

    /**
     * mVm.recordOn is parsed as yyyyMM and shown with the "yyyy年M月" pattern, so "202403" is shown
     * as 2024年3月; the side labels format getYM(recordOn, -1) and getYM(recordOn, 1) the same way
     * after a round trip through yyyyMM.
     */
    override fun initDataView() {
        txt_date.text =
                DateFormatUtils.date2string(DateFormatUtils.string2date(mVm.recordOn, "yyyyMM"), "yyyy年M月")
        tv_previous_date.text =
                DateFormatUtils.date2string(
                        DateFormatUtils.string2date(DateFormatUtils.date2string(
                                DateFormatUtils.getYM(mVm.recordOn, -1), "yyyyMM"), "yyyyMM"), "yyyy年M月")
        tv_next_date.text =
                DateFormatUtils.date2string(
                        DateFormatUtils.string2date(DateFormatUtils.date2string(
                                DateFormatUtils.getYM(mVm.recordOn, 1), "yyyyMM"), "yyyyMM"), "yyyy年M月")
    }

    override fun initListener() {
        rl_left.setOnAvoidMultipleClickListener {
            calendarView?.scrollToPre(true)
        }

        rl_right.setOnAvoidMultipleClickListener {
            calendarView?.scrollToNext(true)
        }
        sbt_record_sleep?.setOnAvoidMultipleClickListener {
            SleepSensorsUtils.app_click_record_sleep()
            // timeInMillis is passed as it is, so the dialog gets null when no day is selected.
            SelectSleepTimeDialog.newInstance(mSelectCalendar?.timeInMillis)
                    .show(activity = activity, fm = childFragmentManager)
        }
        sbt_record_rest?.setOnAvoidMultipleClickListener {
            // For today, the nap button opens the live rest-recording screen; for any other day,
            // it opens a dialog to enter times. Each case sends its own analytics tag.
            if (mSelectCalendar?.isCurrentDay == true) {
                SleepSensorsUtils.app_click_record_nap("sleep_calendar_today")
                SleepRouter.toRestRecordActivity()
            } else {
                SleepSensorsUtils.app_click_record_nap("sleep_calendar_other")
                SelectRestTimeDialog.newInstance(mSelectCalendar?.timeInMillis)
                        .show(activity = activity, fm = childFragmentManager)
            }
        }
        bt_today.setOnAvoidMultipleClickListener {
            calendarView?.let {
                // Scrolls back to the calendar's own current year, month and day.
                calendarView?.scrollToCalendar(it.curYear, it.curMonth, it.curDay, false, true)
            }
        }
    }

    /**
     * Colour follows the enabled flag: color_746ABA for the text and outline when enabled,
     * common_color_DFE0E5 when disabled.
     */
    private fun setTodayStatus(isEnable: Boolean) {
        bt_today?.apply {
            isEnabled = isEnable
            setTextColor(ContextCompat.getColor(this.context, if (isEnable) R.color.color_746ABA else R.color.common_color_DFE0E5))
            setShapeStrokeColor(ContextCompat.getColor(this.context, if (isEnable) R.color.color_746ABA else R.color.common_color_DFE0E5)).setUseShape()
        }
    }

    /**
     * 年月拼成 yyyyMM，月份不足两位时补 0
     */
    override fun transformDate(year: Int, month: Int): String {
        // For example, (2024, 3) gives "202403" and (2024, 11) gives "202411", which matches the
        // yyyyMM form parsed in initDataView.
        return if (month < 10) {
            "${year}0$month"
        } else {
            "$year$month"
        }
    }

    override fun updateBottomLayout(calendar: Calendar?) {

        // A day with no entry, or an entry that is not SleepData, leaves mSleepData null, so item
        // stays empty and only the adapter refresh below runs.
        mSleepData = recordMap[calendar?.toString()] as? SleepData
        item.clear()
        mSleepData?.run {
            // The night-sleep row is added only for a positive total_duration, so a zero-length
            // record shows just its naps.
            if (total_duration > 0) {
                item.add(SleepRestModel().apply {
                    this.id = this@run.id
                    this.type = "sleep"
                    record_on = this@run.record_on
                    start_on = this@run.start_on
                    end_on = this@run.end_on
                    total_duration = this@run.total_duration
                })
            }

            // Nap rows follow the sleep row in show_nap order, each tagged "rest" so the view
            // binder can tell them apart.
            if (!ListUtil.isEmpty(mSleepData?.show_nap)) {
                mSleepData?.show_nap?.forEach {
                    item.add(SleepRestModel().apply {
                        this.id = it.id
                        this.type = "rest"
                        record_on = it.record_on
                        start_on = it.start_on
                        end_on = it.end_on
                        total_duration = it.total_duration
                    })
                }
            }

        }
        multiTypeAdapter.notifyDataSetChanged()

        // The record-sleep button is shown only when no "sleep" row was added; a day that has only
        // naps still offers it.
        val sleedList = item.filterIsInstance<SleepRestModel>().filter { it.type == "sleep" }
        sbt_record_sleep?.setVisible(sleedList.isEmpty())
    }

    override fun onDestroy() {
        // Matches the registration in initView so the bus stops delivering events to this
        // fragment.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Under greenrobot EventBus's naming rule, this is called on the main thread; a null event or
     * null restData opens nothing.
     */
    fun onEventMainThread(event: ModifyRestRecordEvent?) {
        event?.restData?.let { restData ->
            SelectRestTimeDialog.newInstance(TimeUtils.getRealTimeNow(), restData)
                    .show(activity = activity, fm = childFragmentManager)
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(isModify: Boolean = false, restData: RestData?): SleepRecordFragment {
            return SleepRecordFragment().apply {
                arguments = Bundle().also {
                    // Both keys are written only together; otherwise the bundle stays empty and
                    // initData opens no dialog.
                    if (isModify && restData != null) {
                        it.putBoolean("modify_rest", true)
                        it.putSerializable("rest_data", restData)
                    }
                }
            }
        }
    }
}
