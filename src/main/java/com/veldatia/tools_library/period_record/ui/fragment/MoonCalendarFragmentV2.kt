/*
 * Shows a month calendar of period records and, below it, the status and log panels for the
 * selected day. A MoonCalendarHelperV2 taken from the base class's helper map loads the data and
 * reports back through the listener methods, which paint day markers and show or hide loading.
 * Month changes rewrite the helper's recordOn as "yyyyMM" and reload the data. Day selection
 * stores mSelectCalendar on the helper and refreshes the bottom panels. The helper's fields and
 * the flags isJumpCurrent and isAddRecord are shared state, read by the delayed step in
 * updateCalendarScheme to decide whether to scroll back to the selected day.
 */
package com.veldatia.tools_library.period_record.ui.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.support.v4.content.ContextCompat
import com.allen.library.SuperButton
import com.veldatia.core.database.AccountPreference
import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.util.DateFormatUtils
import com.veldatia.core.util.SensorsApi
import com.veldatia.core.util.extensionfunc.dp2px
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.util.extensionfunc.setVisible
import com.veldatia.tools_library.R
import com.veldatia.tools_library.period_record.bean.MoonCalendarHelperV2
import com.veldatia.tools_library.period_record.bean.callback.IMoonCalendarListenerV2
import com.veldatia.tools_library.period_record.ui.activity.MoonGuideActivity
import com.veldatia.tools_library.period_record.ui.adapter.MoonLogVB
import com.veldatia.tools_library.period_record.ui.widget.LogItemDecoration
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView
import com.belnofen.common_library.base.BaseMVPFragment
import com.belnofen.common_library.base.helper.BaseMVPHelper
import com.belnofen.common_library.common.UserRepository
import com.belnofen.common_library.model.moon.MoonLog
import com.belnofen.common_library.router.toPregnancyIngWelcomeActivity
import com.belnofen.common_library.router.tools.baby.toCommonBrowserActivity
import com.belnofen.common_library.utils.ListUtil
import com.belnofen.common_library.utils.PregnancyUrlUtils
import com.belnofen.common_library.utils.UrlParamsUtils
import com.belnofen.common_library.utils.sensor.PregnancySensorsUtils
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter
import java.util.Date

class MoonCalendarFragmentV2 : BaseMVPFragment(), IMoonCalendarListenerV2, CalendarView.OnMonthChangeListener, CalendarView.OnCalendarSelectListener, CalendarView.OnCalendarInterceptListener {

    /**
     * Null until initData looks it up. It stays null when the lookup fails, and every call on it
     * below is then skipped through safe calls.
     */
    var mHelper: MoonCalendarHelperV2? = null

    /**
     * 页面来源
     */
    var pageFrom: String? = null

    /**
     * True until the first delayed step of updateCalendarScheme runs. That first run only hides
     * the today button and refreshes the bottom panel. Later runs may scroll instead.
     */
    private var isJumpCurrent: Boolean = true

    /**
     * Backing list that the adapter reads directly, so every change to it must be followed by
     * notifyDataSetChanged.
     */
    private val items = Items()

    private val multiTypeAdapter = MultiTypeAdapter(items)

    /**
     * Set after a record is toggled or a log is added. It is consumed by a later delayed step of
     * updateCalendarScheme, which scrolls back to the selected day.
     */
    private var isAddRecord: Boolean = false

    override fun getLayoutRes(): Int {
        return R.layout.frag_moon_calendar_v2
    }

