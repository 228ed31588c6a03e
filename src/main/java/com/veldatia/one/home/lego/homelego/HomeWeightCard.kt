/*
 * A home-screen card that shows the latest weight, a seven-point trend graph and a scale button,
 * all drawn from the ToolsBean given to renderView and the stored scale. bindEvent registers the
 * card with EventBus, finds the views and wires the clicks, and clean must later unregister it.
 * renderView stores the bean, then lineGraph (which calls setWeightInfo first) and bodyFatScale
 * redraw from it. The main-thread event handlers either redraw part of the card or forward a
 * HealthProfileEvent.
 */
package com.veldatia.one.home.lego.homelego

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.veldatia.core.util.extensionfunc.setNoEmptyText
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.belnofen.common_library.model.tools.ToolsBean
import com.veldatia.one.app.common.sensors.SensorsUtils
import com.veldatia.one.app.home.model.HealthProfileEvent
import com.veldatia.one.app.tools.weight.WeightRecordActivity
import com.veldatia.one.app.tools.weight.utils.WeightUnitChangeEvent
import com.veldatia.one.app.tools.weight.utils.WeightUnitManager
import com.belnofen.common_library.common.OnePreference
import com.veldatia.one.event.LatestWeightEvent
import com.veldatia.one.event.RefreshScaleEvent
import com.veldatia.one.event.RefreshWeightEvent
import com.belnofen.account_library.event.UserIntEvent
import com.veldatia.one.home.lego.Lego
import com.veldatia.one.model.WeightScale
import com.belnofen.common_library.utils.ListUtil
import com.belnofen.common_library.utils.NumberUtils
import com.veldatia.one.utils.scale.ScaleBindingHelper
import com.veldatia.one.widgets.LineGraph
import com.umeng.analytics.MobclickAgent
import com.yolanda.health.qnblesdk.out.QNBleDevice
import de.greenrobot.event.EventBus

class HomeWeightCard(parent: ViewGroup) : Lego<ToolsBean>(R.layout.layout_home_card_weight, parent) {
    private var mLine: LineGraph? = null
    private var mTvWeight: TextView? = null
    private var mTvUnit: TextView? = null
    private var mTvTip: TextView? = null
    private var mImgTip: ImageView? = null
    private var tvTitle: TextView? = null
    private var tvBind: TextView? = null

    private var toolsBean: ToolsBean? = null

    override fun bindEvent() {
        // This registration pairs with the unregister in clean, so the bus holds this card only
        // until clean runs.
        EventBus.getDefault().register(this)
        view?.apply {
            mLine = findViewById(R.id.lg_weight_graph) as LineGraph?
            mTvWeight = findViewById(R.id.tv_latest_weight) as TextView?
            mTvUnit = findViewById(R.id.tv_weight_unit) as TextView?
            mTvTip = findViewById(R.id.tv_card_tip) as TextView?
            mImgTip = findViewById(R.id.img_card_tip) as ImageView?
            tvTitle = findViewById(com.veldatia.core.R.id.tv_title) as TextView?
            tvBind = findViewById(R.id.tv_weight_button) as TextView?
            tvBind?.setOnAvoidMultipleClickListener {
                // The cast throws if the view's context is not an Activity.
                val activity = context as Activity
                ScaleBindingHelper.startScan(activity, 103)
            }
            // A tap anywhere else on the card opens the weight record screen.
            setOnAvoidMultipleClickListener {
                if (context != null) {
                    go()
                }
            }
            loadData()
        }
    }

    /**
     * Logs a view event and an analytics click, then opens the weight record screen, and does
     * nothing when the context is null.
     */
    fun View.go() {
        context?.let {
            SensorsUtils.viewWeight(it, "homepage")
            WeightRecordActivity.start(it)
            MobclickAgent.onEvent(it, "click_home_weight")
        }
    }

    private fun loadData() {
    }

    override fun renderView(data: ToolsBean?) {
        // The bean must be stored before lineGraph and setWeightInfo run, since both read it.
        toolsBean = data
        lineGraph()
        bodyFatScale()
    }

