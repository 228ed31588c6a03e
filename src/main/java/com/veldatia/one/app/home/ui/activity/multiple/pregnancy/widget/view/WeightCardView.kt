/*
 * Shows the latest weight and a seven-point chart of recent weights on a card, and starts either
 * the weight record screen or a scale scan when tapped. The constructor inflates the layout and
 * wires both click handlers. setData then refreshes three parts from one ToolsBean, in order: the
 * scale button, the latest-weight number and the graph. The button and unit labels come from the
 * stored WeightScale, not from the ToolsBean.
 */
package com.veldatia.one.app.home.ui.activity.multiple.pregnancy.widget.view

import android.app.Activity
import android.content.Context
import android.support.constraint.ConstraintLayout
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.allen.library.SuperButton
import com.veldatia.core.util.extensionfunc.setNoEmptyText
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.tools.weight.WeightRecordActivity
import com.veldatia.one.utils.scale.ScaleBindingHelper
import com.veldatia.one.widgets.LineGraph
import com.veldatia.one.widgets.LineGraph.Point
import com.belnofen.common_library.common.OnePreference
import com.belnofen.common_library.model.tools.ToolsBean
import com.veldatia.one.model.WeightScale
import com.belnofen.common_library.utils.AccountManager
import com.belnofen.common_library.utils.ListUtil
import com.belnofen.common_library.utils.NumberUtils
import com.belnofen.common_library.utils.WeightUnitManager
import com.belnofen.common_library.widgets.MontserratMediumTextView

class WeightCardView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    init {
        LayoutInflater.from(context).inflate(R.layout.card_view_weight, this)

        // Tapping anywhere on the card opens the weight record screen.
        findViewById<ConstraintLayout>(R.id.cl_weight).setOnAvoidMultipleClickListener {
            WeightRecordActivity.start(context)
        }
        findViewById<SuperButton>(R.id.tv_weight_button)?.setOnAvoidMultipleClickListener {
            AccountManager.setWeightUser("user")
            // The cast means this view must be created with an Activity context, or the tap throws
            // ClassCastException; 101 is the request code handed to the scan.
            ScaleBindingHelper.startScan(context as Activity, 101)
        }
    }

    /**
     * With a null toolsBean only the scale button and unit label are refreshed; the latest weight
     * and the graph keep whatever they showed before.
     */
    fun setData(toolsBean: ToolsBean?) {
        bodyFatScale()
        setWeightInfo(toolsBean)
        lineGraph(toolsBean)
    }

    /**
     * 体脂秤
     */
    private fun bodyFatScale() {
        // A default WeightScale stands in when none is stored, so the labels below only need to
        // test whether its mac is empty.
        val weightScale = OnePreference.getWeightScale() ?: WeightScale()
        val isEmpty = TextUtils.isEmpty(weightScale.mac)
        val buttonLabel = if (isEmpty) "体脂秤" else "测体重"
        findViewById<SuperButton>(R.id.tv_weight_button)?.setNoEmptyText(buttonLabel)
        findViewById<TextView>(R.id.tv_weight_unit)?.text =
            if (isEmpty) "体重" else weightScale.showName()
        findViewById<SuperButton>(R.id.tv_weight_button)?.visibility = VISIBLE
    }

    /**
     * 体重信息
     */
    private fun setWeightInfo(toolsBean: ToolsBean?) {
        findViewById<TextView>(R.id.tv_unit)?.setNoEmptyText(WeightUnitManager.weightUnit(context))
        if (null != toolsBean) {
            // The stored value is converted into the user's weight unit and parsed to one decimal.
            // It is then clamped at zero, so a negative result shows as 0.0.
            toolsBean.data?.latest?.let {
                findViewById<MontserratMediumTextView>(R.id.tv_latest_weight)?.setNoEmptyText(
                    maxOf(
                        0f, NumberUtils.safeParseFloatWithOneDot(
                            WeightUnitManager.getWeight(context, it.toFloat())
                        )
                    ).toString()
                )
            }
        }
        // When data exists but latest is null or empty, a placeholder replaces the number;
        // TextUtils.isEmpty counts null as empty.
        if (null != toolsBean && toolsBean.data != null && TextUtils.isEmpty(toolsBean.data.latest)) {
            findViewById<MontserratMediumTextView>(R.id.tv_latest_weight)?.setNoEmptyText("- -")
        }
    }

    /**
     * 体重展示
     */
    private fun lineGraph(toolsBean: ToolsBean?) {
        if (null == toolsBean || null == toolsBean.data) return
        // The graph is told whether there is data before any points are set.
        findViewById<LineGraph>(R.id.weight_graph)?.isEmptyData(ListUtil.isEmpty(toolsBean.data.recent))
        if (!ListUtil.isEmpty(toolsBean.data.recent)) {
            findViewById<LineGraph>(R.id.weight_graph)?.visibility = VISIBLE
            val points = mutableListOf<Point>()
            // Only the first seven recent entries are used, in list order.
            for (recent in toolsBean.data.recent) {
                points.add(Point(NumberUtils.safeParseFloat(recent.value), false))
                if (points.size >= 7) {
                    break
                }
            }
            // The real count is fixed before padding, so exactly 7 minus that count dummies are
            // inserted.
            val realPointSize = points.size
            // Shorter series are padded at the front with flagged dummy copies of the first real
            // value, so the graph always receives seven points. For example, 60, 61, 62 becomes
            // four dummy 60s followed by 60, 61, 62.
            if (points.size < 7) {
                val dummy =
                    if (points.size > 0) Point(points[0].value, true) else Point(50f, true)
                for (i in 0 until 7 - realPointSize) {
                    points.add(0, dummy)
                }
            }
            findViewById<LineGraph>(R.id.weight_graph)?.setPoints(points)
        } else {
            findViewById<LineGraph>(R.id.weight_graph)?.visibility = GONE
        }
    }
}
