/*
 * Shows a calendar dialog that drops down from the top of the screen and marks the days that have
 * water records, as returned by DrinkWaterRepository for the displayed month. setRecordOn must be
 * called before the view is built. It keeps the full date in currentDate and reduces recordOn to a
 * yyyyMM month. onViewCreated then uses that month for the neighbouring-month labels, and
 * onActivityCreated uses it for the title and the first fetch. Each month change rewrites
 * recordOn, refreshes the labels and fetches again. Tapping a day that is not in the future hands
 * its date to the listener and closes the dialog.
 */
package com.veldatia.tools_library.water_record.ui.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.allen.library.SuperButton
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.util.DateFormatUtils
import com.veldatia.core.util.DateHelper
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.tools_library.R
import com.veldatia.tools_library.water_record.api.DrinkWaterRepository
import com.veldatia.tools_library.water_record.entity.WaterRecordCalendarData
import com.veldatia.tools_library.water_record.ui.dialog.callback.OnDateClickListener
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView
import com.belnofen.common_library.base.BaseDialogFragment
import com.belnofen.common_library.utils.ViewUtils
import io.reactivex.disposables.Disposable
import java.util.Date

/**喝水日历窗口
 */
class DrinkWaterCalendarFragment: BaseDialogFragment() {

    /**
     * Holds the marks for the current response only, keyed by Calendar.toString(). The same key is
     * written back onto each record.
     */
    private val mSchemeMap = HashMap<String, Calendar>()

    private var dateClickListener: OnDateClickListener? = null

    private var disposable: Disposable? = null

    /**
     * Month being shown, as yyyyMM, for example "202403". It is replaced on every month change.
     */
    private var recordOn: String? = null

    /**
     * Full yyyy-MM-dd date from setRecordOn. It is used only to scroll the calendar to that day
     * when the view opens.
     */
    private var currentDate: String? = null

    fun setOnDateClickListener(dateClickListener: OnDateClickListener?) {
        this.dateClickListener = dateClickListener
    }

