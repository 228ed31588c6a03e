/*
 * Home card for period tracking: init inflates the layout and wires taps on the card to analytics
 * and navigation, and setData fills the title, the moon status view and the message text from a
 * ToolsBean. The from label given to setData is stored in pageFrom. The click handler reads it at
 * tap time, so it reports the label from the last setData call. With sections, the message depends
 * on which of doc1 and doc2 are non-empty; without them the moon view is hidden and only doc2 is
 * shown.
 */
package com.veldatia.one.app.home.ui.activity.multiple.pregnancy.widget.view

import android.content.Context
import android.graphics.Color
import android.support.constraint.ConstraintLayout
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.veldatia.core.util.extensionfunc.setBoldText
import com.veldatia.core.util.extensionfunc.setNoEmptyText
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.common.sensors.SensorsUtils
import com.veldatia.one.widgets.MoonStatusView
import com.veldatia.tools_library.period_record.toMoonMainActivity
import com.belnofen.common_library.model.tools.ToolsBean
import com.belnofen.common_library.utils.ListUtil
import com.umeng.analytics.MobclickAgent

/**
 * 生理期入口
 */
class PregnancyPeriodView @JvmOverloads constructor(context: Context,
                                                     attrs: AttributeSet? = null,
                                                     defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Default source label, used for taps that happen before any setData call.
     */
    private var pageFrom = "备孕主页"

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_pregnancy_period_view, this)
        // Each tap logs the click_home_mc event, records a period view with the current source,
        // then opens the moon activity with pageFrom and 1.
        findViewById<ConstraintLayout>(R.id.cl_period).setOnAvoidMultipleClickListener {
            MobclickAgent.onEvent(context, "click_home_mc")
            SensorsUtils.viewPeriod(context, pageFrom)
            toMoonMainActivity(pageFrom, 1)
        }
    }

    fun setData(bean: ToolsBean?, from: String) {
        pageFrom = from
        // A null bean or a null name leaves the title from the layout untouched.
        bean?.name?.let {
            findViewById<TextView>(R.id.tv_record_title).text = it
        }
        if (!ListUtil.isEmpty(bean?.data?.sections)) {
            findViewById<MoonStatusView>(R.id.moon_status_view)
            .apply {
                visibility = View.VISIBLE
                init(bean?.data?.sections ?: arrayListOf())
            }

            // The four branches cover every pair of empty or non-empty doc1 and doc2, so exactly
            // one runs; with both empty the title is hidden.
            if (TextUtils.isEmpty(bean?.data?.doc1) && TextUtils.isEmpty(bean?.data?.doc2)) {
                findViewById<TextView>(R.id.tv_moon_title)?.let {
                    it.visibility = View.GONE
                }
            } else if (!TextUtils.isEmpty(bean?.data?.doc1) && TextUtils.isEmpty(bean?.data?.doc2)) { // doc2无需展示
                findViewById<TextView>(R.id.tv_moon_title)?.let {
                    it.visibility = View.VISIBLE
                }

                findViewById<TextView>(R.id.tv_moon_title)?.setNoEmptyText(bean?.data?.doc1)
            } else if (TextUtils.isEmpty(bean?.data?.doc1) && !TextUtils.isEmpty(bean?.data?.doc2)) { // doc2需要，doc1 无需展示
                findViewById<TextView>(R.id.tv_moon_title)?.let {
                    it.visibility = View.VISIBLE
                }
                // doc2 is non-empty in this branch, so toString yields its text and not "null".
                findViewById<TextView>(R.id.tv_moon_title)?.setBoldText(bean?.data?.docSpecial,
                        (bean?.data?.doc2).toString(),
                        19, Color.parseColor("#373D52"))
            } else if (!TextUtils.isEmpty(bean?.data?.doc1) && !TextUtils.isEmpty(bean?.data?.doc2)) { // doc1、doc2有内容
                findViewById<TextView>(R.id.tv_moon_title)?.let {
                    it.visibility = View.VISIBLE
                }

                // With both texts present, doc1 is set first, then setBoldText gets docSpecial and
                // the two joined, e.g. doc1 "A" and doc2 "B" give "AB".
                findViewById<TextView>(R.id.tv_moon_title)?.setNoEmptyText(bean?.data?.doc1)
                findViewById<TextView>(R.id.tv_moon_title)?.setBoldText(bean?.data?.docSpecial,
                        "${bean?.data?.doc1}${bean?.data?.doc2}", 19, Color.parseColor("#373D52"))
            }
        } else {
            // Without sections doc1 is ignored and the title shows doc2 alone.
            findViewById<MoonStatusView>(R.id.moon_status_view).apply {
                visibility = View.GONE
            }
            findViewById<TextView>(R.id.tv_moon_title)?.let {
                it.visibility = View.VISIBLE
            }
            findViewById<TextView>(R.id.tv_moon_title)?.setNoEmptyText(bean?.data?.doc2)
        }
    }
}