    override fun initData(savedInstanceState: Bundle?) {
        mHelper = try {
            // The key is the helper's simple class name. A value of another type makes the cast
            // throw, and the catch then leaves mHelper null.
            if (mHelperMap.isNotEmpty() && mHelperMap.containsKey(MoonCalendarHelperV2::class.java.simpleName)) {
                mHelperMap[MoonCalendarHelperV2::class.java.simpleName] as MoonCalendarHelperV2
            } else null
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        // The helper's init runs before the views are set up. Its data request runs only after
        // initListener, so the calendar's month, select and intercept listeners are in place
        // before data arrives.
        mHelper?.init()
        initView()
        initListener()
        mHelper?.initData()
        // pageFrom reaches the helper only after its first initData call has already run.
        mHelper?.pageFrom = pageFrom

        // The log panel and the pregnancy panel are both shown only for users whose isPregnancy
        // flag is set.
        requireView().findViewById<FrameLayout>(R.id.fl_log)?.setVisible(UserRepository.getUser().isPregnancy)

        requireView().findViewById<FrameLayout>(R.id.fl_pregnancy)?.setVisible(UserRepository.getUser().isPregnancy)
    }

    /**
     * Supplies one helper, built with the host activity and this fragment.
     */
    override fun providerMultipleHelper(): MutableList<BaseMVPHelper<*>> {
        val helpers: MutableList<BaseMVPHelper<*>> = java.util.ArrayList()
        helpers.add(MoonCalendarHelperV2(activity, this))
        return helpers
    }

    /**
     * 初始化布局
     */
    private fun initView() {
        // recordOn is parsed as "yyyyMM" and shown as "yyyy年M月", so the month loses its leading
        // zero.
        requireView().findViewById<TextView>(R.id.txt_date).text = DateFormatUtils.date2string(DateFormatUtils.string2date(mHelper?.recordOn, "yyyyMM"), "yyyy年M月")

        /**
         * 显示提示消息
         */
        requireView().findViewById<FrameLayout>(R.id.rl_moon_calendar_tip)?.apply {
            // With no stored value the key defaults to true, so the tip shows until the close
            // button stores false.
            visibility = if (AccountPreference.getBooleanValue("period_calendar_guide", true)) View.VISIBLE else View.GONE
        }

        /**
         * 日期选择器
         */
        val mCalendarView = requireView().findViewById<CalendarView>(R.id.calendarView)
        mCalendarView?.apply {
            // The selection starts at the view's current day, and the calendar is scrolled there
            // without a smooth animation.
            mHelper?.mSelectCalendar = mHelper?.getCalendar(curYear, curMonth, curDay)
            /**
             * 直接跳转到指定的日历日期
             */
            requireView().findViewById<CalendarView>(R.id.calendarView)
                    ?.scrollToCalendar(curYear, curMonth, curDay, false, true)
        }

        requireView().findViewById<RecyclerView>(R.id.rv_log)?.addItemDecoration(LogItemDecoration())
        // The third argument reverses the layout, so position 0 is drawn at the right end.
        // updateBottomLayout reverses the list to match this.
        requireView().findViewById<RecyclerView>(R.id.rv_log)?.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, true)

        requireView().findViewById<RecyclerView>(R.id.rv_log)?.adapter = multiTypeAdapter
        requireView().findViewById<RecyclerView>(R.id.rv_log)?.isNestedScrollingEnabled = false
        // MoonLog rows are bound by MoonLogVB, which is given the same helper.
        multiTypeAdapter.register(MoonLog::class.java, MoonLogVB(mHelper))
    }

