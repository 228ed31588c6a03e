/*
 * Shows a month calendar of bowel records: the user picks a day, sees that day's records, and
 * opens a web page to add one. onResume asks the view model to load data. Each arrival of
 * poopRecordLiveDta refills a map keyed by day string, and selecting a calendar day copies that
 * day's list into the items that back the adapter. A month change stores a new yyyyMM in
 * mVm.recordOn and reloads. isAddPoopRecord is set before a reload whose result must re-select the
 * stored day and post a PoopRecordEvent, and isJumpCurrent makes only the first arrival jump to
 * today.
 */
package com.veldatia.tools_library.poop_record.ui.fragment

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
import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.util.DateFormatUtils
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.tools_library.R
import com.veldatia.tools_library.poop_record.bean.PoopRecordVM
import com.veldatia.tools_library.poop_record.entity.Record
import com.veldatia.tools_library.poop_record.event.PoopRecordEvent
import com.veldatia.tools_library.poop_record.ui.adapter.PoopRecordVB
import com.veldatia.tools_library.poop_record.util.PoopSensorsUtils
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView
import com.belnofen.common_library.base.BaseVMFragment
import com.belnofen.common_library.provider.webProvider
import com.belnofen.common_library.utils.DietitianUrlUtils
import com.belnofen.common_library.utils.ListUtil
import de.greenrobot.event.EventBus
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter
import java.util.Date
import java.util.LinkedHashMap

/**
 * Implements the three CalendarView listener interfaces so it can pass itself to the calendar in
 * initListener.
 */
