/*
 * Shows a month calendar with per-day records from PoopRecordVM, a list of the selected day's
 * records, and a button that opens a web page to add a record. The view model is reloaded on every
 * resume, every month change and every list change. Its record LiveData fills a map from date
 * string to records, and selecting a day copies that day's entry into the adapter's Items. Two
 * flags decide what happens when fresh data lands: isJumpCurrent selects today once after the
 * first load, and isAddPoopRecord posts PoopRecordEvent and scrolls back to the selected day.
 * Future days are blocked through the intercept listener.
 */
package com.veldatia.one.app.tools.poop.ui.fragment

import android.annotation.SuppressLint
import android.arch.lifecycle.Observer
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.allen.library.SuperButton
import com.veldatia.one.R
import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.util.DateFormatUtils
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.app.common.sensors.SensorsUtils
import com.veldatia.one.app.common.ui.activity.BrowserActivity
import com.veldatia.one.app.tools.poop.event.PoopRecordEvent
import com.veldatia.tools_library.poop_record.bean.PoopRecordVM
import com.veldatia.tools_library.poop_record.entity.Record
import com.veldatia.one.app.tools.poop.ui.viewbinder.PoopRecordVB
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView
import com.belnofen.common_library.base.BaseVMFragment
import com.belnofen.common_library.utils.DietitianUrlUtils
import com.belnofen.common_library.utils.ListUtil

import de.greenrobot.event.EventBus

import java.util.Date

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

/**
 * Describe: 大便
 */

