/*
 * Shows a month calendar of sleep and nap records and lists the selected day's entries beneath it.
 * BaseCalendarFragment drives the flow: it calls selectDay for the Today button state,
 * transformDate for month keys, initDataView for the month labels, and updateBottomLayout with
 * each selected day. updateBottomLayout turns the day's SleepData from recordMap into
 * SleepRestModel rows in the shared item list, which multiTypeAdapter renders through
 * SleepRecordVB. Two event channels feed it: greenrobot EventBus delivers ModifyRestRecordEvent to
 * onEventMainThread, and EventBusManager maps the named string events. Either path can reload the
 * data, open a screen or open a dialog, and every dialog is shown on childFragmentManager.
 */
package com.belnofen.sleep_library.fragment

import android.content.Context
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.widget.RelativeLayout
import android.widget.TextView
import android.arch.lifecycle.LifecycleObserver
import com.allen.library.SuperButton
import com.veldatia.core.eventbus.EventBusManager
import com.veldatia.core.eventbus.EventListener
import com.veldatia.core.util.AppUtils
import com.veldatia.core.util.DateFormatUtils
import com.veldatia.core.util.TimeUtils
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.util.extensionfunc.setVisible
import com.veldatia.core.database.BaseUserRepository
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView
import com.belnofen.common_library.base.calendar.BaseCalendarFragment
import com.belnofen.common_library.model.sleep.RestData
import com.belnofen.common_library.model.sleep.SleepData
import com.belnofen.common_library.router.toDataSynSetting
import com.belnofen.common_library.utils.ListUtil
import com.belnofen.common_library.utils.ViewUtils
import com.belnofen.sleep_library.R
import com.belnofen.sleep_library.adapter.SleepRecordVB
import com.belnofen.sleep_library.dialog.SleepSettingMenuDialogFragment
import com.belnofen.sleep_library.model.ModifyRestRecordEvent
import com.belnofen.sleep_library.model.RestAlarmDB
import com.belnofen.sleep_library.model.SleepRestModel
import com.belnofen.sleep_library.utils.SleepRouter
import com.belnofen.sleep_library.utils.SleepSensorsUtils
import com.belnofen.sleep_library.vm.SleepRecordVM
import com.belnofen.sleep_library.widget.SelectRestTimeDialog
import com.belnofen.sleep_library.widget.SelectSleepTimeDialog
import de.greenrobot.event.EventBus
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter
import org.litepal.LitePal

/**
 * Depends on mVm, recordMap, mSelectCalendar and coroutineSupport from the base class; the layout
 * must contain every id looked up here, because most lookups go through requireView and are not
 * null-checked.
 */
class SleepRecordFragment : BaseCalendarFragment<SleepRecordVM>() {

    /**
     * requireView throws if called before the view exists or after it is destroyed, so the base
     * class may only ask for the calendar while the view is live.
     */
    override fun getCalendarView(): CalendarView? = requireView().findViewById<CalendarView>(R.id.calendarView)

    /**
     * Holds the record of the day last passed to updateBottomLayout, or null when recordMap has no
     * SleepData for that day.
     */
    private var mSleepData: SleepData? = null
    /**
     * The same list instance is passed to the adapter, so updateBottomLayout mutates it in place
     * and then calls notifyDataSetChanged instead of swapping lists.
     */
    private val item by lazy {
        Items()
    }

    private val multiTypeAdapter: MultiTypeAdapter by lazy {
        MultiTypeAdapter(item)
    }

    /**
     * isToday is forwarded unchanged, so the Today button is enabled exactly when this flag is
     * true.
     */
    override fun selectDay(isToday: Boolean) {
        setTodayStatus(isToday)
    }

    override fun providerVM(): Class<SleepRecordVM> = SleepRecordVM::class.java

    override fun getLayoutRes(): Int = R.layout.frag_sleep_calendar

    /**
     * Registration is guarded because greenrobot EventBus throws when an already registered
     * subscriber is registered again, which can happen if initView runs more than once; onDestroy
     * undoes it.
     */
    override fun initView() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        super.initView()
        val rvSleep = requireView().findViewById<RecyclerView>(R.id.rv_sleep)
        rvSleep?.apply {
            adapter = multiTypeAdapter
            isNestedScrollingEnabled = false
            // The binder must be registered before rows are added, or the adapter cannot find a
            // binder for SleepRestModel items.
            multiTypeAdapter.register(SleepRestModel::class.java, SleepRecordVB(coroutineSupport,context,childFragmentManager))
        }
        // The nap button label depends only on whether a RestAlarmDB row exists for the current
        // user key; no other field of the row is read.
        val restAlarmDB = LitePal.where(
            "user_key = ?",
            BaseUserRepository.getUserKey()
        ).findFirst(RestAlarmDB::class.java)

