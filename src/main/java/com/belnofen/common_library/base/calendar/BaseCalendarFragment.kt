/*
 * Base fragment for a month calendar that shows records: it wires the calendar view's month,
 * select and intercept callbacks to itself, asks the CalendarVM for data and reacts to its two
 * LiveData streams. Scheme marks go straight onto the calendar, while the record list is rebuilt
 * into recordMap after a 100 ms delay and then either refreshes the bottom layout or scrolls back
 * to the selected day. mSelectCalendar and the two flags carry state between the month-change,
 * select and data callbacks. Subclasses supply the view, listeners, per-month view reset, day
 * highlighting and bottom layout.
 */
package com.belnofen.common_library.base.calendar

import android.arch.lifecycle.Observer
import android.os.Bundle
import com.veldatia.core.util.BHToastUtil
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView
import com.haibin.calendarview.CalendarView.OnCalendarInterceptListener
import com.haibin.calendarview.CalendarView.OnCalendarSelectListener
import com.haibin.calendarview.CalendarView.OnMonthChangeListener
import com.belnofen.common_library.base.BaseVMFragment
import java.util.Date

abstract class BaseCalendarFragment<VM : CalendarVM> : BaseVMFragment<VM>(), OnMonthChangeListener,
        OnCalendarSelectListener, OnCalendarInterceptListener {
    /**
     * 是否从添加记录填充数据
     */
    protected var isAddRecord = false
    /**
     * The selected day: today after initView, day 1 of a non-future month after onMonthChange, or
     * whatever onCalendarSelect receives; bottom-layout refreshes and post-reload scrolls read it.
     */
    protected var mSelectCalendar: Calendar? = null
    /**
     * True until the first record delivery, which clears it and refreshes the bottom layout once
     * for the initial selection.
     */
    protected var isJumpCurrent = true
    //记录数据的 Map
    val recordMap = mutableMapOf<String, ICalendarModel>()

    /**
     * Observers are attached and initView sets mSelectCalendar before requestData, so the first
     * delivery already has a selection to show.
     */
    override fun initData(savedInstanceState: Bundle?) {
        getCalendarView()?.setOnMonthChangeListener(this)
        getCalendarView()?.setOnCalendarSelectListener(this)
        getCalendarView()?.setOnCalendarInterceptListener(this)

        initListener()
        observerLiveData()
        initView()
        mVm.requestData()
    }

    open fun initView(){

        initDataView()
        //默认选中今日
        getCalendarView()?.run {
            mSelectCalendar = CalendarUtils.getCalendar(curYear, curMonth, curDay)
            scrollToCalendar(curYear, curMonth, curDay, false, true)
        }
    }

    abstract fun initListener()


    abstract fun getCalendarView(): CalendarView?

    abstract fun initDataView()


    private fun observerLiveData() {
        mVm.updateCalendarLiveDta.observe(this, Observer {
            getCalendarView()?.setSchemeDate(it)
        })

        mVm.recordLiveData.observe(this, Observer { t ->

            getCalendarView()?.postDelayed({

                // recordMap is rebuilt on every delivery, keyed by the string CalendarVM stored
                // through setCalendarStr, which is the scheme Calendar's toString; two records on
                // one day keep the later one.
                recordMap.clear()

                t?.forEach {
                    recordMap[it.getCalendarStr()] = it
                }

                when {
                    // isJumpCurrent wins when both flags are set; isAddRecord then stays true and
                    // is handled on the next delivery.
                    isJumpCurrent -> {
                        isJumpCurrent = false
                        updateBottomLayout(mSelectCalendar)
                    }
                    isAddRecord   -> {
                        isAddRecord = false
                        mSelectCalendar?.run {
                            getCalendarView()?.scrollToCalendar(year, month, day, false, true)
                        }
                    }
                }

            }, 100)
        })
    }

    override fun onCalendarOutOfRange(calendar: Calendar?) {
    }

    override fun onMonthChange(year: Int, month: Int) {
        // Going to a month whose day 1 is not after now selects that day 1 and sets isAddRecord,
        // so the next delivery scrolls to it; a future month keeps the previous selection.
        if (CalendarUtils.getCalendar(year, month, 1).timeInMillis <= Date().time) {
            isAddRecord = true
            mSelectCalendar = CalendarUtils.getCalendar(year, month, 1)
        }
        // recordOn gets the zero-padded month, e.g. month 3 gives a "-03" suffix and month 11
        // gives "-11".
        mVm.recordOn = transformDate(year, month)
        initDataView()
        mVm.requestData()

        updateBottomLayout(mSelectCalendar)

        // selectDay gets false only when the shown month is the current one and the selected day
        // is today; every other case passes true.
        if (year == getCalendarView()?.curYear && month == getCalendarView()?.curMonth) {
            if (mSelectCalendar?.day != getCalendarView()?.curDay) {
                selectDay(true)
            } else {
                selectDay(false)
            }
        } else {
            selectDay(true)
        }
    }


    override fun onCalendarSelect(calendar: Calendar?, isClick: Boolean) {
        mSelectCalendar = calendar
        // Same rule as onMonthChange: false only when today itself is selected.
        if (mSelectCalendar?.year == getCalendarView()?.curYear && mSelectCalendar?.month == getCalendarView()?.curMonth) {
            if (mSelectCalendar?.day == getCalendarView()?.curDay) {
                selectDay(false)
            } else {
                selectDay(true)
            }
        } else {
            selectDay(true)
        }

        updateBottomLayout(mSelectCalendar)
    }

    override fun onCalendarInterceptClick(calendar: Calendar?, isClick: Boolean) {
        // Only real clicks show the toast.
        if (!isClick) {
            return
        }
        BHToastUtil.show("无法记录未来的日子")
    }


    override fun onCalendarIntercept(calendar: Calendar?): Boolean {
        // True for any day after now, which blocks selecting it; a null calendar counts as 0 ms
        // and is never blocked.
        val mday: Long = calendar?.timeInMillis ?: 0L
        return Date().time - mday < 0
    }

    /**
     * 刷新数据
     */
    fun reloadData() {
        // Setting isAddRecord makes the next delivery scroll back to mSelectCalendar, unless
        // isJumpCurrent is still pending.
        isAddRecord = true
        mVm.requestData()
    }

    open fun transformDate(year: Int, month: Int): String {
        return if (month < 10) {
            "$year-0$month"
        } else {
            "$year-$month"
        }
    }

    /**
     * 选中那一天
     */
    abstract fun selectDay(isToday: Boolean)

    /**
     * 更新底部的布局
     */
    abstract fun updateBottomLayout(calendar: Calendar?)
}
