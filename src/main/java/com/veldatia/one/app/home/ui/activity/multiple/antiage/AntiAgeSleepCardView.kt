/*
 * Shows an anti-aging home card that summarises recent sleep. setData stores the bean, then fills
 * in the average-duration text, a line graph and an optional evaluation image. The stored bean is
 * read again at click time. Tapping the evaluation image opens its URL in a browser, and tapping
 * anywhere else on the card routes to the sleep record screen. getPointList pads or trims the
 * duration strings toward seven graph points, with padding points flagged true and real ones
 * false.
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
import com.veldatia.one.router.HomeCardRouter
import com.veldatia.one.widgets.LineGraph
import com.belnofen.common_library.model.antiAge.AntiSleepBean
import com.belnofen.common_library.utils.ListUtil
import com.belnofen.common_library.utils.NumberUtils
import com.belnofen.common_library.utils.UrlParamsUtils
import kotlinx.android.synthetic.main.layout_anti_sleep_view.view.*

class AntiAgeSleepCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    // Kept so the evaluation click handler uses whatever bean was set most recently, not the one
    // present when the listener was attached.
    private var mBean: AntiSleepBean? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_anti_sleep_view, this)

        img_sleep_evaluation.setOnAvoidMultipleClickListener {
            if (mBean != null && mBean?.evaluation_url != null) {
                // Appends pageFrom=anti_aging_homepage_sleep_tool to the evaluation URL so the
                // opened page receives this card as its entry point.
                BrowserActivity.comeOnBaby(
                    this@AntiAgeSleepCardView.context, "睡眠测评",
                    UrlParamsUtils.urlAppendParams(mBean?.evaluation_url, "pageFrom", "anti_aging_homepage_sleep_tool")
                )
            }
        }

        this.setOnAvoidMultipleClickListener {
            HomeCardRouter.toSleepRecordActivityV3()
        }
    }

    // A null bean clears mBean, which disables the evaluation click, but leaves the text, graph
    // and image exactly as the previous call drew them.
    fun setData(bean: AntiSleepBean?) {
        this.mBean = bean
        if (bean != null) {
            setSleepData(bean)

            // When evaluation_status is true the image is hidden; otherwise it is shown and loaded
            // from evaluation_img.
            if (bean.evaluation_status) {
                img_sleep_evaluation.visibility = View.GONE
            } else {
                img_sleep_evaluation.visibility = View.VISIBLE
                ImageLoaderProxy.load(
                    img_sleep_evaluation.context, bean.evaluation_img,
                    img_sleep_evaluation
                )
            }
        }
    }

    private fun setSleepData(bean: AntiSleepBean) {
        // An empty duration list shows the no-record label and hides both the hours and unit
        // views.
        if (ListUtil.isEmpty(bean.duration)) {
            tv_sleep_recent_record.text = "暂无记录"
            tv_sleep_hours.visibility = View.GONE
            tv_sleep_unit.visibility = View.GONE
        } else {
            tv_sleep_recent_record.text = "平均睡眠"
            tv_sleep_hours.visibility = View.VISIBLE
            tv_sleep_unit.visibility = View.VISIBLE
            tv_sleep_hours.text = bean.average_duration
        }

        val pointList = getPointList(bean.duration ?: arrayListOf())

        // The graph is told separately whether the data is empty, because an empty list still
        // reaches it as seven placeholder points.
        anti_sleep_graph?.isEmptyData(ListUtil.isEmpty(bean.duration))
        anti_sleep_graph?.setPoints(pointList ?: arrayListOf())
    }

    private fun getPointList(duration: List<String>?): List<LineGraph.Point>? {
        duration?.let {
            val list = mutableListOf<LineGraph.Point>()
            val size = it.size
            // With more than six entries only the first seven are kept. For example, ten values
            // give points 0 to 6, all marked real.
            if (size > 6) {
                for (item in it) {
                    list.add(LineGraph.Point(NumberUtils.safeParseFloat(item), false))
                    if (list.size > 6) {
                        break
                    }
                }
                return list
            } else {
                // The range 0..intervalCount is inclusive, so 7 - size placeholders are added. For
                // example, three values give four placeholders then three real points; no values
                // give seven placeholders at 50f.
                val intervalCount = 6 - size
                var defValue = 50f
                var lowValue = LineGraph.Point(defValue, true)
                // Placeholders take the first recorded value as their height, and all of them
                // share one Point instance.
                if (it.isNotEmpty()) {
                    val firstItem = it[0]
                    defValue = NumberUtils.safeParseFloat(firstItem)
                    lowValue = LineGraph.Point(defValue, true)
                }
                // pad the front with placeholder points so the graph always has enough points
                for (i in 0..intervalCount) {
                    list.add(lowValue)
                }

                for (str in it) {
                    // Blank entries are skipped, so such input produces fewer than seven points.
                    if (str != null && str.isNotEmpty()) {
                        list.add(LineGraph.Point(NumberUtils.safeParseFloat(str), false))
                    }
                    if (list.size > 6) {
                        break
                    }
                }
                return list
            }
        }
        // Reached only when the list itself is null.
        return null
    }
}