    override fun onCreateView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The non-null assertion throws if no inflater is passed.
        return inflater!!.inflate(R.layout.fragment_drink_water_calendar, container, false)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return initDialog()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val tv_date: TextView? = requireView().findViewById(R.id.tv_date)
        // Turns the yyyyMM month into the title label, for example "202403" becomes "2024年3月".
        tv_date?.text = DateFormatUtils.date2string(DateFormatUtils.string2date(recordOn,"yyyyMM"),"yyyy年M月")
        getWaterRecordCalendar()
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()
        initClick()
    }

    /**设置当前时间
     */
    fun setRecordOn(record_on: String?) {
        // currentDate must take the raw value before initDate replaces recordOn. For example,
        // "2024-03-15" leaves currentDate unchanged and sets recordOn to "202403".
        currentDate = record_on
        recordOn = record_on
        initDate()
    }

    private fun initDate() {
        recordOn = DateFormatUtils.date2string(DateFormatUtils.string2date(recordOn,"yyyy-MM-dd"),"yyyyMM")
    }

    private fun initData() {
        val tvPreviousDate: TextView = requireView().findViewById(R.id.tv_previous_date)
        // Offsets the month by -1 here and by 1 below. The result goes through yyyyMM and back
        // into a Date, then is formatted as a label in the same pattern as the title.
        tvPreviousDate.text =
            DateFormatUtils.date2string(DateFormatUtils.string2date(DateFormatUtils.date2string(DateFormatUtils.getYM(recordOn,-1),"yyyyMM"),"yyyyMM"),"yyyy年M月")
        val tvNextDate: TextView = requireView().findViewById(R.id.tv_next_date)
        tvNextDate.text =
            DateFormatUtils.date2string(DateFormatUtils.string2date(DateFormatUtils.date2string(DateFormatUtils.getYM(recordOn,1),"yyyyMM"),"yyyyMM"),"yyyy年M月")
    }

    /**获取喝水记录日历
     */
    private fun getWaterRecordCalendar() {
        // Cancels any request still running, so a late response for a month left behind cannot
        // replace the marks of the month now shown.
        disposable?.dispose()
        // The request is keyed by DateFormatUtils.getNextMonthFirstDay(recordOn), not by recordOn
        // itself.
        disposable =  DrinkWaterRepository.getWaterRecordCalendar(DateFormatUtils.getNextMonthFirstDay(recordOn)).subscribe({
            updateCalendarScheme(it.data?.toMutableList())
        }, HttpErrorConsumer())
    }

    /**更新日历标记
     */
    private fun updateCalendarScheme(data: MutableList<WaterRecordCalendarData>?) {
        // Clearing first removes the previous month's marks. A null list leaves the calendar with
        // no marks at all.
        mSchemeMap.clear()
        if (data != null) {
            for (waterRecordCalendarData in data) {
                // The record's yyyy-MM-dd date is split into year, month and day. Two records with
                // the same date give the same key, so the later one replaces the earlier one in
                // the map.
                val schemeCalendar = getSchemeCalendar(
                    DateHelper.getYear(
                        DateFormatUtils.string2date(
                            waterRecordCalendarData.record_on,
                            "yyyy-MM-dd"
                        )
                    ),
                    DateHelper.getMonth(
                        DateFormatUtils.string2date(
                            waterRecordCalendarData.record_on,
                            "yyyy-MM-dd"
                        )
                    ),
                    DateHelper.getDay(
                        DateFormatUtils.string2date(
                            waterRecordCalendarData.record_on,
                            "yyyy-MM-dd"
                        )
                    ),
                    waterRecordCalendarData
                )
                // Each record's calendar field is set to the same key used in the map.
                mSchemeMap[schemeCalendar.toString()] = schemeCalendar
                waterRecordCalendarData.calendar = schemeCalendar.toString()
            }
        }
        requireView().findViewById<CalendarView>(R.id.calendarView)?.setSchemeDate(mSchemeMap)
    }

    /**
     * Attaches the record itself as the scheme's obj, so whatever reads the scheme can reach the
     * record's data.
     */
    private fun getSchemeCalendar(year: Int, month: Int, day: Int, obj: Any): Calendar {
        val calendar = getCalendar(year, month, day)
        val scheme = Calendar.Scheme()
        scheme.obj = obj
        calendar.addScheme(scheme)
        return calendar
    }

    private fun getCalendar(year: Int, month: Int, day: Int): Calendar {
        val calendar = Calendar()
        calendar.year = year
        calendar.month = month
        calendar.day = day
        return calendar
    }

    private fun initClick() {
        // Tapping view_expend only closes the dialog.
        requireView().findViewById<View>(R.id.view_expend)?.setOnAvoidMultipleClickListener { dismissAllowingStateLoss() }
        requireView().findViewById<RelativeLayout>(R.id.rl_left)?.setOnAvoidMultipleClickListener {
            requireView().findViewById<CalendarView>(R.id.calendarView)?.scrollToPre(true)
        }
        requireView().findViewById<RelativeLayout>(R.id.rl_right)?.setOnAvoidMultipleClickListener {
            requireView().findViewById<CalendarView>(R.id.calendarView)?.scrollToNext(true)
        }
        requireView().findViewById<SuperButton>(R.id.bt_today)?.setOnAvoidMultipleClickListener {
            dateClickListener?.onBackToTodayClick()
            dismissAllowingStateLoss()
            // Runs after the dialog has been dismissed and the listener has been told.
            requireView().findViewById<CalendarView>(R.id.calendarView)?.scrollToCurrent()
        }
        requireView().findViewById<CalendarView>(R.id.calendarView)?.setOnCalendarInterceptListener(object : CalendarView.OnCalendarInterceptListener {
            override fun onCalendarIntercept(calendar: Calendar?): Boolean {
                // Blocks a day only when its time is after now. A null calendar counts as time 0,
                // so it is never blocked. Today's date lies before the current moment, so today
                // stays selectable.
                val calendarTime = calendar?.getTimeInMillis() ?: 0L
                val currentTime = Date().time
                return currentTime - calendarTime < 0
            }

            override fun onCalendarInterceptClick(calendar: Calendar?, isClick: Boolean) {
                // Shows the toast only for a user tap, not for programmatic selection.
                if (!isClick) return
                BHToastUtil.show("无法记录未来的日子")
            }

        })
        // Clears any selection, then waits 200 ms before scrolling to currentDate with both flags
        // false.
        requireView().findViewById<CalendarView>(R.id.calendarView)?.clearSingleSelect()
        requireView().findViewById<CalendarView>(R.id.calendarView)?.postDelayed({
            val year = DateHelper.getYear(DateFormatUtils.string2date(currentDate, "yyyy-MM-dd"))
            val month = DateHelper.getMonth(DateFormatUtils.string2date(currentDate, "yyyy-MM-dd"))
            val day = DateHelper.getDay(DateFormatUtils.string2date(currentDate, "yyyy-MM-dd"))
            requireView().findViewById<CalendarView>(R.id.calendarView)?.scrollToCalendar(year,month,day,false,false)
        }, 200)
        requireView().findViewById<CalendarView>(R.id.calendarView)?.setOnCalendarSelectListener(object : CalendarView.OnCalendarSelectListener {
            override fun onCalendarOutOfRange(calendar: Calendar) {
            }

            override fun onCalendarSelect(calendar: Calendar, isClick: Boolean) {
                if (!isClick) return
                // The listener gets the tapped date 500 ms later, while the dialog is dismissed
                // straight away.
                view?.postDelayed({
                    dateClickListener?.onDateClick(Date(calendar.timeInMillis))
                },500)
                dismissAllowingStateLoss()
            }
        })
        requireView().findViewById<CalendarView>(R.id.calendarView)?.setOnMonthChangeListener(object : CalendarView.OnMonthChangeListener {
            override fun onMonthChange(year: Int, month: Int) {
               // Pads the month to two digits. For example, 2024 and 3 give "202403", while 2024
               // and 11 give "202411".
               recordOn = if (month < 10) {
                    "${year}0${month}"
                }else {
                    "$year$month"
                }
                requireView().findViewById<TextView>(R.id.tv_date).text = DateFormatUtils.date2string(DateFormatUtils.string2date(
                    recordOn,
                    "yyyyMM"
                ), "yyyy年M月")
                requireView().findViewById<TextView>(R.id.tv_previous_date).text =
                    DateFormatUtils.date2string(DateFormatUtils.string2date(DateFormatUtils.date2string(DateFormatUtils.getYM(recordOn,-1),"yyyyMM"),"yyyyMM"),"yyyy年M月")
                requireView().findViewById<TextView>(R.id.tv_next_date).text =
                    DateFormatUtils.date2string(DateFormatUtils.string2date(DateFormatUtils.date2string(DateFormatUtils.getYM(recordOn,1),"yyyyMM"),"yyyyMM"),"yyyy年M月")
                // Fetches the marks for the new month, which cancels any earlier request.
                getWaterRecordCalendar()
            }
        })
    }

    private fun initDialog(): Dialog {
        // The window is placed at the top of the screen, with a 48 dp top padding converted to
        // pixels. It fills the full width and only as much height as its content needs.
        val dialog = Dialog(activity, R.style.BottomDialog)
        val window = dialog.window!!
        window.setGravity(Gravity.TOP)
        window.setWindowAnimations(R.style.DialogTopInOut)
        window.decorView.setPadding(0, ViewUtils.dip2px(context, 48f), 0, 0)
        val lp = window.attributes
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window.attributes = lp
        return dialog
    }

    override fun onDestroyView() {
        // Disposes the subscription only when one exists and is not already disposed.
        disposable.takeUnless { it == null || it.isDisposed }?.dispose()
        super.onDestroyView()
    }

    companion object {
        /**
         * Takes no arguments, so the caller must call setRecordOn, and optionally
         * setOnDateClickListener, before the dialog is shown.
         */
        fun newInstance(
        ): DrinkWaterCalendarFragment {
            return DrinkWaterCalendarFragment()
        }
    }
}