        val sbtRecordRest = requireView().findViewById<SuperButton>(R.id.sbt_record_rest)
        sbtRecordRest?.apply {
            text = if (restAlarmDB == null) "记录小憩" else "小憩中"
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        initToolbar()
        super.initData(savedInstanceState)
        // Arguments are only set by newInstance, which writes MODIFY_REST only together with
        // REST_DATA, so the modify dialog opens right after data setup when both are present.
        if (arguments?.getBoolean(MODIFY_REST) == true) {
            val restData = arguments?.getSerializable(REST_DATA) as? RestData
            restData?.let {
                SelectRestTimeDialog.newInstance(TimeUtils.getRealTimeNow(), it)
                    .show(childFragmentManager)
            }
        }
    }

    /**
     * Both listeners ignore their Boolean payload: a record success reloads the calendar data, and
     * the sync menu event opens the data sync settings with "sleep".
     */
    override fun createEvent(): LifecycleObserver {
        return EventBusManager(activity as Context).register(
            "sleep_record_success",
            object : EventListener<Boolean> {
                override fun event(eventBean: Boolean) {
                    reloadData()
                }
            }).register("sleep_data_sync_menu_event", object :
            EventListener<Boolean> {
            override fun event(eventBean: Boolean) {
                toDataSynSetting("sleep")
            }
        })
    }


    private fun initToolbar() {
        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        toolbar.setNavigationIcon(R.drawable.ic_sleep_arrow_back_white)
        // Top padding equal to the status bar height keeps the toolbar below the status bar.
        requireView().findViewById<AppBarLayout>(R.id.appbar).setPadding(0, ViewUtils.getStatusBarHeight(), 0, 0)
        toolbar.title = "睡眠记录"
        toolbar.setNavigationOnClickListener { activity?.finish() }
        // The settings menu and its click handler exist only when this device check passes;
        // otherwise the toolbar has just the back arrow.
        if (AppUtils.isHuaWei()) {
            toolbar.inflateMenu(R.menu.menu_setting_white)
            toolbar.setOnMenuItemClickListener {
                if (it.itemId == R.id.action_setting) {
                    val menuDialogFragment = SleepSettingMenuDialogFragment.newInstance()
                    menuDialogFragment.show(requireActivity().supportFragmentManager,"SleepSettingMenuDialogFragment")
                    true
                }else{
                    // Any other item falls through to the fragment's default handling and its
                    // result.
                    super.onOptionsItemSelected(it)
                }
            }

        }
    }

    override fun initDataView() {
        val txtDate = requireView().findViewById<TextView>(R.id.txt_date)
        // mVm.recordOn is read as a yyyyMM string and shown as the year and month with Chinese
        // unit labels.
        txtDate.text = DateFormatUtils.date2string(
            DateFormatUtils.string2date(mVm.recordOn, "yyyyMM"),
            "yyyy年M月"
        )

        val tvPreviousDate = requireView().findViewById<TextView>(R.id.tv_previous_date)
        // getYM shifts recordOn by one month back; the result is formatted to yyyyMM, parsed again
        // and then formatted for display, and the next-month label below does the same with +1.
        tvPreviousDate.text =
            DateFormatUtils.date2string(
                DateFormatUtils.string2date(
                    DateFormatUtils.date2string(
                        DateFormatUtils.getYM(
                            mVm.recordOn,
                            -1
                        ), "yyyyMM"
                    ),
                    "yyyyMM"
                ),
                "yyyy年M月"
            )


        val tvNextDate = requireView().findViewById<TextView>(R.id.tv_next_date)
        tvNextDate.text =
            DateFormatUtils.date2string(
                DateFormatUtils.string2date(
                    DateFormatUtils.date2string(
                        DateFormatUtils.getYM(
                            mVm.recordOn, 1
                        ), "yyyyMM"
                    ),
                    "yyyyMM"
                ),
                "yyyy年M月"
            )
    }

    override fun initListener() {
        val rlLeft = requireView().findViewById<RelativeLayout>(R.id.rl_left)
        // The arrows only scroll the calendar; month labels and data are expected to refresh
        // through the base class's month-change handling.
        rlLeft.setOnAvoidMultipleClickListener {
            requireView().findViewById<CalendarView>(
                R.id.calendarView
            )?.scrollToPre(true)
        }
        val rlRight = requireView().findViewById<RelativeLayout>(R.id.rl_right)
        rlRight.setOnAvoidMultipleClickListener {
            requireView().findViewById<CalendarView>(
                R.id.calendarView
            )?.scrollToNext(true)
        }


        val sbtRecordSleep = requireView().findViewById<SuperButton>(R.id.sbt_record_sleep)
        sbtRecordSleep?.apply {
            setOnAvoidMultipleClickListener {
                SleepSensorsUtils.app_click_record_sleep()
                // mSelectCalendar may be null, and then the dialog gets a null time.
                SelectSleepTimeDialog.newInstance(mSelectCalendar?.timeInMillis)
                    .show(childFragmentManager)
            }
        }

        val sbtRecordRest = requireView().findViewById<SuperButton>(R.id.sbt_record_rest)
        sbtRecordRest?.apply {
            setOnAvoidMultipleClickListener {
                // A nap on the current day goes to the live rest-record screen, and any other day
                // opens the time picker for the selected date; each branch reports a different
                // source string.
                if (mSelectCalendar?.isCurrentDay == true) {
                    SleepSensorsUtils.app_click_record_nap("sleep_calendar_today")
                    SleepRouter.toRestRecordActivity()
                } else {
                    SleepSensorsUtils.app_click_record_nap("sleep_calendar_other")
                    SelectRestTimeDialog.newInstance(mSelectCalendar?.timeInMillis)
                        .show(childFragmentManager)
                }
            }
        }


        val btToday = requireView().findViewById<SuperButton>(R.id.bt_today)
        // Scrolls to the calendar's own current year, month and day; the trailing flags are passed
        // as given to scrollToCalendar.
        btToday.setOnAvoidMultipleClickListener {
            requireView().findViewById<CalendarView>(
                R.id.calendarView
            )?.let {
                requireView().findViewById<CalendarView>(
                    R.id.calendarView
                )?.scrollToCalendar(it.curYear, it.curMonth, it.curDay, false, true)
            }
        }
    }

