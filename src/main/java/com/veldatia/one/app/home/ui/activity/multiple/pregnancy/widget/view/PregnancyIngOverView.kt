/*
 * Pregnancy overview card that inflates its layout once and is filled by setData from a
 * PregnancyIngBriefBean. The bean's url and diff_weeks are kept in fields that the report and
 * "more" click handlers read later. Those clicks therefore use whatever the last non-null bean
 * set. Progress is drawn by two bars, a full-width light track and a coloured line.
 * getProgressWidth sizes both from the same screen-derived width, so their ends line up.
 */
package com.veldatia.one.app.home.ui.activity.multiple.pregnancy.widget.view

import android.content.Context
import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.veldatia.core.imageloader.ImageLoaderProxy
import com.veldatia.core.util.DateFormatUtils
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.BaseViewUtil
import com.veldatia.one.R
import com.belnofen.common_library.model.pregnancy.PregnancyIngBriefBean
import com.belnofen.common_library.router.toPregnancyDetailActivity
import com.belnofen.common_library.router.tools.baby.toCommonBrowserActivity
import kotlinx.android.synthetic.main.layout_pregnancy_ing_overview.view.*
import java.math.BigDecimal
import java.util.Date

/**
 * 怀孕页面 主体 孕期概览
 */
class PregnancyIngOverView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private var url: String? = null
    /**
     * Display width minus 64dp, fixed at construction, so later size changes do not update it.
     */
    private var screenWidth: Int = context.resources.displayMetrics.widthPixels - BaseViewUtil.dip2px(64f)
    /**
     * Also an Int, so progressHeight / 2 below is integer division.
     */
    private var progressHeight =  BaseViewUtil.dip2px(12f)
    /**
     * Week passed to the detail screen until setData supplies diff_weeks.
     */
    private var mCurrentWeek: Int = 1

    init {

        // Inflation must come before the listeners below, because the synthetic view references
        // look up views inside this layout.
        LayoutInflater.from(context).inflate(R.layout.layout_pregnancy_ing_overview, this)

        tv_report.setOnAvoidMultipleClickListener {

            toCommonBrowserActivity("", url, ContextCompat.getColor(context, R.color.color_FFAA95))
        }

        tv_more.setOnAvoidMultipleClickListener {
            toPregnancyDetailActivity(mCurrentWeek)
        }

    }

    fun setData(it: PregnancyIngBriefBean?) {
        // Today's date is written even when the bean is null; in that case every other field keeps
        // its old value.
        tv_date.text = DateFormatUtils.date2string(Date(), "yyyy-MM-dd")
        if (it != null) {
            mCurrentWeek = it.diff_weeks
            url = it.url
            tv_title_1.text = it.period
            tv_status.text = it.pregnant_tag
            if (!TextUtils.isEmpty(it.fetus_size)) {
                tv_baby_title.visibility = View.VISIBLE
                tv_baby_size.visibility = View.VISIBLE
                tv_baby_title.text = "${it.baby_name}宝宝大小接近"
                tv_baby_size.text = it.fetus_size
            } else {
                tv_baby_title.visibility = View.GONE
                tv_baby_size.visibility = View.GONE
            }

            // Each label puts the date on the first line and its caption on the second.
            tv_date_1.text = "${it.prenant_date}\n怀孕日(预测)"
            tv_date_2.text = "${it.edc_date}\n预产期"
            val progress = it.period_process
            //setData  第一个参数 进度  第二个参数进度的样子
            progress_bg_view.setData(getProgressWidth(100, 100), Color.parseColor("#F5F6FA"))
            // period_process is read as a percent of 100 and is not capped before sizing.
            progress_line_view.setData(getProgressWidth(progress, 100), Color.parseColor("#FFAA95"))

            if (TextUtils.isEmpty(it.image)) {
                img_baby_size.visibility = View.GONE
            } else {
                img_baby_size.visibility = View.VISIBLE
                ImageLoaderProxy.load(it.image, img_baby_size)
            }

        }

    }

    /**
     * Example with screenWidth 1000 and progressHeight 36: num 50 gives 0.5 * 1000 - 18 = 482. num
     * 1 gives 10 - 18 = -8, which is below 18, so the floor 21.6 is used instead. num 0 or less
     * gives 0.
     */
    private fun getProgressWidth(num: Int, allNum: Int): Float {
        return if (num > 0) {
            val a = (getNum(num, allNum) * screenWidth).toFloat() - progressHeight / 2
            if (a < progressHeight / 2) {
                (progressHeight * 0.6).toFloat()
            } else {
                a
            }
        } else {
            (0).toFloat()
        }
    }

    private fun getNum(a: Int, b: Int): Double {
        // Rounds the ratio half-up to two decimals, so 1/3 becomes 0.33 and the bar moves in steps
        // of 1% of screenWidth. The callers here always pass 100 as b.
        val f = a.toDouble() / b.toDouble()
        val big = BigDecimal(f)
        return big.setScale(2, BigDecimal.ROUND_HALF_UP).toDouble()
    }

}
