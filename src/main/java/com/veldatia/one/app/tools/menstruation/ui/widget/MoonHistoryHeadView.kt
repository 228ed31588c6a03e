/*
 * Builds the header view for the history screen and sets its two average values. getHeadView must
 * run first, because until then the text view fields are null and the setters do nothing. Each
 * call inflates a fresh view, so the setters only update the latest one.
 */
package com.veldatia.one.app.tools.menstruation.ui.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View

import com.veldatia.one.R
import com.belnofen.common_library.widgets.MontserratSemiBoldTextView

class MoonHistoryHeadView(var context: Context) {

    private var averageCycleDaysTv: MontserratSemiBoldTextView? = null
    private var averageMenstrualDaysTv: MontserratSemiBoldTextView? = null
    private var headView: View? = null

    fun getHeadView(): View? {
        // With a null parent, the root's XML layout params are not applied until the view is added
        // to a container.
        headView = LayoutInflater.from(context).inflate(R.layout.act_moon_history_record_head, null)
        averageCycleDaysTv = headView?.findViewById(R.id.tv_average_cycle_days)
        averageMenstrualDaysTv = headView?.findViewById(R.id.tv_average_menstrual_days)
        return headView
    }


    /**
     * If days is null, Int?.toString() shows the literal text "null".
     */
    fun setAverageCycleDays(days: Int?) {
        averageCycleDaysTv?.text = days.toString()
    }

    fun setAverageMenstrualDays(days: Int?) {
        averageMenstrualDaysTv?.text = days.toString()
    }
}