class PoopRecordFragment : BaseVMFragment<PoopRecordVM>(),
    CalendarView.OnCalendarSelectListener,
    CalendarView.OnCalendarInterceptListener,
    CalendarView.OnMonthChangeListener {
    /**
     * 是否是添加便便
     */
    private var isAddPoopRecord = false

    //记录选中的日期
    private var mSelectCalendar: Calendar? = null

    /**
     * The adapter's backing list. updateRvData clears and refills it, and the record count shown
     * in several places is read from its size.
     */
    private val items: Items = Items()
    private val multiTypeAdapter: MultiTypeAdapter = MultiTypeAdapter(items)

    //每日便便记录数据
    private val mPoopRecordMap: MutableMap<String, List<Record>> = LinkedHashMap()

    //是否是首次进入
    private var isJumpCurrent = true

    override fun providerVM(): Class<PoopRecordVM> {
        return PoopRecordVM::class.java
    }

    override fun getLayoutRes(): Int {
        return R.layout.frag_poop_calendar
    }

    /**
     * initListener and initView use view!!, so both throw if the fragment's view is not set yet.
     * Listeners are attached before initView scrolls the calendar, so any month change caused by
     * that scroll reaches onMonthChange.
     */
    override fun initData(savedInstanceState: Bundle?) {
        initListener()
        initView()
        observerLiveData()
    }

    override fun onResume() {
        super.onResume()

        // Reloads on every resume, so records added in the web page appear when the user returns.
        // The isAddPoopRecord flag then acts on that arrival.
        mVm.initData()
    }

    private fun observerLiveData() {
        mVm.updateCalendarLiveDta.observe(this, Observer {
            view?.findViewById<CalendarView>(R.id.calendarView)?.setSchemeDate(it)
        })

        mVm.poopRecordLiveDta.observe(this, Observer {
            // Each day in the new data replaces its entry. Keys are never removed, so entries from
            // months loaded earlier stay in the map. A null value stores nothing, but the flags
            // below are still handled.
            it?.forEach { data -> mPoopRecordMap[data.calendar] = data.records }
            // Only the first arrival selects today and scrolls to it. Here the scroll passes true
            // as its last argument, unlike the scroll in initView, so that the selection callback
            // can fill the list from the map just filled.
            if (isJumpCurrent) {
                view?.findViewById<CalendarView>(R.id.calendarView)?.run {
                    mSelectCalendar = getCalendar(curYear, curMonth, curDay)
                    view?.findViewById<CalendarView>(R.id.calendarView)
                        ?.scrollToCalendar(curYear, curMonth, curDay, false, true)
                }
                isJumpCurrent = false
            }
            // After an add or a month change, reposts the event and scrolls back to the stored
            // day. That selects the day again and rebuilds its list from the fresh map.
            if (isAddPoopRecord) {
                isAddPoopRecord = false
                EventBus.getDefault().post(PoopRecordEvent())
                mSelectCalendar?.let {
                    view?.findViewById<CalendarView>(R.id.calendarView)
                        ?.scrollToCalendar(it.year, it.month, it.day, false, true)
                }
            }
        })
    }

    private fun initView() {
        initDataView()
        view?.findViewById<RecyclerView>(R.id.rv_poop_history)?.isNestedScrollingEnabled = false
        view?.findViewById<RecyclerView>(R.id.rv_poop_history)
            ?.layoutManager = LinearLayoutManager(activity)
        view?.findViewById<RecyclerView>(R.id.rv_poop_history)
            ?.adapter = multiTypeAdapter
        // The binder's block callback rechecks the count from items, reloads the month and posts
        // the event. Its onClick callback only sets the flag, so the next data arrival re-selects
        // the stored day.
        multiTypeAdapter.register(
            Record::class.java,
            PoopRecordVB(
                block = {
                    if (items.size == 0) {
                        view?.findViewById<LinearLayout>(R.id.ll_poop_count_content)
                            ?.visibility = View.INVISIBLE
                    } else {
                        view?.findViewById<LinearLayout>(R.id.ll_poop_count_content)
                            ?.visibility = View.VISIBLE
                        view?.findViewById<TextView>(R.id.tv_poop_count)?.text = "${items.size}次"
                    }
                    mVm.initData()
                    EventBus.getDefault().post(PoopRecordEvent())
                },
                onClick = {
                    isAddPoopRecord = true
                }
            )
        )
        // This first scroll does not ask for a selection callback. The list is first filled when
        // the first data arrival selects today.
        view?.findViewById<CalendarView>(R.id.calendarView)?.run {
            scrollToCalendar(curYear, curMonth, curDay, false, false)
        }


    }

    /**
     * Builds three labels in the form yyyy年M月 from mVm.recordOn: the current month, the month
     * before and the month after. The neighbours come from getYM with offsets of -1 and 1. Each is
     * formatted as yyyyMM and parsed back before the final formatting.
     */
    private fun initDataView() {
        view!!.findViewById<TextView>(R.id.txt_date)
            .text = DateFormatUtils.date2string(DateFormatUtils.string2date(mVm.recordOn, "yyyyMM"), "yyyy年M月")
        view!!.findViewById<TextView>(R.id.tv_previous_date)
            .text = DateFormatUtils.date2string(
            DateFormatUtils.string2date(
                DateFormatUtils.date2string(DateFormatUtils.getYM(mVm.recordOn, -1), "yyyyMM"),
                "yyyyMM"
            ), "yyyy年M月"
        )
        view!!.findViewById<TextView>(R.id.tv_next_date)
            .text = DateFormatUtils.date2string(
            DateFormatUtils.string2date(
                DateFormatUtils.date2string(DateFormatUtils.getYM(mVm.recordOn, 1), "yyyyMM"),
                "yyyyMM"
            ), "yyyy年M月"
        )
    }

    private fun initListener() {
        view!!.findViewById<RelativeLayout>(R.id.rl_left).setOnAvoidMultipleClickListener {
            view?.findViewById<CalendarView>(R.id.calendarView)?.scrollToPre(true)
        }
        view!!.findViewById<RelativeLayout>(R.id.rl_right).setOnAvoidMultipleClickListener {
            view?.findViewById<CalendarView>(R.id.calendarView)?.scrollToNext(true)
        }
        // Scrolls to today with the selection callback, so onCalendarSelect reloads the list and
        // hides this button again.
        view!!.findViewById<SuperButton>(R.id.bt_today).setOnAvoidMultipleClickListener {
            view?.findViewById<CalendarView>(R.id.calendarView)?.run {
                view?.findViewById<CalendarView>(R.id.calendarView)
                    ?.scrollToCalendar(curYear, curMonth, curDay, false, true)
            }
        }
        view!!.findViewById<CalendarView>(R.id.calendarView)
            .setOnMonthChangeListener(this)
        //设置日期点击监听
        view?.findViewById<CalendarView>(R.id.calendarView)
            ?.setOnCalendarSelectListener(this)
        //设置日期拦截事件
        view!!.findViewById<CalendarView>(R.id.calendarView)
            .setOnCalendarInterceptListener(this)
        // Sets the flag before leaving for the add page, so the reload on return re-selects the
        // day. The selected day's string is parsed as yyyyMMdd and reformatted as yyyy/MM/dd into
        // the POOP_RECORD URL template.
        view?.findViewById<SuperButton>(R.id.sbt_record_poop)
            ?.setOnAvoidMultipleClickListener {
                isAddPoopRecord = true
                PoopSensorsUtils.app_click_add_bowel_health()
                webProvider().toWeb(
                    context,
                    "添加",
                    java.lang.String.format(
                        DietitianUrlUtils.POOP_RECORD,
                        DateFormatUtils.date2string(DateFormatUtils.string2date(mSelectCalendar.toString(),"yyyyMMdd"),"yyyy/MM/dd")
                    )
                )
            }
    }

    /**
     * If the first day of the new month is not later than now, day 1 becomes the stored selection
     * and the flag is set. The next data arrival then scrolls to day 1 of that month.
     */
    override fun onMonthChange(year: Int, month: Int) {
        if (getCalendar(year, month, 1).timeInMillis <= Date().time) {
            isAddPoopRecord = true
            mSelectCalendar = getCalendar(year, month, 1)
        }
        // Zero-pads the month: month 3 gives the year followed by "03", and month 11 gives the
        // year followed by "11".
        mVm.recordOn = if (month < 10) "$year" + "0" + month else "$year" + month
        initDataView()
        mVm.initData()
        // The year and month are compared. The list, count and add button show only when the
        // selected day is in the new month.
        if (mSelectCalendar?.year == year && mSelectCalendar?.month == month) {
            // items still holds the list of the previously selected day here, because updateRvData
            // has not run for the new month.
            if (items.size == 0) {
                view?.findViewById<LinearLayout>(R.id.ll_poop_count_content)?.visibility =
                    View.INVISIBLE
            } else {
                view?.findViewById<LinearLayout>(R.id.ll_poop_count_content)?.visibility =
                    View.VISIBLE
                view?.findViewById<TextView>(R.id.tv_poop_count)?.text = "${items.size}次"
            }
            view?.findViewById<RecyclerView>(R.id.rv_poop_history)?.visibility = View.VISIBLE
            view?.findViewById<SuperButton>(R.id.sbt_record_poop)?.visibility = View.VISIBLE
        } else {
            view?.findViewById<LinearLayout>(R.id.ll_poop_count_content)?.visibility =
                View.INVISIBLE
            view?.findViewById<RecyclerView>(R.id.rv_poop_history)?.visibility = View.INVISIBLE
            view?.findViewById<SuperButton>(R.id.sbt_record_poop)?.visibility = View.INVISIBLE
        }
        // Compares only the month number and the day with today's values. In today's month the
        // button hides only when the selected day equals today's day, and in any other month it
        // shows.
        if (month == view?.findViewById<CalendarView>(R.id.calendarView)?.curMonth) {
            if (mSelectCalendar?.day != view?.findViewById<CalendarView>(R.id.calendarView)?.curDay) {
                view?.findViewById<SuperButton>(R.id.bt_today)?.visibility = View.VISIBLE
            }else{
                view?.findViewById<SuperButton>(R.id.bt_today)?.visibility = View.INVISIBLE
            }
        } else {
            view?.findViewById<SuperButton>(R.id.bt_today)?.visibility = View.VISIBLE
        }

    }

    override fun onCalendarOutOfRange(calendar: Calendar?) {
    }

    /**
     * Shows the toast only for real clicks on a blocked day, not for other intercept notices.
     */
    override fun onCalendarInterceptClick(calendar: Calendar?, isClick: Boolean) {
        if (!isClick) {
            return
        }
        BHToastUtil.show("无法记录未来的日子")
    }

    //拦截未来的日期
    override fun onCalendarIntercept(calendar: Calendar?): Boolean {
        // A day is intercepted only when its time is after now, which blocks future days. A null
        // calendar counts as time 0 and is never intercepted. The day's time carries the clock's time
        // of day, so it is read before now: read after, it could pass now by a millisecond and block today.
        return (calendar?.timeInMillis ?: 0L) > Date().time
    }

    @SuppressLint("SetTextI18n")
    override fun onCalendarSelect(calendar: Calendar?, isClick: Boolean) {
        mSelectCalendar = calendar
        view?.findViewById<SuperButton>(R.id.sbt_record_poop)?.visibility = View.VISIBLE
        // Hides the today button only when year, month and day all match today. A null selection
        // counts as not today.
        if (mSelectCalendar?.year != view?.findViewById<CalendarView>(R.id.calendarView)?.curYear || mSelectCalendar?.month != view?.findViewById<CalendarView>(R.id.calendarView)?.curMonth || mSelectCalendar?.day != view?.findViewById<CalendarView>(R.id.calendarView)?.curDay) {
            view?.findViewById<SuperButton>(R.id.bt_today)?.visibility = View.VISIBLE
        }else{
            view?.findViewById<SuperButton>(R.id.bt_today)?.visibility = View.INVISIBLE
        }
        updateRvData(calendar)
    }

    private fun updateRvData(calendar: Calendar?) {
        // The key is the day's toString(). For a null calendar, Kotlin gives "null", so the lookup
        // will usually find no list and the views are hidden.
        val list = mPoopRecordMap[calendar.toString()]
        items.clear()
        if (!ListUtil.isEmpty(list)) {
            items.addAll(list!!)
        }
        if (items.size == 0) {
            view?.findViewById<LinearLayout>(R.id.ll_poop_count_content)?.visibility =
                View.INVISIBLE
            view?.findViewById<RecyclerView>(R.id.rv_poop_history)?.visibility = View.INVISIBLE
        } else {
            view?.findViewById<LinearLayout>(R.id.ll_poop_count_content)?.visibility =
                View.VISIBLE
            view?.findViewById<RecyclerView>(R.id.rv_poop_history)?.visibility = View.VISIBLE
            view?.findViewById<TextView>(R.id.tv_poop_count)?.text = "${items.size}次"
        }
        // items is changed in place, so the adapter must be told the whole data set changed.
        multiTypeAdapter.notifyDataSetChanged()
    }

    /**
     * Sets only year, month and day. The result serves as a scroll target, a stored selection, and
     * the source of the map key and URL date.
     */
    private fun getCalendar(year: Int, month: Int, day: Int): Calendar {
        val calendar = Calendar()
        calendar.year = year
        calendar.month = month
        calendar.day = day
        return calendar
    }
}
