/*
 * Base fragment for a month calendar of baby records, where subclasses supply the title, the
 * record action, per-day data loading, deletion and adapter binders. updateBottomLayout takes a
 * calendar day, asks getData for it and refills the one Items list behind a shared
 * MultiTypeAdapter, then updates the tips text. initView registers the fragment with EventBus and
 * onDestroy unregisters it. Refresh and delete events end in reloadData. The header shows the
 * current, previous and next month, all derived from mVm.recordOn.
 */
package com.belnofen.baby_library.feed_record.fragment.calendar

import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.allen.library.SuperButton
import com.veldatia.core.util.DateFormatUtils
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.util.extensionfunc.setVisible
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView
import com.belnofen.baby_library.R
import com.belnofen.baby_library.entity.BabyDeleteRecordEvent
import com.belnofen.baby_library.entity.BabyRecordRefreshEvent
import com.belnofen.common_library.base.calendar.BaseCalendarFragment
import com.belnofen.common_library.base.calendar.CalendarUtils
import com.belnofen.common_library.base.calendar.CalendarVM
import com.belnofen.common_library.model.baby.BabyFeedingDay
import com.belnofen.common_library.utils.ListUtil
import de.greenrobot.event.EventBus
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

/**
 * 基础的 宝宝日历界面
 */
abstract class BaseBabyCalendarFragment<VM : CalendarVM> : BaseCalendarFragment<VM>() {
    /**
     * The adapter holds this list by reference, so it is cleared and refilled in place rather than
     * replaced, and the adapter sees new rows after notifyDataSetChanged.
     */
    private val items by lazy {
        Items()
    }
    private val multiTypeAdapter by lazy {
        MultiTypeAdapter(items)
    }

    abstract fun getTitle(): CharSequence?

    // 点击记录按钮
    abstract fun clickRecord()

    // 获取某天的数据
    abstract fun getData(cal: Calendar?, result: (BabyFeedingDay) -> Unit)

    // 删除某一条记录
    abstract fun deleteRecord(recordId: String, function: () -> Unit)

    override fun getLayoutRes(): Int = R.layout.fragment_layout_baby_milk_record

    override fun getCalendarView(): CalendarView? = view!!.findViewById(R.id.calendarView)

    override fun updateBottomLayout(calendar: Calendar?) {
        // The callback clears the list before adding, so each call shows only the records of the
        // day it was given.
        getData(calendar) { babyFeedingDay ->

            items.clear()
            items.addAll(babyFeedingDay.record)
            multiTypeAdapter.notifyDataSetChanged()

            // tv_tips is visible only when the refreshed list has at least one record, but its
            // text is set to the day's title either way.
            view!!.findViewById<TextView>(R.id.tv_tips)?.setVisible(!ListUtil.isEmpty(items))

            view!!.findViewById<TextView>(R.id.tv_tips)?.text = babyFeedingDay.title
        }
    }

    override fun initView() {
        super.initView()
        // The guard keeps EventBus from registering the same instance twice if initView runs
        // again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        view!!.findViewById<TextView>(R.id.tv_record)?.text = getTitle()

        view!!.findViewById<TextView>(R.id.tv_record)?.setOnAvoidMultipleClickListener {
            clickRecord()
        }

        view!!.findViewById<RecyclerView>(R.id.rv_record_history)?.also {
            it.isNestedScrollingEnabled = false
            it.adapter = multiTypeAdapter
            it.layoutManager = LinearLayoutManager(it.context)
        }

        // This runs after the adapter is attached to the RecyclerView, so subclasses register
        // their item binders on the adapter already in use.
        registerAdapter(multiTypeAdapter)
    }

    abstract fun registerAdapter(multiTypeAdapter: MultiTypeAdapter)