    private fun initListener() {
        /**
         * 回到今天
         */
        requireView().findViewById<SuperButton>(R.id.bt_today)?.setOnAvoidMultipleClickListener {
            // Scrolls back to the view's current day, the same target initView uses.
            val mCalendarView = requireView().findViewById<CalendarView>(R.id.calendarView)
            mCalendarView?.let {
                requireView().findViewById<CalendarView>(R.id.calendarView)?.scrollToCalendar(it.curYear, it.curMonth, it.curDay, false, true)
            }
        }

        /**
         * 上一月
         */
        requireView().findViewById<RelativeLayout>(R.id.rl_left)?.setOnAvoidMultipleClickListener {
            requireView().findViewById<CalendarView>(R.id.calendarView)?.scrollToPre(true)
        }

        /**
         * 下一月
         */
        requireView().findViewById<RelativeLayout>(R.id.rl_right)?.setOnAvoidMultipleClickListener {
            requireView().findViewById<CalendarView>(R.id.calendarView)?.scrollToNext(true)
        }

        /**
         * 日历月份改变监听
         */
        requireView().findViewById<CalendarView>(R.id.calendarView)?.setOnMonthChangeListener(this)

        /**
         * 日历日期选择事件
         */
        requireView().findViewById<CalendarView>(R.id.calendarView)?.setOnCalendarSelectListener(this)

        /**
         * 日历日期拦截事件
         *false 表示可以点击 true 表示拦截，不可点击
         */
        requireView().findViewById<CalendarView>(R.id.calendarView)?.setOnCalendarInterceptListener(this)

        /**
         * 关闭提示信息
         */
        requireView().findViewById<ImageView>(R.id.iv_close_tip)?.setOnAvoidMultipleClickListener {
            // Storing false makes initView hide the tip on later openings, not just now.
            AccountPreference.setValue("period_calendar_guide", false)
            requireView().findViewById<FrameLayout>(R.id.rl_moon_calendar_tip)?.visibility = View.GONE
        }

        requireView().findViewById<LinearLayout>(R.id.ll_switch_button)?.setOnAvoidMultipleClickListener {
            // The callback passed to recordOrDelete only raises isAddRecord. The scroll back
            // happens when the next scheme update arrives.
            mHelper?.recordOrDelete {
                isAddRecord = true
            }
        }

        requireView().findViewById<ImageView>(R.id.iv_add_log)?.setOnAvoidMultipleClickListener {
            // Opens the log record screen for the selected day. It falls back to the present
            // moment when nothing is selected.
            UrlParamsUtils.toPregnancyLogRecordView("mc_calender", Date(mHelper?.mSelectCalendar?.timeInMillis ?: Date().time))
        }

        requireView().findViewById<LinearLayout>(R.id.ll_content)?.setOnAvoidMultipleClickListener {
            // Logs the analytics event before opening the guide.
            PregnancySensorsUtils.app_view_period_dict()
            MoonGuideActivity.comeOnBaby(context)
        }
    }

    /**
     * Called by the helper to clear the marker on one day.
     */
    override fun removeSchemeDate(calendar: Calendar) {
        val mCalendarView = requireView().findViewById<CalendarView>(R.id.calendarView)
        mCalendarView?.removeSchemeDate(calendar)
    }

    override fun updateCalendarScheme(mSchemeMap: HashMap<String, Calendar>) {
        val mCalendarView = requireView().findViewById<CalendarView>(R.id.calendarView)
        mCalendarView?.setSchemeDate(mSchemeMap)
        // The follow-up waits 200 ms, and the fragment's view may be gone by then, hence the check
        // for null. Because the first run returns early, an isAddRecord raised before it stays set
        // for the next run.
        mCalendarView?.postDelayed({
            if (view == null) return@postDelayed
            if (isJumpCurrent) {
                requireView().findViewById<SuperButton>(R.id.bt_today)?.setVisible(false)
                isJumpCurrent = false
                updateBottomLayout()
                return@postDelayed
            }
            if (isAddRecord) {
                isAddRecord = false
                mHelper?.mSelectCalendar?.let {
                    requireView().findViewById<CalendarView>(R.id.calendarView)?.scrollToCalendar(it.year, it.month, it.day, false, true)
                }
            }
        }, 200)
    }

    /**
     * requireView throws if this is read while the fragment has no view.
     */
    override val calendarView: CalendarView?
        get() = requireView().findViewById<CalendarView>(R.id.calendarView)

    override fun showProgress() {
        showLoading()
    }

    override fun hideProgress() {
        dismissLoading()
    }

