/*
 * Shows a month calendar as a full-width dialog at the top of the screen and reports the day the
 * user taps. The text labels for the shown month and its two neighbours come from recordOn.
 * Scrolling the calendar, by swipe or by the left and right buttons, runs onMonthChange, which
 * rewrites recordOn and then rebuilds the labels. A tap on a day is converted to a yyyy-MM-dd
 * string, handed to the listener given to setListener, and closes the dialog. Tapping view_expend
 * also closes it.
 */
package com.belnofen.baby_library.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.RelativeLayout
import android.widget.TextView
import com.veldatia.core.util.DateFormatUtils
import com.veldatia.core.util.TimeUtils
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView
import com.belnofen.baby_library.R
import com.belnofen.baby_library.feed_record.bean.BabyRecordCalendarListener
import com.belnofen.common_library.utils.ViewUtils
import com.belnofen.common_library.widgets.dialog.BaseDialogFragmentV2
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class AddBabyRecordCalendarDialog : BaseDialogFragmentV2(),
    CalendarView.OnMonthChangeListener,
    CalendarView.OnCalendarSelectListener,
    CalendarView.OnCalendarInterceptListener {

    /**
     * Optional until setListener is called; while it is null, a tapped day still closes the dialog
     * but nobody is told which day it was.
     */
    private var mListener: BabyRecordCalendarListener? = null
    /**
     * 格式 yyyyMM
     */
    var recordOn: String = DateFormatUtils.date2string(Date(), "yyyyMM")

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.fragment_add_baby_feed_calendar, container, false
        )
    }

    /**
     * The view exists by this point, so requireView in the two init calls does not throw; labels
     * are filled before listeners are attached.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initDataView()
        initListener()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return initDialog()
    }

    /**
     * Fills the centre label with recordOn as yyyy年M月, and the side labels with the months that
     * DateFormatUtils.getYM gives for offsets -1 and +1, passed through yyyyMM and back before
     * formatting.
     */
    private fun initDataView() {
        requireView().findViewById<TextView>(R.id.tv_date)?.text =
            DateFormatUtils.date2string(
                DateFormatUtils.string2date(recordOn, "yyyyMM"),
                "yyyy年M月"
            )
        requireView().findViewById<TextView>(R.id.tv_previous_date)?.text =
            DateFormatUtils.date2string(
                DateFormatUtils.string2date(
                    DateFormatUtils.date2string(
                        DateFormatUtils.getYM(recordOn, -1),
                        "yyyyMM"
                    ),
                    "yyyyMM"
                ),
                "yyyy年M月"
            )
        requireView().findViewById<TextView>(R.id.tv_next_date)?.text =
            DateFormatUtils.date2string(
                DateFormatUtils.string2date(
                    DateFormatUtils.date2string(
                        DateFormatUtils.getYM(recordOn, 1),
                        "yyyyMM"
                    ),
                    "yyyyMM"
                ),
                "yyyy年M月"
            )
    }

    private fun initListener() {
        // The side buttons only scroll the calendar; the labels change later, when the resulting
        // month change reaches onMonthChange.
        requireView().findViewById<RelativeLayout>(R.id.rl_left)?.setOnAvoidMultipleClickListener {
            requireView().findViewById<CalendarView>(R.id.calendarView)?.scrollToPre(true)
        }
        requireView().findViewById<RelativeLayout>(R.id.rl_right)?.setOnAvoidMultipleClickListener {
            requireView().findViewById<CalendarView>(R.id.calendarView)?.scrollToNext(true)
        }
        requireView().findViewById<CalendarView>(R.id.calendarView).setOnMonthChangeListener(this)
        requireView().findViewById<CalendarView>(R.id.calendarView)?.setOnCalendarSelectListener(this)
        requireView().findViewById<CalendarView>(R.id.calendarView)
            .setOnCalendarInterceptListener(this)
        // view_expend closes the dialog without choosing a day, so the listener is not called.
        requireView().findViewById<View>(R.id.view_expend)?.setOnAvoidMultipleClickListener {
            dismiss()
        }
    }

    /**
     * The dialog window sits at the top with a 48dp top inset, spans the full width and is only as
     * tall as its content.
     */
    private fun initDialog(): Dialog {
        val dialog =
            Dialog(requireActivity(), R.style.BottomDialog)
            .apply {
                window!!.setGravity(Gravity.TOP)
                window!!.setWindowAnimations(R.style.DialogTopInOut)
                window!!.decorView.setPadding(
                    0, ViewUtils.dip2px(context, 48F), 0, 0
                )

                val params = window!!.attributes
                params.width = WindowManager.LayoutParams.MATCH_PARENT
                params.height = WindowManager.LayoutParams.WRAP_CONTENT
                window!!.attributes = params
            }
        return dialog
    }

    override fun onMonthChange(year: Int, month: Int) {
        // Zero-pads the month so recordOn stays in yyyyMM form: month 3 appends "03", month 11
        // appends "11".
        recordOn = if (month < 10) {
            "$year" + "0" + month
        } else {
            "$year$month"
        }
        initDataView()
    }

    /**
     * Always returns false, so no day is held back from selection by this dialog.
     */
    override fun onCalendarIntercept(calendar: Calendar?): Boolean {
        return false
    }

    override fun onCalendarInterceptClick(calendar: Calendar?, isClick: Boolean) {

    }

    override fun onCalendarOutOfRange(calendar: Calendar?) {

    }

    override fun onCalendarSelect(calendar: Calendar?, isClick: Boolean) {
        // Selections where isClick is false are ignored, so only a user tap is forwarded.
        if (isClick) {
            try {
                // calendar.toString() is parsed with pattern yyyyMMdd and re-printed as
                // yyyy-MM-dd; if that throws, the catch leaves the listener uncalled and the
                // dialog open.
                val dateStr = TimeUtils.millis2String(
                    TimeUtils.string2Millis(
                        calendar.toString(),
                        SimpleDateFormat(
                            "yyyyMMdd",
                            Locale.getDefault()
                        )
                    ),
                    SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                )
                mListener?.setSelectDate(dateStr)
                dismiss()
            } catch (e: Exception) {

            }
        }
    }

    /**
     * Call before the user can tap a day, or that tap is not reported.
     */
    fun setListener(listener: BabyRecordCalendarListener) {
        this.mListener = listener
    }

    companion object {
        fun newInstance(): AddBabyRecordCalendarDialog {
            return AddBabyRecordCalendarDialog()
        }
    }
}