    /**
     * The text and stroke share one colour pair, so enabled and disabled states stay visually
     * consistent.
     */
    private fun setTodayStatus(isEnable: Boolean) {
        val btToday = requireView().findViewById<SuperButton>(R.id.bt_today)
        btToday?.apply {
            isEnabled = isEnable
            setTextColor(
                ContextCompat.getColor(
                    btToday.context,
                    if (isEnable) R.color.color_746ABA else R.color.common_color_DFE0E5
                )
            )
            setShapeStrokeColor(
                ContextCompat.getColor(
                    btToday.context,
                    if (isEnable) R.color.color_746ABA else R.color.common_color_DFE0E5
                )
            ).setUseShape()
        }
    }

    /**
     * Zero-pads single-digit months so keys stay six characters: month 3 gives the year followed
     * by "03", while month 11 gives the year followed by "11".
     */
    override fun transformDate(year: Int, month: Int) =
        if (month < 10) "${year}0${month}" else "${year}${month}"

    override fun updateBottomLayout(calendar: com.haibin.calendarview.Calendar?) {
        // recordMap is keyed by the calendar's string form; a missing key or a value of another
        // type leaves mSleepData null and the list empty.
        mSleepData = recordMap[calendar?.toString()] as? SleepData
        item.clear()
        mSleepData?.let { data ->
            if (data.total_duration > 0) {
                item.add(SleepRestModel().apply {
                    id = data.id
                    type = "sleep"
                    record_on = data.record_on
                    start_on = data.start_on
                    end_on = data.end_on
                    total_duration = data.total_duration
                })
            }
            // Each nap in show_nap becomes a "rest" row after the sleep row, in list order.
            if (!ListUtil.isEmpty(data.show_nap)) {
                data.show_nap.forEach {
                    item.add(SleepRestModel().apply {
                        id = it.id
                        type = "rest"
                        record_on = it.record_on
                        start_on = it.start_on
                        end_on = it.end_on
                        total_duration = it.total_duration
                    })
                }
            }
        }
        multiTypeAdapter.notifyDataSetChanged()
        // The record-sleep button is visible only when no "sleep" row was built, so a day with a
        // recorded sleep hides it.
        val isSleepEmpty =
            item.filterIsInstance<SleepRestModel>().filter { it.type == "sleep" }.isEmpty()
        val sbtRecordSleep = requireView().findViewById<SuperButton>(R.id.sbt_record_sleep)
        sbtRecordSleep?.apply {
            setVisible(isSleepEmpty)
        }
    }

    override fun onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
    }

    /**
     * Named with EventBus's onEventMainThread convention so ModifyRestRecordEvent is delivered on
     * the main thread; a null event or null restData does nothing.
     */
    fun onEventMainThread(event: ModifyRestRecordEvent?) {
        val restData = event?.restData
        restData?.let {
            SelectRestTimeDialog.newInstance(TimeUtils.getRealTimeNow(), it)
                .show(childFragmentManager)
        }
    }

    companion object {
        private const val MODIFY_REST = "modify_rest"
        private const val REST_DATA = "rest_data"

        /**
         * @param isModify 是否修改记录[RestData]
         * @param restData
         */
        @JvmStatic
        fun newInstance(isModify: Boolean = false, restData: RestData?): SleepRecordFragment {
            // arguments is always set, even to an empty Bundle, so initData can read it without a
            // null check on the bundle itself.
            val sleepRecordFragment = SleepRecordFragment()
            Bundle().apply {
                // Passing isModify without restData stores nothing, which opens the fragment in
                // plain browse mode.
                if (isModify && restData != null) {
                    putBoolean(MODIFY_REST, true)
                    putSerializable(REST_DATA, restData)
                }
                sleepRecordFragment.arguments = this
            }
            return sleepRecordFragment
        }
    }

}