    /**
     * 月份改变监听
     *
     * @param year  年份
     * @param month 月份
     */
    override fun onMonthChange(year: Int, month: Int) {
        // Pads one-digit months so recordOn always has six digits. For example, month 3 gives the
        // year followed by "03", and month 11 gives the year followed by "11".
        mHelper?.recordOn = if (month < 10) {
            "$year" + "0" + "$month"
        } else {
            "$year$month"
        }
        requireView().findViewById<TextView>(R.id.txt_date).text = DateFormatUtils.date2string(DateFormatUtils.string2date(mHelper?.recordOn, "yyyyMM"), "yyyy年M月")

        requestRecords()

        // Inside the current month, the today button hides only when the selected day number
        // equals today's. Outside that month, the button is always shown.
        if (requireView().findViewById<CalendarView>(R.id.calendarView)?.let { month == it.curMonth } == true) {
            requireView().findViewById<SuperButton>(R.id.bt_today)?.setVisible(mHelper?.mSelectCalendar?.day != requireView().findViewById<CalendarView>(R.id.calendarView)?.curDay)
        } else {
            requireView().findViewById<SuperButton>(R.id.bt_today)?.setVisible(true)
        }

        val mLogFrameLayout = requireView().findViewById<FrameLayout>(R.id.fl_moon_record)
        if (mLogFrameLayout != null) {
            val mLogParams = mLogFrameLayout.layoutParams as LinearLayout.LayoutParams
            val bt = requireView().findViewById<SuperButton>(R.id.bt_today)
            // When the today button is hidden, the record panel gets an 8 dp top margin in its
            // place. When the button is shown, the margin is 0.
            mLogParams.topMargin = if (bt.visibility == View.VISIBLE) 0 else 8f.dp2px()
            mLogFrameLayout.layoutParams = mLogParams
        }

        // The bottom panels stay visible only while the selected day's month number matches the
        // month now displayed.
        if (mHelper?.mSelectCalendar?.let { month == it.month } == true) {
            requireView().findViewById<FrameLayout>(R.id.fl_moon_record)?.setVisible(true)
            requireView().findViewById<FrameLayout>(R.id.fl_log)?.setVisible(UserRepository.getUser().isPregnancy)

            requireView().findViewById<FrameLayout>(R.id.fl_pregnancy)?.setVisible(UserRepository.getUser().isPregnancy)

            updateBottomLayout()
        } else {
            requireView().findViewById<FrameLayout>(R.id.fl_log)?.setVisible(false)
            requireView().findViewById<FrameLayout>(R.id.fl_moon_record)?.setVisible(false)

            requireView().findViewById<FrameLayout>(R.id.fl_pregnancy)?.setVisible(false)
        }
    }

    private fun requestRecords() {
        // Shifts recordOn by −1 month through getYM, formats and parses it as "yyyyMM", and then
        // labels it as "yyyy年M月". The next line does the same with +1.
        requireView().findViewById<TextView>(R.id.tv_previous_date).text = DateFormatUtils.date2string(DateFormatUtils.string2date(DateFormatUtils.date2string(DateFormatUtils.getYM(mHelper?.recordOn, -1), "yyyyMM"), "yyyyMM"), "yyyy年M月")
        requireView().findViewById<TextView>(R.id.tv_next_date).text = DateFormatUtils.date2string(DateFormatUtils.string2date(DateFormatUtils.date2string(DateFormatUtils.getYM(mHelper?.recordOn, 1), "yyyyMM"), "yyyyMM"), "yyyy年M月")
        // Reloads the helper's data for the recordOn that onMonthChange just set.
        mHelper?.initData()
    }

    private fun updateBottomLayout() {
        /**
         * 检查月经状态
         */
        mHelper?.checkMoonStatus { isMoon, btStr, haveRecord ->
            if (haveRecord) {
                requireView().findViewById<FrameLayout>(R.id.fl_moon_record)?.setVisible(true)
                switchButton(isMoon)
                requireView().findViewById<TextView>(R.id.tv_moon_status)?.text = btStr
            } else {
                requireView().findViewById<FrameLayout>(R.id.fl_moon_record)?.setVisible(false)
            }
        }

        // Users whose isPregnancy flag is unset never fetch logs, so the log list keeps whatever
        // it last held.
        if (!UserRepository.getUser().isPregnancy) {
            return
        }

        // The list is cleared when getCalendarLog calls back, so each reply replaces the
        // previous logs.
        mHelper?.getCalendarLog { calendarLog ->
            if (view == null) return@getCalendarLog
            items.clear()
            if (!ListUtil.isEmpty(calendarLog.logs)) {
                items.addAll(calendarLog.logs)
            }

            // Reversing the list undoes the reversed layout. For logs A, B, C the list becomes C,
            // B, A, and with position 0 drawn on the right the row reads A, B, C from left to
            // right.
            items.reverse()
            multiTypeAdapter.notifyDataSetChanged()

            // The click handler is replaced on every reply, so it follows the finish flag of the
            // latest reply. A finished log opens the evaluation page with a pageFrom parameter,
            // and an unfinished one opens the welcome screen.
            requireView().findViewById<FrameLayout>(R.id.fl_pregnancy)?.setOnAvoidMultipleClickListener {
                if (calendarLog.finish) {
                    SensorsApi.app_view_pregnant_guide("经期日历", "孕期")
                    toCommonBrowserActivity("", UrlParamsUtils.urlAppendParams(PregnancyUrlUtils.PregnancyIngEvaluationUrl, "pageFrom", "from_foster_calender"), ContextCompat.getColor(context, R.color.color_FFAA95))
                } else toPregnancyIngWelcomeActivity("from_foster_calender")
            }
        }
    }

