/*
 * Shows a month calendar of period records and hands data loading and day handling to a
 * MoonCalendarHelper. The base fragment builds that helper from providerMultipleHelper and stores
 * it in mHelperMap. initData fetches it, wires the views and listeners, then asks it to load data.
 * The helper's recordOn is a "yyyyMM" month string, and the helper sends day markings back through
 * removeSchemeDate and updateCalendarScheme. Changing the month rewrites recordOn and reloads.
 * Taps on future days are blocked with a toast, and a guide tip stays visible until the user
 * closes it.
 */
package com.veldatia.tools_library.period_record.ui.fragment

import android.os.Bundle
import android.view.View
import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.util.DateFormatUtils
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.tools_library.R
import com.veldatia.tools_library.period_record.bean.MoonCalendarHelper
import com.veldatia.tools_library.period_record.bean.callback.IMoonCalendarListener
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView
import com.belnofen.common_library.base.BaseMVPFragment
import com.belnofen.common_library.base.helper.BaseMVPHelper
import com.belnofen.common_library.utils.GuidePreference
import kotlinx.android.synthetic.main.frag_moon_calendar.*
import java.util.Date
import java.util.HashMap

/**
 * Description:月历
 */
class MoonCalendarFragment: BaseMVPFragment(), IMoonCalendarListener {

    /**
     * Passed to the helper at the end of initData, so it must be set before that runs.
     */
    var pageFrom :String? = null

    var mHelper:MoonCalendarHelper? = null

    override fun getLayoutRes(): Int  = R.layout.frag_moon_calendar


    override fun initData(savedInstanceState: Bundle?) {
        mHelper = try {
            // Lookup is by the helper class's simple name, matching the one helper built in
            // providerMultipleHelper. A missing map or entry, or a failed cast, leaves mHelper
            // null, and every later helper call is then skipped.
            if (mHelperMap.isNullOrEmpty() || !mHelperMap.containsKey(MoonCalendarHelper::class.java.simpleName))
                null
            else mHelperMap[MoonCalendarHelper::class.java.simpleName] as MoonCalendarHelper
        } catch (e:Exception) {
            e.printStackTrace()
            null
        }
        // init runs before initView, which reads recordOn to label the current month.
        mHelper?.init()
        initView()
        initListener()
        mHelper?.initData()
        // Assigned after initData, so the helper's first load still sees its previous pageFrom.
        mHelper?.pageFrom = pageFrom
    }

    override fun providerMultipleHelper(): MutableList<BaseMVPHelper<*>> {
        val temp = ArrayList<BaseMVPHelper<*>>()
        temp.add(MoonCalendarHelper(activity, this))
        return temp
    }

    private fun initView() {
        txt_date.text = DateFormatUtils.date2string(DateFormatUtils.string2date(mHelper?.recordOn,"yyyyMM"),"yyyy年M月")
        // Defaults to true, so the tip shows until the close button stores false.
        if(GuidePreference.getBooleanValue("period_calendar_guide",true)){
            rl_moon_calendar_tip?.visibility=View.VISIBLE
        }else{
            rl_moon_calendar_tip?.visibility=View.GONE
        }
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
                // Pads the month to two digits, keeping the six-character yyyyMM form: month 3
                // gives a string ending in "03", month 11 one ending in "11".
                mHelper?.recordOn = if (month < 10) "$year" + "0" + month else "$year$month"
                txt_date.text = DateFormatUtils.date2string(DateFormatUtils.string2date(mHelper?.recordOn,"yyyyMM"),"yyyy年M月")
                // Updates the neighbouring-month labels and then reloads for the new recordOn.
                requestRecords()
            }
        })
        calendarView?.setOnCalendarSelectListener(object : CalendarView.OnCalendarSelectListener {
            override fun onCalendarOutOfRange(calendar: Calendar?) {
            }

            override fun onCalendarSelect(calendar: Calendar?, isClick: Boolean) {
                // Only user taps reach the helper, not selections made in code.
                if (isClick) {
                    mHelper?.onCalendarSelect(calendar, childFragmentManager)
                }
            }

        })

        calendarView?.setOnCalendarInterceptListener(object : CalendarView.OnCalendarInterceptListener {
            override fun onCalendarIntercept(calendar: Calendar): Boolean {
                val day = calendar.getTimeInMillis()
                // A day whose timestamp is later than now is intercepted, so it cannot be
                // selected.
                if(Date().time-day<0){
                    return true
                }
                return false
            }

            override fun onCalendarInterceptClick(calendar: Calendar, isClick: Boolean) {
                // Only intercepted taps show the toast.
                if(!isClick){
                    return
                }
               BHToastUtil.show("无法记录未来的日子")
            }
        })

        iv_close_tip?.setOnAvoidMultipleClickListener{
            GuidePreference.setValue("period_calendar_guide",false)
            rl_moon_calendar_tip?.visibility=View.GONE
        }
    }

    private fun requestRecords() {
        // Moves recordOn back one month (and below, forward one) with getYM and formats it as
        // "yyyyMM". It then parses that again and formats it as year and month for the labels
        // beside the calendar.
        tv_previous_date.text = DateFormatUtils.date2string(DateFormatUtils.string2date(
            DateFormatUtils.date2string(DateFormatUtils.getYM(mHelper?.recordOn,-1), "yyyyMM"), "yyyyMM"), "yyyy年M月")
        tv_next_date.text = DateFormatUtils.date2string(DateFormatUtils.string2date(
            DateFormatUtils.date2string(DateFormatUtils.getYM(mHelper?.recordOn,1), "yyyyMM"), "yyyyMM"), "yyyy年M月")
        mHelper?.initData()
    }


    override fun removeSchemeDate(calendar: Calendar) {
        calendarView?.removeSchemeDate(calendar)
    }


    override fun updateCalendarScheme(mSchemeMap: HashMap<String, Calendar>) {
        calendarView?.setSchemeDate(mSchemeMap)
    }

    /**
     * Looked up from the fragment's view on every access, so it is null before the view exists or
     * after it is destroyed; callers use safe calls.
     */
    override val calendarView: CalendarView? get() = view?.findViewById(R.id.calendarView)

    override fun showProgress() {
        showLoading()
    }

    override fun hideProgress() {
        dismissLoading()
    }
}