class PoopRecordFragment : BaseVMFragment<PoopRecordVM>(), CalendarView.OnCalendarSelectListener,
        CalendarView.OnCalendarInterceptListener, CalendarView.OnMonthChangeListener {

    /**
     * Backing list shared with multiTypeAdapter; it is changed in place, so each change must be
     * followed by a notify call on the adapter.
     */
    private val items: Items by lazy {
        Items()
    }

    private val multiTypeAdapter: MultiTypeAdapter by lazy {
        MultiTypeAdapter(items)
    }

    /**
     * Day whose records are listed and that the add button targets; null until the first load or a
     * selection.
     */
    private var mSelectCalendar: Calendar? = null

    /**
     * Raised before data is expected to change (add button, month change to a non-future month,
     * binder callback); the next record update consumes it.
     */
    private var isAddPoopRecord = false

    /**
     * True only until the first record update, which then selects today.
     */
    private var isJumpCurrent = true

    /**
     * Keyed by the server's calendar string; updateRvData looks entries up by the Calendar's
     * string form, so both must use the same format. Entries are overwritten per key and never
     * removed.
     */
    private val mPoopRecordMap = mutableMapOf<String, List<Record>>()

    override fun initData(savedInstanceState: Bundle?) {

        initListener()
        initView()
        observerLiveData()
    }

    /**
     * 每次回到页面都刷新数据
     */
    override fun onResume() {
        super.onResume()
        // Refetch so records added through the browser page opened by the add button appear when
        // the user returns.
        mVm.initData()
    }

    private fun observerLiveData() {

        //更新日历上色块的数据
        mVm.updateCalendarLiveDta.observe(this, Observer {

            view?.findViewById<CalendarView>(R.id.calendarView)?.setSchemeDate(it)
        })

        //更新日历上列表的数据
        mVm.poopRecordLiveDta.observe(this, Observer {
            //先把后台数据处理为日期 ——》list体的map

            it?.forEach { data ->
                mPoopRecordMap[data.calendar] = data.records
            }
            // First arrival only: select today and scroll there; the final true lets the calendar
            // run the select listener, which fills the list through updateRvData.
            if (isJumpCurrent) {
                //请求成功后跳转为当天的
                view?.findViewById<CalendarView>(R.id.calendarView)?.let {
                    mSelectCalendar = getCalendar(it.curYear, it.curMonth, it.curDay)

                    view?.findViewById<CalendarView>(R.id.calendarView)?.scrollToCalendar(
                            it.curYear, it.curMonth, it.curDay, false, true
                    )
                }

                isJumpCurrent = false
            }

            // After an add or a month change, notify other screens through EventBus, then scroll
            // to the selected day again so its list is rebuilt from the fresh map.
            if (isAddPoopRecord) {
                isAddPoopRecord = false
                EventBus.getDefault().post(PoopRecordEvent())

                mSelectCalendar?.let { calendar ->
                    this.view?.findViewById<CalendarView>(R.id.calendarView)
                            ?.scrollToCalendar(calendar.year, calendar.month, calendar.day, false, true)
                }
            }
        })
    }

    private fun initView() {

        initDataView()

        // Nested scrolling is turned off so the list scrolls with its parent rather than on its
        // own.
        view?.findViewById<RecyclerView>(R.id.rv_poop_history)?.isNestedScrollingEnabled = false

        view?.findViewById<RecyclerView>(R.id.rv_poop_history)?.layoutManager = LinearLayoutManager(activity)

        view?.findViewById<RecyclerView>(R.id.rv_poop_history)?.adapter = multiTypeAdapter
        //注册列表数据的内容(类型)
        multiTypeAdapter.register(
                Record::class.java,
                PoopRecordVB(
                        {
                            //列表数据变化后的处理
                            if (items.size == 0) {

                                view?.findViewById<LinearLayout>(R.id.ll_poop_count_content)?.visibility = View.INVISIBLE

                            } else {

                                view?.findViewById<LinearLayout>(R.id.ll_poop_count_content)?.visibility = View.VISIBLE

                                view?.findViewById<TextView>(R.id.tv_poop_count)?.text = "${items.size}次"
                            }

                            // Reload month data and post the event so the day markers and other
                            // screens reflect the changed list.
                            mVm.initData()

                            EventBus.getDefault().post(PoopRecordEvent())

                        }
                ) {
                    // This second binder callback only raises the flag, so the scroll back happens
                    // once the next record update arrives.
                    isAddPoopRecord = true
                }
        )

        // Initial jump to today with the last argument false, before any data exists; the 0
        // fallbacks apply only when the calendar view is missing.
        view?.findViewById<CalendarView>(R.id.calendarView)?.scrollToCalendar(
                view?.findViewById<CalendarView>(R.id.calendarView)?.curYear ?: 0,
                view?.findViewById<CalendarView>(R.id.calendarView)?.curMonth ?: 0,
                view?.findViewById<CalendarView>(R.id.calendarView)?.curDay ?: 0,
                false, false
        )
    }

    /**
     * recordOn is a yyyyMM string shown as yyyy年M月, so month 03 reads 3月. The neighbour labels
     * take getYM(recordOn, ∓1), format it as yyyyMM, parse it back and format it the same way.
     */
    private fun initDataView() {
        view?.findViewById<TextView>(R.id.txt_date)?.text =
                DateFormatUtils.date2string(DateFormatUtils.string2date((mVm.recordOn),
                        "yyyyMM"), "yyyy年M月")

        view?.findViewById<TextView>(R.id.tv_previous_date)?.text =
                DateFormatUtils.date2string(
                        DateFormatUtils.string2date(
                                DateFormatUtils.date2string(
                                        DateFormatUtils.getYM(
                                                mVm.recordOn, -1
                                        ), "yyyyMM"
                                ), "yyyyMM"
                        ),
                        "yyyy年M月"
                )

        view?.findViewById<TextView>(R.id.tv_next_date)?.text =
                DateFormatUtils.date2string(
                        DateFormatUtils.string2date(
                                DateFormatUtils.date2string(
                                        DateFormatUtils.getYM(
                                                mVm.recordOn, 1
                                        ), "yyyyMM"
                                ), "yyyyMM"
                        ),
                        "yyyy年M月"
                )
    }

    private fun initListener() {

        /**
         * 注册监听
         */
        view?.findViewById<RelativeLayout>(R.id.rl_left)?.setOnAvoidMultipleClickListener {
            //上月
            view?.findViewById<CalendarView>(R.id.calendarView)?.scrollToPre(true)
        }

        // Next month, mirroring rl_left; the resulting page change is handled in onMonthChange.
        view?.findViewById<RelativeLayout>(R.id.rl_right)?.setOnAvoidMultipleClickListener {
            view?.findViewById<CalendarView>(R.id.calendarView)?.scrollToNext(true)
        }

        // Jump back to today with the select listener invoked, which updates mSelectCalendar, the
        // list and this button's own visibility.
        view?.findViewById<SuperButton>(R.id.bt_today)?.setOnAvoidMultipleClickListener {

            view?.findViewById<CalendarView>(R.id.calendarView)?.let { calendarView ->
                view?.findViewById<CalendarView>(R.id.calendarView)?.scrollToCalendar(
                        calendarView.curYear,
                        calendarView.curMonth,
                        calendarView.curDay,
                        false,
                        true
                )
            }
        }

        /**
         * 月份 切换监听
         */
        view?.findViewById<CalendarView>(R.id.calendarView)?.setOnMonthChangeListener(this)

        /**
         * 日期选择监听
         */
        view?.findViewById<CalendarView>(R.id.calendarView)?.setOnCalendarSelectListener(this)

        /**
         * 日期是否可选的监听
         */
        view?.findViewById<CalendarView>(R.id.calendarView)?.setOnCalendarInterceptListener(this)

        // The flag is raised first so the record update after returning from the browser scrolls
        // back to this day.
        view?.findViewById<SuperButton>(R.id.sbt_record_poop)?.setOnAvoidMultipleClickListener {
            isAddPoopRecord = true

            SensorsUtils.app_click_add_bowel_health()

            // POOP_RECORD is a format string that receives the selected day; the Calendar's string
            // form is parsed as yyyyMMdd and rewritten as yyyy/MM/dd.
            val htmlUrl = String.format(
                    DietitianUrlUtils.POOP_RECORD, DateFormatUtils.date2string(
                    DateFormatUtils.string2date(
                            "$mSelectCalendar", "yyyyMMdd"
                    ), "yyyy/MM/dd"
            )
            )

            BrowserActivity.comeOnBaby(
                    context,
                    "添加", htmlUrl
            )
        }
    }

    /**
     * Handles a calendar page change: preselects the 1st for non-future months, points recordOn at
     * the new month, refreshes the headers and data, then sets the visibility of the list, the add
     * button and the today button.
     */
    override fun onMonthChange(year: Int, month: Int) {

        //不是未来的月份时才选中当月1号
        if (getCalendar(year, month, 1).timeInMillis <= Date().time) {

            // The 1st is preselected only when it is not after now. For a future month,
            // mSelectCalendar keeps its old day, so the check below hides the list and the add
            // button.
            isAddPoopRecord = true
            mSelectCalendar = getCalendar(year, month, 1)
        }

        // Pads to two digits: year Y with month 3 gives Y followed by "03"; month 11 gives Y
        // followed by "11".
        mVm.recordOn = if (month < 10) {
            "$year" + "0$month"
        } else {
            "$year" + "$month"
        }

        initDataView()

        mVm.initData()

        // The year and month are compared here. The list and the add button show only when the
        // selected day is in the month now shown.
        if (mSelectCalendar != null && mSelectCalendar?.year == year && mSelectCalendar?.month == month) {

            // Items still hold whatever updateRvData last put there; the refresh requested above
            // redraws them later.
            if (items.size == 0) {

                view?.findViewById<LinearLayout>(R.id.ll_poop_count_content)?.visibility = View.INVISIBLE

            } else {

                view?.findViewById<LinearLayout>(R.id.ll_poop_count_content)?.visibility = View.VISIBLE

                view?.findViewById<TextView>(R.id.tv_poop_count)?.text = "${items.size}次"
            }

            view?.findViewById<RecyclerView>(R.id.rv_poop_history)?.visibility = View.VISIBLE

            view?.findViewById<SuperButton>(R.id.sbt_record_poop)?.visibility = View.VISIBLE
        } else {
            view?.findViewById<LinearLayout>(R.id.ll_poop_count_content)?.visibility = View.INVISIBLE

            view?.findViewById<RecyclerView>(R.id.rv_poop_history)?.visibility = View.INVISIBLE

            view?.findViewById<SuperButton>(R.id.sbt_record_poop)?.visibility = View.INVISIBLE
        }

        // The today button is hidden only when the shown month number equals the calendar's
        // current month and the selected day equals the current day; only month and day are
        // compared here.
        if (month == view?.findViewById<CalendarView>(R.id.calendarView)?.curMonth) {
            if (mSelectCalendar?.day != view?.findViewById<CalendarView>(R.id.calendarView)?.curDay) {
                view?.findViewById<SuperButton>(R.id.bt_today)?.visibility = View.VISIBLE
            } else {
                view?.findViewById<SuperButton>(R.id.bt_today)?.visibility = View.INVISIBLE
            }
        } else {
            view?.findViewById<SuperButton>(R.id.bt_today)?.visibility = View.VISIBLE
        }
    }

    /**
     * Called for blocked days; the toast shows only for user clicks.
     */
    override fun onCalendarInterceptClick(calendar: Calendar?, isClick: Boolean) {

        if (!isClick) return

        BHToastUtil.show("无法记录未来的日子")
    }

    //重写这个函数之后才会使用上面click
    override fun onCalendarIntercept(calendar: Calendar?): Boolean {

        // True, meaning blocked, when the day's time is after now. A null calendar gives now minus
        // 0, which is positive, so it is not blocked.
        return (Date().time - (calendar?.timeInMillis ?: 0)) < 0
    }

    @SuppressLint("SetTextI18n")
    override fun onCalendarSelect(calendar: Calendar?, isClick: Boolean) {

        // Stores the selection and shows the add button. The today button is shown unless the
        // selection matches the current year, month and day, and then the list is rebuilt.
        mSelectCalendar = calendar

        view?.findViewById<SuperButton>(R.id.sbt_record_poop)?.visibility = View.VISIBLE

        if (mSelectCalendar?.year != view?.findViewById<CalendarView>(R.id.calendarView)?.curYear || mSelectCalendar?.month != view?.findViewById<CalendarView>(R.id.calendarView)?.curMonth || mSelectCalendar?.day != view?.findViewById<CalendarView>(R.id.calendarView)?.curDay) {
            view?.findViewById<SuperButton>(R.id.bt_today)?.visibility = View.VISIBLE
        } else {
            view?.findViewById<SuperButton>(R.id.bt_today)?.visibility = View.INVISIBLE
        }
        updateRvData(calendar)
    }

    private fun updateRvData(calendar: Calendar?) {

        // Lookup by the Calendar's string form; a day with no entry leaves the list empty.
        val list = mPoopRecordMap["$calendar"]

        items.clear()

        if (!ListUtil.isEmpty(list)) {
            items.addAll(list ?: emptyList())
        }

        // The count row and the list hide together when empty; for example, 3 records show "3次".
        if (items.size == 0) {

            view?.findViewById<LinearLayout>(R.id.ll_poop_count_content)?.visibility = View.INVISIBLE

            view?.findViewById<RecyclerView>(R.id.rv_poop_history)?.visibility = View.INVISIBLE
        } else {
            view?.findViewById<LinearLayout>(R.id.ll_poop_count_content)?.visibility = View.VISIBLE

            view?.findViewById<RecyclerView>(R.id.rv_poop_history)?.visibility = View.VISIBLE

            view?.findViewById<TextView>(R.id.tv_poop_count)?.text = "${items.size}次"
        }

        // Items was changed in place, so the adapter must be told to redraw.
        multiTypeAdapter.notifyDataSetChanged()
    }

    /**
     * Builds a bare Calendar with only year, month and day set; it is used for the date
     * comparisons and for timeInMillis in onMonthChange.
     */
    private fun getCalendar(year: Int, month: Int, day: Int): Calendar {
        val calendar = Calendar()
        calendar.year = year
        calendar.month = month
        calendar.day = day
        return calendar
    }

    /**
     * Out-of-range days need no handling here.
     */
    override fun onCalendarOutOfRange(calendar: Calendar?) {}

    override fun getLayoutRes(): Int = R.layout.frag_poop_calendar

    /**
     * Supplies the view model class behind mVm.
     */
    override fun providerVM(): Class<PoopRecordVM> {
        return PoopRecordVM::class.java
    }

}