    override fun onCalendarOutOfRange(calendar: Calendar?) {

    }

    override fun onCalendarSelect(calendar: Calendar?, isClick: Boolean) {
        // The helper reads this selection later for the log screen date, the scroll back and the
        // month check in onMonthChange.
        mHelper?.mSelectCalendar = calendar
        // The today button shows unless both the month and the day of the selection equal today's.
        requireView().findViewById<SuperButton>(R.id.bt_today)?.setVisible(mHelper?.mSelectCalendar?.month != requireView().findViewById<CalendarView>(R.id.calendarView)?.curMonth || mHelper?.mSelectCalendar?.day != requireView().findViewById<CalendarView>(R.id.calendarView)?.curDay)

        val mLogFrameLayout = requireView().findViewById<FrameLayout>(R.id.fl_moon_record)
        if (mLogFrameLayout != null) {
            val mLogParams = mLogFrameLayout.layoutParams as LinearLayout.LayoutParams
            val bt = requireView().findViewById<SuperButton>(R.id.bt_today)
            mLogParams.topMargin = if (bt.visibility == View.VISIBLE) 0 else 8f.dp2px()
            mLogFrameLayout.layoutParams = mLogParams
        }

        requireView().findViewById<FrameLayout>(R.id.fl_log)?.setVisible(UserRepository.getUser().isPregnancy)

        requireView().findViewById<FrameLayout>(R.id.fl_pregnancy)?.setVisible(UserRepository.getUser().isPregnancy)

        updateBottomLayout()
    }

    override fun onCalendarInterceptClick(calendar: Calendar?, isClick: Boolean) {
        // Only intercepts raised by a click show the toast. Others are silent.
        if (!isClick) return
        BHToastUtil.show("无法记录未来的日子")
    }

    override fun onCalendarIntercept(calendar: Calendar?): Boolean {
        // A day is blocked when its time is later than now. A null calendar counts as 0 and is
        // never blocked. The day's time carries the clock's time of day, so it is read before now:
        // read after, it could pass now by a millisecond and block today.
        return (calendar?.timeInMillis ?: 0L) > Date().time
    }

    /**
     * true gives the "on" background with the label "是" moved to the end. false gives the "off"
     * background with "否" at the start.
     */
    private fun switchButton(isEnable: Boolean) {
        if (isEnable) {
            requireView().findViewById<LinearLayout>(R.id.ll_switch_button)?.setBackgroundResource(R.drawable.shape_corner_moon_on_bg)
            requireView().findViewById<TextView>(R.id.tv_switch_button)?.let {
                val params = it.layoutParams as FrameLayout.LayoutParams
                params.gravity = Gravity.END
                it.layoutParams = params
                it.text = "是"
            }
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_switch_button)?.setBackgroundResource(R.drawable.shape_corner_moon_off_bg)
            requireView().findViewById<TextView>(R.id.tv_switch_button)?.let {
                val params = it.layoutParams as FrameLayout.LayoutParams
                params.gravity = Gravity.START
                it.layoutParams = params
                it.text = "否"
            }
        }
    }

    override fun onAddPregnancyLogSuccess() {
        // Raising the flag before reloading lets a later delayed step of updateCalendarScheme
        // scroll back to the day the log was added for.
        isAddRecord = true
        requestRecords()
    }
}
