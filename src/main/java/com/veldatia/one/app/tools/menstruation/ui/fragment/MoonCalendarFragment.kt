/*
 * Shows a month calendar of period records, with a label for the current month and a guide tip the
 * user can close. The fragment supplies one MoonCalendarHelper through providerMultipleHelper,
 * then takes it back from the base class's helper map in initData and drives it: init, view setup,
 * listeners, then the first data load. The helper keeps the current month as a yyyyMM string in
 * recordOn. Month changes rewrite that string and reload, and the helper sends results back
 * through the listener methods that set or remove calendar scheme markers.
 */
package com.veldatia.one.app.tools.menstruation.ui.fragment

import android.os.Bundle
import android.view.View
import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.util.DateFormatUtils
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.tools_library.period_record.bean.MoonCalendarHelper
import com.veldatia.tools_library.period_record.bean.callback.IMoonCalendarListener
import com.veldatia.one.datalayer.database.GuidePreference
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView
import com.belnofen.common_library.base.BaseMVPFragment
import com.belnofen.common_library.base.helper.BaseMVPHelper
import kotlinx.android.synthetic.main.frag_moon_calendar.*
import java.util.ArrayList
import java.util.Date
import java.util.HashMap

class MoonCalendarFragment : BaseMVPFragment(), IMoonCalendarListener {
    var pageFrom: String? = null
    var mHelper: MoonCalendarHelper? = null

    override fun getLayoutRes(): Int {
        return R.layout.frag_moon_calendar
    }

    override fun initData(savedInstanceState: Bundle?) {
        try {
            // The helper is found under its class's simple name. If the key is absent or the cast
            // throws, mHelper stays null and every later mHelper?. call does nothing.
            mHelper = if (mHelperMap.isNotEmpty() && mHelperMap.containsKey(MoonCalendarHelper::class.java.simpleName)) {
                mHelperMap[MoonCalendarHelper::class.java.simpleName] as MoonCalendarHelper
            } else {
                null
            }
        } catch (e: Exception) {
            e.printStackTrace()
            mHelper = null
        }
        // The helper is initialised before initView reads its recordOn, and listeners are attached
        // before the first initData load. pageFrom is given to the helper only after initData has
        // already been called.
        mHelper?.init()
        initView()
        initListener()
        mHelper?.initData()
        mHelper?.pageFrom = pageFrom
    }

    override fun providerMultipleHelper(): MutableList<BaseMVPHelper<*>> {
        var baseHelperList: MutableList<BaseMVPHelper<*>> = ArrayList()
        // Each call creates a new helper bound to this fragment as its IMoonCalendarListener.
        baseHelperList.add(MoonCalendarHelper(activity, this))
        return baseHelperList
    }

    private fun initView() {
        // recordOn is parsed as yyyyMM and reformatted for display, so "202403" becomes 2024年3月.
        txt_date.text = DateFormatUtils.date2string(
            DateFormatUtils.string2date(mHelper?.recordOn, "yyyyMM"),
            "yyyy年M月"
        )
        // The tip shows while the guide flag is unset or true. Closing it stores false, which
        // hides it from then on.
        rl_moon_calendar_tip?.visibility =
            if (GuidePreference.getBooleanValue("period_calendar_guide", true)) View.VISIBLE else View.GONE
    }

    private fun initListener() {
        rl_left.setOnAvoidMultipleClickListener {
            calendarView?.scrollToPre(true)
        }
        rl_right.setOnAvoidMultipleClickListener {
            calendarView?.scrollToNext(true)
        }
        calendarView?.setOnMonthChangeListener(object : CalendarView.OnMonthChangeListener {
            override fun onMonthChange(year: Int, month: Int) {
                // The month is zero-padded so recordOn stays in yyyyMM form: year 2024 and month 3
                // give "202403", while month 11 gives "202411".
                mHelper?.recordOn = if (month < 10) "${year}0${month}" else "${year}${month}"
                txt_date.text = DateFormatUtils.date2string(
                    DateFormatUtils.string2date(mHelper?.recordOn, "yyyyMM"),
                    "yyyy年M月"
                )
                requestRecords()
            }
        })
        calendarView?.setOnCalendarSelectListener(object : CalendarView.OnCalendarSelectListener {
            override fun onCalendarSelect(calendar: Calendar?, isClick: Boolean) {
                // Only taps reach the helper. Selections made in code (isClick false) are ignored.
                if (isClick) {
                    mHelper?.onCalendarSelect(calendar, childFragmentManager)
                }
            }

            override fun onCalendarOutOfRange(calendar: Calendar?) {
            }
        })
        // Days after today can't be selected
        calendarView?.setOnCalendarInterceptListener(object : CalendarView.OnCalendarInterceptListener {
            override fun onCalendarIntercept(calendar: Calendar): Boolean {
                val timeInMillis = calendar.timeInMillis
                val nowTime = Date().time
                var differ = nowTime - timeInMillis
                // Returning true intercepts the day. That happens when the day's timestamp is
                // later than the current moment, which makes differ negative.
                return differ < 0
            }

            override fun onCalendarInterceptClick(calendar: Calendar, isClick: Boolean) {
                // The toast appears only when an intercepted day is tapped.
                if (!isClick) {
                    return
                }
                BHToastUtil.show("无法记录未来的日子")
            }
        })
        iv_close_tip?.setOnAvoidMultipleClickListener {
            GuidePreference.setValue("period_calendar_guide", false)
            rl_moon_calendar_tip?.visibility = View.GONE
        }
    }

    private fun requestRecords() {
        // The labels for the neighbouring months come from getYM shifting recordOn by -1 and +1.
        // Each result is formatted to yyyyMM, parsed again and formatted for display.
        tv_previous_date.text = DateFormatUtils.date2string(
            DateFormatUtils.string2date(
                DateFormatUtils.date2string(
                    DateFormatUtils.getYM(
                        mHelper?.recordOn,
                        -1
                    ),
                    "yyyyMM"
                ),
                "yyyyMM"
            ), "yyyy年M月"
        )
        tv_next_date.text = DateFormatUtils.date2string(
            DateFormatUtils.string2date(
                DateFormatUtils.date2string(
                    DateFormatUtils.getYM(
                        mHelper?.recordOn,
                        1
                    ),
                    "yyyyMM"
                ),
                "yyyyMM"
            ), "yyyy年M月"
        )
        // After the labels are set, the helper reloads data for the new recordOn.
        mHelper?.initData()
    }

    override fun removeSchemeDate(calendar: Calendar) {
        calendarView?.removeSchemeDate(calendar)
    }

    override fun updateCalendarScheme(mSchemeMap: HashMap<String, Calendar>) {
        calendarView?.setSchemeDate(mSchemeMap)
    }

    /**
     * The view is looked up from the fragment's root on every access. It is null before the view
     * exists or after it is destroyed, which is why callers use safe calls.
     */
    override val calendarView: CalendarView?
        get() = view?.findViewById(R.id.calendarView)

    override fun showProgress() {
        showLoading()
    }

    override fun hideProgress() {
        dismissLoading()
    }
}
