/*
 * Shows a card with recent stool scores and an optional evaluation entry. setData keeps the bean
 * and passes it to setPoopData, which fills the title, a health label and the PoopStatusView. It
 * shows the evaluation image only while evaluation_status is false. Tapping that image opens
 * evaluation_url in a browser page with a pageFrom parameter added; tapping elsewhere on the card
 * opens the stool record screen.
 */
package com.veldatia.one.app.home.ui.activity.multiple.antiage

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.veldatia.core.imageloader.ImageLoaderProxy
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.common.ui.activity.BrowserActivity
import com.veldatia.one.router.CommonRouter
import com.veldatia.one.widgets.PoopStatusView
import com.belnofen.common_library.model.antiAge.AntiPopBean
import com.belnofen.common_library.utils.ListUtil
import com.belnofen.common_library.utils.UrlParamsUtils

class AntiAgePoopCardView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Stored even when null, so the image click handler does nothing until a bean with a non-null
     * evaluation_url arrives.
     */
    private var mBean: AntiPopBean? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_anti_poop_view, this)
        findViewById<ImageView>(R.id.img_poop_evaluation).setOnAvoidMultipleClickListener {
            if (mBean != null && mBean!!.evaluation_url != null) {
                BrowserActivity.comeOnBaby(getContext(), "便便测评", UrlParamsUtils.urlAppendParams(mBean?.evaluation_url, "pageFrom", "anti_aging_homepage_poop_tool"))
            }
        }
        setOnAvoidMultipleClickListener {
            CommonRouter.toPoopRecordMain()
        }
    }

    fun setData(bean: AntiPopBean?) {
        mBean = bean
        if (bean != null) {
            setPoopData(bean)
            if (bean.evaluation_status) {
                findViewById<ImageView>(R.id.img_poop_evaluation)?.visibility = View.GONE
            } else {
                findViewById<ImageView>(R.id.img_poop_evaluation)?.visibility = View.VISIBLE
                // The image is loaded from evaluation_img only on the visible path.
                ImageLoaderProxy.load(findViewById<ImageView>(R.id.img_poop_evaluation).context,
                        bean.evaluation_img, findViewById<ImageView>(R.id.img_poop_evaluation))
            }
        }
    }

    private fun setPoopData(bean: AntiPopBean?) {
        var scores = bean?.scores
        // reverse() reorders the list obtained from the bean in place rather than a copy.
        // Afterwards, last() is the element that came first from the bean.
        scores?.reverse()
        // An empty result shows a no-record title, hides the status label and passes an empty list
        // to the chart.
        if (ListUtil.isEmpty(scores)) {
            findViewById<TextView>(R.id.tv_title_recent_record)?.text = "暂无记录"
            findViewById<TextView>(R.id.tv_poop_status)?.visibility = View.GONE
            findViewById<PoopStatusView>(R.id.poop_status_view)?.init(mutableListOf())
        } else {
            findViewById<TextView>(R.id.tv_title_recent_record)?.text = "最近记录"
            findViewById<TextView>(R.id.tv_poop_status)?.visibility = View.VISIBLE
            // Labels the last score after reversal. For bean scores [85, 40] the list becomes [40,
            // 85], and 85 falls in 71..100. Values in 0..30 and any value outside 0..100 share the
            // same label.
            findViewById<TextView>(R.id.tv_poop_status)?.text = (when (scores?.last()) {
                in 0..30 -> "不健康"
                in 31..70 -> "一般"
                in 71..100 -> "健康"
                else -> "不健康"
            })
            // The empty-list fallback only applies if scores is null at this point.
            findViewById<PoopStatusView>(R.id.poop_status_view)?.init(scores ?: mutableListOf())
        }
    }
}
