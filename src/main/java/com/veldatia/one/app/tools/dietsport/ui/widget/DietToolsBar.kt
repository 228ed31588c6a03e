/*
 * Builds the custom action-bar view for the diet screens, which shows the record date held in the
 * shared DietSportDataHelper, with previous and next arrows and a date label that toggles a
 * calendar dialog. The arrows and the calendar only report a chosen Date through
 * IDietCalendarListener and leave record_on unchanged, so the owner must update the helper and
 * then call setDate to refresh the label. initToolsBar must run before initDate or either setDate,
 * because tvDate stays null until the layout is inflated and writes to it are silently skipped.
 * onDestroy closes the calendar if it is still visible.
 */
package com.veldatia.one.app.tools.dietsport.ui.widget

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.support.v7.app.ActionBar
import android.support.v7.app.AppCompatActivity
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.veldatia.core.util.DateFormatUtils
import com.veldatia.core.util.extensionfunc.setNoEmptyText
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.tools.dietsport.helper.DietSportDataHelper
import com.veldatia.one.app.tools.dietsport.statistics.DietSportCommand
import com.veldatia.one.app.tools.dietsport.statistics.DietSportStatisticsInvoker
import com.veldatia.one.app.tools.dietsport.ui.dialog.DietCalendarFragment
import com.veldatia.one.app.tools.dietsport.ui.widget.callback.IDietCalendarListener
import java.util.Date

class DietToolsBar(var listener: IDietCalendarListener?, private var dietSportDataHelper: DietSportDataHelper) {

    private var tvDate: TextView? = null
    private var ivNext: ImageView? = null
    private var ivPrevious: ImageView? = null
    private var dietCalendarFragment: DietCalendarFragment? = null
    /**
     * Records whether this bar opened the calendar; it is read together with isVisible to decide
     * between showing and dismissing.
     */
    private var isShowCalendarDialog = false

    fun initToolsBar(context: Context?, actionBar: ActionBar?, fragmentManager: FragmentManager?) {
        // Inflated without a parent, so the root's own layout params are dropped; setCustomView
        // below supplies MATCH_PARENT params instead.
        val rootView = LayoutInflater.from(context).inflate(R.layout.view_diet_top, null)
        tvDate = rootView.findViewById(R.id.tv_date)
        ivPrevious = rootView.findViewById(R.id.iv_previous)
        ivNext = rootView.findViewById(R.id.iv_next)
        ivPrevious?.setOnAvoidMultipleClickListener {
            // Shifts record_on (a yyyy-MM-dd string) back one day as a string, then parses it to a
            // Date for the listener; record_on itself is not changed here.
            listener?.previousDate(DateFormatUtils.string2date(DateFormatUtils.adjustDateByDay(dietSportDataHelper.record_on, (-1).toLong()), "yyyy-MM-dd"))
        }

        ivNext?.setOnAvoidMultipleClickListener {
            listener?.nextDate(DateFormatUtils.string2date(DateFormatUtils.adjustDateByDay(dietSportDataHelper.record_on, 1), "yyyy-MM-dd"))
        }
        // With no action bar the arrows are still wired, but the view is never shown, no calendar
        // is created and tapping the date does nothing.
        if (actionBar != null) {
            actionBar.setDisplayShowCustomEnabled(true)
            actionBar.setCustomView(rootView, ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            dietCalendarFragment = DietCalendarFragment.newInstance()
            dietCalendarFragment?.also {
                it.setOnDateClickListener(object : DietCalendarFragment.OnDateClickListener {
                    override fun onDateClick(date: Date?) {
                        listener?.selectDate(date)
                    }

                    override fun onBackToTodayClick() {
                        // The return to today reaches the listener 500 ms later through the
                        // label's message queue rather than at once.
                        tvDate?.postDelayed({
                            listener?.selectDate(Date())
                        }, 500)
                    }

                })
            }
            tvDate?.setOnAvoidMultipleClickListener {
                // Before initDate has filled record_on there is nothing for the calendar to start
                // from, so the tap is ignored.
                if (TextUtils.isEmpty(dietSportDataHelper.record_on)) {
                    return@setOnAvoidMultipleClickListener
                }
                if (context != null) {
                    // The context is cast to AppCompatActivity, so any other kind of Context
                    // throws ClassCastException here.
                    if (!(context as AppCompatActivity).isFinishing) {
                        dietCalendarFragment?.also {
                            // Opens unless the dialog is both visible and marked as opened; if it
                            // was closed by other means, isVisible is false and the next tap opens
                            // it again even though the flag is still true.
                            if (!it.isVisible || !isShowCalendarDialog) {
                                isShowCalendarDialog = true
                                it.setRecordOn(dietSportDataHelper.record_on)
                                it.show(context as Activity?, fragmentManager, "DietCalendarFragment")
                                // The statistics event is sent only when the calendar opens, never
                                // when it is dismissed.
                                DietSportStatisticsInvoker.call(DietSportCommand.ClickViewCalendar)
                            } else {
                                it.dismissAllowingStateLoss()
                                isShowCalendarDialog = false
                            }
                        }

                    }
                }
            }
        }
    }

    /**
     * Shows caller-supplied text as is, without the relative labels that setDate() picks.
     */
    fun setDate(date: String?) {
        tvDate?.setNoEmptyText(date)
    }

    /**
     *  初始化日期
     */
    fun initDate(savedInstanceState: Bundle?) {
        // An existing record_on is kept and the saved state is ignored; otherwise the saved
        // "record_on" value is used, and today is the fallback.
        if (TextUtils.isEmpty(dietSportDataHelper.record_on)) {
            if (savedInstanceState == null) {
                dietSportDataHelper.record_on = DateFormatUtils.date2string(Date(), "yyyy-MM-dd")
                tvDate?.text = "今天"
            } else {
                dietSportDataHelper.record_on = savedInstanceState.getString("record_on")
                if (TextUtils.isEmpty(dietSportDataHelper.record_on)) {
                    dietSportDataHelper.record_on = DateFormatUtils.date2string(Date(), "yyyy-MM-dd")
                }
            }
        }
        setDate()
    }

    /**
     * 设置日期
     */
    fun setDate() {
        // Checks run in order: today, yesterday, tomorrow, and only then the month-and-day
        // pattern, so a record for the third day of month 5 shows as 5月3日.
        when {
            DateFormatUtils.isToday(dietSportDataHelper.record_on) -> {
                tvDate?.text = "今天"
            }
            DateFormatUtils.isYeterday(dietSportDataHelper.record_on) -> {
                tvDate?.text = "昨天"
            }
            DateFormatUtils.isTomorrow(dietSportDataHelper.record_on) -> {
                tvDate?.text = "明天"
            }
            else -> {
                tvDate?.text = DateFormatUtils.string2String(dietSportDataHelper.record_on, "M月d日")
            }
        }
    }

    fun onDestroy() {
        // Only a visible dialog is dismissed; isShowCalendarDialog is left as it was.
        dietCalendarFragment?.also {
            if (it.isVisible) {
                it.dismissAllowingStateLoss()
            }
        }
    }

}
