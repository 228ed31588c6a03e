/*
 * Inflates a header layout and keeps its two average-day text views so callers can write numbers
 * into them. getHeadView must run first, because until then both references are null and the
 * setters do nothing.
 */
package com.veldatia.tools_library.period_record.ui.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View

import com.veldatia.tools_library.R
import com.belnofen.common_library.widgets.MontserratSemiBoldTextView

class MoonHistoryHeadView(var context: Context) {
    private var headView: View? = null
    private var averageCycleDaysTv: MontserratSemiBoldTextView? = null
    private var averageMenstrualDaysTv: MontserratSemiBoldTextView? = null

    fun getHeadView(): View? {
        // Each call inflates a new view and replaces the stored references, so the setters update
        // only the most recently returned header.
        headView = LayoutInflater.from(context).inflate(R.layout.act_moon_history_record_head, null)
        averageCycleDaysTv = headView?.findViewById(R.id.tv_average_cycle_days)
        averageMenstrualDaysTv = headView?.findViewById(R.id.tv_average_menstrual_days)
        return headView
    }

    fun setAverageCycleDays(days: Int?) {
        averageCycleDaysTv?.text = days.toString()
    }

    fun setAverageMenstrualDays(days: Int?) {
        averageMenstrualDaysTv?.text = days.toString()
    }
}
