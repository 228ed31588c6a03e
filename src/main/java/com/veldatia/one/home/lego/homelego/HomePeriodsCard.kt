/*
 * Renders a home-screen period card from a ToolsBean and opens the period feature when tapped.
 * bindEvent and renderView both call initView, which caches view lookups in the nullable fields,
 * before they attach the click handler or fill in data. setData fills the latest-date label first.
 * It then switches on the status string to show either the day-count row or the tip image and
 * text. The day count is drawn as one inflated child view per character.
 */
package com.veldatia.one.home.lego.homelego

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.belnofen.common_library.model.tools.ToolsBean
import com.veldatia.one.app.common.sensors.SensorsUtils
import com.veldatia.one.home.lego.Lego
import com.veldatia.period.MoonHelper
import com.umeng.analytics.MobclickAgent

class HomePeriodsCard(parent: ViewGroup) : Lego<ToolsBean>(R.layout.layout_home_card_periods, parent) {

    private var mTvTip: TextView? = null
    private var mImgTip: ImageView? = null
    private var mTvLeftTip: TextView? = null
    private var mTvData: TextView? = null
    private var mLlDate: LinearLayout? = null
    private var mLlSecond: LinearLayout? = null

    /**
     * Views are looked up here as well as in renderView, so whichever of the two runs first fills
     * the cached fields. The whole card root is the click target.
     */
    override fun bindEvent() {
        view?.run {
            initView(this)
            setOnAvoidMultipleClickListener { go(this) }
        }
    }

    override fun renderView(bean: ToolsBean?) {
        super.renderView(bean)
        view?.run {
            initView(this)
            setData(bean)
        }
    }

    /**
     * The date label is updated before the status check, so it changes even when status is null or
     * unrecognised. An unknown status leaves visibility and the day digits as they were.
     */
    private fun setData(bean: ToolsBean?) {
        setLatestDate(bean)
        bean?.data?.let { data ->
            data.status?.let {
                when (it) {
                    "wait_period" -> {
                        showPeriodData()
                        mTvLeftTip?.text = "距离下次"
                        setDay(bean)
                    }
                    "no_period" -> {
                        setNoData()
                    }
                    "on_period" -> {
                        showPeriodData()
                        mTvLeftTip?.text = "经期第"
                        setDay(bean)
                    }
                    "delay_period" -> {
                        showPeriodData()
                        mTvLeftTip?.text = "已延迟"
                        setDay(bean)
                    }
                }
            }
        }
    }

    /**
     * Clears the old digit views first, so repeated renders do not stack digits. A one-character
     * days string is left-padded, e.g. "5" gives views "0","5". Longer strings get one view per
     * character, e.g. "12" gives "1","2". An empty string adds nothing.
     */
    private fun setDay(bean: ToolsBean?) {
        mLlDate?.removeAllViews()
        bean?.data?.let {
            it.days?.let {
                if (it.length == 1) {
                    addDateView(mLlDate, "0")
                    addDateView(mLlDate, it)
                } else if (it.length > 1) {
                    it.forEach { t -> addDateView(mLlDate, t.toString()) }
                }
            }
        }
    }

    private fun addDateView(container: LinearLayout?, day: String) {
        container?.let {
            // Inflates with attachToRoot false so the view can be added explicitly below. Nothing
            // happens when the container was not found.
            val view = LayoutInflater.from(context).inflate(R.layout.layout_home_card_periods_date, it, false)
            val tvDay = view.findViewById<TextView>(R.id.tv_period_day)
            tvDay.text = day
            it.addView(view)
        }
    }

    private fun showPeriodData() {
        mLlSecond?.visibility = View.VISIBLE
        mTvTip?.visibility = View.GONE
        mImgTip?.visibility = View.GONE
    }

    private fun setNoData() {
        mLlSecond?.visibility = View.GONE
        mTvTip?.visibility = View.VISIBLE
        mImgTip?.visibility = View.VISIBLE
    }

    /**
     * A value with exactly three dash-separated parts shows only its second and third parts joined
     * by a dot, e.g. "a-b-c" gives "b.c". Any other shape is shown unchanged, and a null value
     * keeps the previous text.
     */
    @SuppressLint("SetTextI18n")
    private fun setLatestDate(bean: ToolsBean?) {
        bean?.data?.latest_date?.let {
            val arrayDate = it.split("-")
            if (arrayDate.size == 3) {
                mTvData?.text = "${arrayDate[1]}".plus(".").plus("${arrayDate[2]}")
            } else {
                mTvData?.text = it
            }
        }
    }

    /**
     * Each lookup runs only while its field is still null, so later calls reuse the views already
     * found.
     */
    private fun initView(root: View) {
        if (mLlSecond == null) {
            mLlSecond = root.findViewById(R.id.ll_second)
        }
        if (mTvData == null) {
            mTvData = root.findViewById(R.id.tv_data)
        }
        if (mLlDate == null) {
            mLlDate = root.findViewById(R.id.ll_date)
        }
        if (mTvTip == null) {
            mTvTip = root.findViewById(R.id.tv_card_tip)
        }
        if (mImgTip == null) {
            mImgTip = root.findViewById(R.id.img_card_tip)
        }
        if (mTvLeftTip == null) {
            mTvLeftTip = root.findViewById(R.id.tv_left_tip)
        }
    }

    /**
     * Returns without a context. Otherwise it sets the periods-update flag on TemporaryBean,
     * records two analytics events, and then calls MoonHelper.start.
     */
    private fun go(view: View) {
        val viewContext = view.context ?: return
        TemporaryBean.instance.setPeriodsUpdate(true)
        MobclickAgent.onEvent(viewContext, "click_home_mc")
        SensorsUtils.viewPeriod(viewContext, "homepage")
        MoonHelper.start(viewContext)
    }
}
