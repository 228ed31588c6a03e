/*
 * Runs a custom action bar for a baby diet screen that shows the selected record date, with
 * previous and next arrows and a date label that opens or closes a calendar dialog. The selected
 * date lives in the data helper's recordOn as a "yyyy-MM-dd" string. Every date change writes it
 * through saveDate and then tells the listener. initToolsBar must run first: it inflates and wires
 * the views and then restores or defaults the date. onDestroy closes a visible calendar.
 */
package com.veldatia.one.app.tools.baby.ui.widget

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.support.v7.app.ActionBar
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.veldatia.core.util.DateFormatUtils
import com.veldatia.core.util.extensionfunc.setNoEmptyText
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.tools.baby.helper.BabyDietRecordDataHelper
import com.veldatia.one.app.tools.baby.ui.dialog.BabyDietCalendarFragment
import com.veldatia.one.app.tools.dietsport.ui.widget.callback.IDietCalendarListener
import java.util.Date

class BabyDietToolsBar(
    var listener: IDietCalendarListener?, private var dataHelper: BabyDietRecordDataHelper
) {
    private var dietCalendarFragment: BabyDietCalendarFragment? = null
    /**
     * True only after a tap on the date opened the calendar, so the next tap closes it instead of
     * opening it again.
     */
    private var isShowCalendarDialog: Boolean = false
    private var tvDate: TextView? = null
    private var ivPrevious: ImageView? = null
    private var ivNext: ImageView? = null

    fun initToolsBar(
        context: Context, actionBar: ActionBar?,
        fragmentManager: FragmentManager?, savedInstanceState: Bundle?
    ) {
        val customView = LayoutInflater.from(context)
            .inflate(R.layout.view_baby_diet_top, null)
        tvDate = customView.findViewById(R.id.tv_date)
        ivPrevious = customView.findViewById(R.id.iv_previous)
        ivNext = customView.findViewById(R.id.iv_next)
        ivPrevious?.setOnAvoidMultipleClickListener {
            // Shifts recordOn by one day as a string, parses it back to a Date, saves it and only
            // then tells the listener, so the label already matches.
            val date = DateFormatUtils.string2date(DateFormatUtils.adjustDateByDay(dataHelper.recordOn, -1), "yyyy-MM-dd")
            saveDate(date)
            listener?.previousDate(date)
        }
        ivNext?.setOnAvoidMultipleClickListener {
            val date = DateFormatUtils.string2date(DateFormatUtils.adjustDateByDay(dataHelper.recordOn, 1), "yyyy-MM-dd")
            saveDate(date)
            listener?.nextDate(date)
        }
        // Without an action bar the arrows are still wired, but nothing is shown, no calendar is
        // built and tapping the date does nothing.
        actionBar?.let {
            actionBar.setDisplayShowCustomEnabled(true)
            actionBar.setCustomView(customView, ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT))
            dietCalendarFragment = BabyDietCalendarFragment.newInstance()
            dietCalendarFragment?.setOnDateClickListener(object :
                BabyDietCalendarFragment.OnDateClickListener {
                override fun onDateClick(date: Date?) {
                    saveDate(date)
                    listener?.selectDate(date)
                }

                override fun onBackToTodayClick() {
                    tvDate?.let {
                        // The switch to today runs 500 ms later, posted through the date view; if
                        // that view is null, nothing happens.
                        it.postDelayed({
                            val date = Date()
                            saveDate(date)
                            listener?.selectDate(date)
                        }, 500)
                    }
                }
            })

            tvDate?.setOnAvoidMultipleClickListener {
                // Taps are ignored while recordOn is empty, since the calendar is opened at
                // recordOn.
                if (TextUtils.isEmpty(dataHelper.recordOn)) {
                    return@setOnAvoidMultipleClickListener
                }
                dietCalendarFragment?.let {
                    // Closes only when the fragment is visible and was opened here; otherwise it
                    // opens at the current recordOn. The context must be an Activity for this
                    // cast.
                    if (it.isVisible && isShowCalendarDialog) {
                        it.dismissAllowingStateLoss()
                        isShowCalendarDialog = false
                    } else {
                        isShowCalendarDialog = true
                        it.setRecordOn(dataHelper.recordOn)
                        it.show(context as Activity, fragmentManager, "DietCalendarFragment")
                    }
                }

            }
        }
        // Runs after the views are found, so the label can be written.
        initDate(savedInstanceState)
    }


    /**
     * Keeps recordOn and the label in step; recordOn is stored as "yyyy-MM-dd".
     */
    fun saveDate(date: Date?) {
        dataHelper.recordOn = DateFormatUtils.date2string(date, "yyyy-MM-dd")
        setDate()
    }

    /**
     * Writes the given text straight to the label and leaves recordOn unchanged.
     */
    fun setDate(date: String?) {
        tvDate?.setNoEmptyText(date)
    }


    /**
     * A recordOn that is already set is kept. Otherwise it comes from the saved "recordOn" entry,
     * and falls back to today when that entry is missing or empty.
     */
    private fun initDate(savedInstanceState: Bundle?) {
        if (TextUtils.isEmpty(dataHelper.recordOn)) {
            if (savedInstanceState == null) {
                dataHelper.recordOn = DateFormatUtils.date2string(Date(), "yyyy-MM-dd")
                tvDate?.text = "今天"
            } else {
                dataHelper.recordOn = savedInstanceState.getString("recordOn")
                if (TextUtils.isEmpty(dataHelper.recordOn)) {
                    dataHelper.recordOn = DateFormatUtils.date2string(Date(), "yyyy-MM-dd")
                }
            }
        }
        setDate()
    }


    /**
     * Shows a today, yesterday or tomorrow label; any other day is shown as month and day in the
     * "M月d日" pattern, such as 3月5日.
     */
    fun setDate() {
        if (DateFormatUtils.isToday(dataHelper.recordOn)) {
            tvDate?.text = "今天"
        } else if (DateFormatUtils.isYeterday(dataHelper.recordOn)) {
            tvDate?.text = "昨天"
        } else if (DateFormatUtils.isTomorrow(dataHelper.recordOn)) {
            tvDate?.text = "明天"
        } else {
            tvDate?.text = DateFormatUtils.string2String(dataHelper.recordOn, "M月d日")
        }
    }


    /**
     * Uses dismissAllowingStateLoss so closing still works after the host has saved its state.
     */
    fun onDestroy() {
        if (dietCalendarFragment != null && dietCalendarFragment!!.isVisible) {
            dietCalendarFragment!!.dismissAllowingStateLoss()
        }
    }
}