    private fun bodyFatScale() {
        var weightScale = OnePreference.getWeightScale()
        if (weightScale == null) {
            weightScale = WeightScale()
        }
        // With no stored scale, or one with an empty mac, the card counts as unbound and falls
        // back to fixed title and button texts.
        val isNotBind = TextUtils.isEmpty(weightScale.mac)
        val title = if (isNotBind) "体重记录" else weightScale.showName()
        tvTitle?.setNoEmptyText(title)

        val text: String = if (isNotBind) "体脂秤" else "测体重"
        tvBind?.setNoEmptyText(text)

        // The button stays visible whether or not a scale is bound; only its text changes.
        tvBind?.visibility = View.VISIBLE
    }

    override fun clean() {
        EventBus.getDefault().unregister(this)
    }

    fun onEventMainThread(event: LatestWeightEvent) {
        EventBus.getDefault().post(HealthProfileEvent())
    }

    fun onEventMainThread(event: RefreshWeightEvent) {
        EventBus.getDefault().post(HealthProfileEvent())
    }

    fun onEventMainThread(mUserIntEvent: UserIntEvent) {
        EventBus.getDefault().post(HealthProfileEvent())
    }

    fun onEventMainThread(qnBleDevice: QNBleDevice) {
        bodyFatScale()
    }

    fun onEventMainThread(event: RefreshScaleEvent) {
        bodyFatScale()
    }

    /**
     * A unit change redraws only the unit label and the weight, from the stored bean.
     */
    fun onEventMainThread(event: WeightUnitChangeEvent) {
        setWeightInfo()
    }

    private fun setWeightInfo() {
        mTvUnit?.setNoEmptyText(WeightUnitManager.weightUnit(context))

        // The value in latest is parsed, converted to the current unit, re-parsed to one decimal
        // and clamped at zero, so a negative result shows as 0.0.
        toolsBean?.data?.latest?.takeIf { !TextUtils.isEmpty(it) }?.apply {
            mTvWeight?.setNoEmptyText(Math.max(0f, NumberUtils.safeParseFloatWithOneDot(WeightUnitManager.getWeight(context, this.toFloat()))).toString())
        }

        // If data is null, the weight text keeps whatever it showed before.
        if (toolsBean?.data != null && TextUtils.isEmpty(toolsBean?.data?.latest)) {
            mTvWeight?.setNoEmptyText("- -")
        }
    }

    private fun lineGraph() {
        setWeightInfo()

        // If the bean is null, the graph and tip views keep their previous visibility.
        toolsBean?.let {
            if (!ListUtil.isEmpty(it.data.recent)) {
                mLine?.visibility = View.VISIBLE
                mTvTip?.visibility = View.GONE
                mImgTip?.visibility = View.GONE
                val points = ArrayList<LineGraph.Point>()
                // Each point is inserted at the front, so recent [a, b, c] becomes [c, b, a], and
                // only the first seven entries are read.
                for (wm in it.data.recent) {
                    val p = LineGraph.Point(NumberUtils.safeParseFloat(wm.value), false)
                    points.add(0, p)
                    if (points.size >= 7) {
                        break
                    }
                }
                // The real count is taken before padding, so the loop below adds exactly 7 −
                // realSize points.
                val realSize = points.size
                // 不足7个点时在前面补齐
                if (points.size < 7) {
                    val p: LineGraph.Point
                    // For example, [c, b, a] gets four copies of c's value, flagged true, in
                    // front, which makes seven points.
                    if (points.size > 0) {
                        val first = points[0]
                        p = LineGraph.Point(first.value, true)
                    } else {
                        p = LineGraph.Point(50f, true)
                    }
                    for (i in 0 until 7 - realSize) {
                        points.add(0, p)
                    }
                }
                mLine?.setPoints(points)
            } else {
                // With no recent entries, the tip replaces the graph.
                mLine?.visibility = View.GONE
                mImgTip?.visibility = View.VISIBLE
                mTvTip?.visibility = View.VISIBLE
            }
        }
    }
}
