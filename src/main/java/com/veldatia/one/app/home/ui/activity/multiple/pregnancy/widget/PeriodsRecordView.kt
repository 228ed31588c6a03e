/*
 * Binds a PregnancyPeriodBean into a period-record card built from layout_period_record_view.
 * renderView just calls bindEvent, so every render sets the click handler again and refreshes the
 * content from the inherited data. There are two states: when sections is empty, a no-data text
 * and a bold title are shown; otherwise MoonStatusView is initialized with the sections, the title
 * is normal weight, and the doc2 line is shown only when it has text.
 */
package com.veldatia.one.app.home.ui.activity.multiple.pregnancy.widget

import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.veldatia.core.util.extensionfunc.setBoldText2
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.common.sensors.SensorsUtils
import com.veldatia.one.app.tools.menstruation.toMoonMainActivity
import com.veldatia.one.widgets.MoonStatusView
import com.belnofen.common_library.model.pregnancy.PregnancyPeriodBean
import com.belnofen.common_library.utils.ListUtil
import com.belnofen.common_library.widgets.Lego
import com.umeng.analytics.MobclickAgent
import java.util.ArrayList

class PeriodsRecordView(parent: ViewGroup) :
    Lego<PregnancyPeriodBean>(R.layout.layout_period_record_view, parent) {
    /**
     * Looked up again on each bind; only the click handler uses it.
     */
    private var periodsLayout: RelativeLayout? = null

    override fun bindEvent() {
        view?.let { view ->
            periodsLayout = view.findViewById(R.id.rl_periods)
            // A click sends analytics to both trackers and then opens the menstruation main screen
            // with a source label and 1.
            periodsLayout?.setOnAvoidMultipleClickListener {
                view.context?.let {
                    MobclickAgent.onEvent(it, "click_home_mc")
                    SensorsUtils.viewPeriod(it, "homepage")
                    toMoonMainActivity("备孕主页", 1)
                }
            }

            if (ListUtil.isEmpty(data?.sections)) {
                (view.findViewById<View>(R.id.moon_status_view) as MoonStatusView).visibility =
                        View.GONE
                (view.findViewById<View>(R.id.tv_moon_no_data) as TextView).visibility =
                        View.VISIBLE
                // Hidden here so that doc2 text from an earlier bind with sections does not stay
                // visible.
                view.findViewById<View>(R.id.tv_record_data)?.visibility = View.GONE
                (view.findViewById<View>(R.id.tv_moon_title) as TextView).text = data?.doc1
                (view.findViewById<View>(R.id.tv_moon_title) as TextView).typeface =
                        Typeface.defaultFromStyle(
                        Typeface.BOLD
                )
            } else {
                (view.findViewById<View>(R.id.tv_moon_title) as TextView).typeface =
                        Typeface.defaultFromStyle(
                        Typeface.NORMAL
                )
                (view.findViewById<View>(R.id.tv_moon_no_data) as TextView).visibility =
                        View.GONE
                view.findViewById<MoonStatusView>(R.id.moon_status_view)?.let {
                    it.visibility = View.VISIBLE
                    // Falls back to an empty list so init always receives a list.
                    val list = data?.sections ?: ArrayList()
                    it.init(list)
                }

                (view.findViewById<View>(R.id.tv_moon_title) as TextView).text = data?.doc1

                // The record line gets doc2 and docSpecial with color #373D52 and 18; when doc2 is
                // empty the line is hidden so older text does not remain.
                if (!TextUtils.isEmpty(data?.doc2)) {
                    view.findViewById<TextView>(R.id.tv_record_data)?.visibility = View.VISIBLE
                    view.findViewById<TextView>(R.id.tv_record_data)?.setBoldText2(
                        data?.doc2,
                        data?.docSpecial,
                        Color.parseColor("#373D52"),
                        18
                    )
                } else {
                    view.findViewById<TextView>(R.id.tv_record_data)?.visibility = View.GONE
                }
            }
        }
    }

    override fun renderView(t: PregnancyPeriodBean?) {
        bindEvent()
    }
}