    override fun initDataView() {
        // recordOn is parsed as "yyyy-MM" and shown as "yyyy年M月". The next two lines shift it by
        // -1 and +1 month through getYM, then format, parse and format again into the same display
        // pattern.
        view!!.findViewById<TextView>(R.id.txt_date).text = DateFormatUtils.date2string(DateFormatUtils.string2date(mVm.recordOn, "yyyy-MM"), "yyyy年M月")
        view!!.findViewById<TextView>(R.id.tv_previous_date).text = DateFormatUtils.date2string(DateFormatUtils.string2date(DateFormatUtils.date2string(DateFormatUtils.getYM(mVm.recordOn, -1, "yyyy-MM"), "yyyy-MM"), "yyyy-MM"), "yyyy年M月")
        view!!.findViewById<TextView>(R.id.tv_next_date).text = DateFormatUtils.date2string(DateFormatUtils.string2date(DateFormatUtils.date2string(DateFormatUtils.getYM(mVm.recordOn, 1, "yyyy-MM"), "yyyy-MM"), "yyyy-MM"), "yyyy年M月")
    }

    override fun initListener() {
        view!!.findViewById<RelativeLayout>(R.id.rl_left).setOnAvoidMultipleClickListener {
            view!!.findViewById<CalendarView>(R.id.calendarView)?.scrollToPre(true)
        }
        view!!.findViewById<RelativeLayout>(R.id.rl_right).setOnAvoidMultipleClickListener {
            view!!.findViewById<CalendarView>(R.id.calendarView)?.scrollToNext(true)
        }
        // Jumps to the calendar's current year, month and day. The inner lookup finds the same
        // view again, so calendarView and target are one CalendarView.
        view!!.findViewById<SuperButton>(R.id.bt_today)?.setOnAvoidMultipleClickListener {
            view!!.findViewById<CalendarView>(R.id.calendarView)?.also { calendarView ->
                view!!.findViewById<CalendarView>(R.id.calendarView)?.also { target ->
                    target.scrollToCalendar(calendarView.curYear, calendarView.curMonth, calendarView.curDay, false, true)
                }
            }
        }
    }

    /**
     * 按钮与 背景 的变化
     */
    override fun selectDay(isToday: Boolean) {
        // The button is enabled and drawn in the main colour only when isToday is true. Otherwise
        // it is disabled, with grey text and a grey stroke.
        view!!.findViewById<SuperButton>(R.id.bt_today)?.also {

            it.isEnabled = isToday
            it.setTextColor(ContextCompat.getColor(it.context,
                if (isToday) R.color.baby_main_color else R.color.common_color_DFE0E5))

            it.setShapeStrokeColor(ContextCompat.getColor(it.context,
                if (isToday) R.color.baby_main_color else R.color.common_color_DFE0E5)).setUseShape()

        }
    }

    /**
     * Takes a "yyyy-MM-dd" string and stores its month in mVm.recordOn. It then sets
     * mSelectCalendar to that day, adding 1 because java.util.Calendar months count from zero. If
     * the string does not parse, the selection becomes null.
     */
    private fun parseTime(start_time: String) {
        mVm.recordOn = DateFormatUtils.string2String(start_time, "yyyy-MM-dd", "yyyy-MM")
        val cal = DateFormatUtils.string2Calendar(start_time, "yyyy-MM-dd")
        mSelectCalendar = if (cal != null) {
            CalendarUtils.getCalendar(cal[java.util.Calendar.YEAR], cal[java.util.Calendar.MONTH] + 1, cal[java.util.Calendar.DAY_OF_MONTH])
        } else {
            null
        }
    }

    override fun onDestroy() {
        // Unregisters before super.onDestroy, so no further events reach this fragment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
    }

    /**
     * If the event carries a start time, the month and selected day move to it before reloadData.
     * Without one, the current month and day are reloaded as they are.
     */
    fun onEventMainThread(event: BabyRecordRefreshEvent?) {
        event?.start_time?.let { parseTime(it) }
        reloadData()
    }

    /**
     * Events without a recordId are ignored. reloadData runs only inside the callback given to
     * deleteRecord, so the subclass decides when the list refreshes.
     */
    fun onEventMainThread(event: BabyDeleteRecordEvent?) {
        event?.recordId?.let {
            deleteRecord(it) {
                reloadData()
            }
        }
    }

}
