/*
 * Renders a home card for the weight record: the latest weight in the user's chosen unit, a
 * seven-point line graph of recent weights, and a button for the stored body-fat scale. bindEvent
 * wires the views and click handlers, registers the card on EventBus and loads the constructor
 * bean; clean must unregister it. loadData keeps the bean in toolsBean, then redraws the graph,
 * the weight text and the scale button. A unit change can therefore redraw the weight from the
 * stored data alone. Weight, user and refresh events only post a HealthProfileEvent; the card
 * reloads when a HealthProfile event with a "weight_record" tool arrives, and scale events refresh
 * just the button.
 */
package com.veldatia.one.home.lego.healthlego

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import com.allen.library.SuperButton
import com.veldatia.core.util.extensionfunc.setNoEmptyText
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.common.sensors.SensorsUtils
import com.veldatia.one.app.tools.weight.WeightRecordActivity
import com.veldatia.one.event.CardCheckEdit
import com.veldatia.one.event.LatestWeightEvent
import com.veldatia.one.event.RefreshWeightEvent
import com.veldatia.one.utils.scale.ScaleBindingHelper
import com.veldatia.one.widgets.LineGraph
import com.belnofen.account_library.event.UserIntEvent
import com.belnofen.common_library.common.OnePreference
import com.veldatia.one.app.home.model.HealthProfileEvent
import com.veldatia.one.event.RefreshScaleEvent
import com.belnofen.common_library.model.account.HealthProfile
import com.belnofen.common_library.model.tools.ToolsBean
import com.veldatia.one.model.WeightScale
import com.belnofen.common_library.utils.AccountManager
import com.belnofen.common_library.utils.ListUtil
import com.belnofen.common_library.utils.NumberUtils
import com.belnofen.common_library.utils.WeightUnitChangeEvent
import com.belnofen.common_library.utils.WeightUnitManager
import com.belnofen.common_library.widgets.Lego
import com.umeng.analytics.MobclickAgent
import com.yolanda.health.qnblesdk.out.QNBleDevice
import de.greenrobot.event.EventBus

class HealthWeightLego(
    parent: ViewGroup,
    bean: ToolsBean?
) : Lego<ToolsBean?>(R.layout.layout_home_weight_record, parent) {

    private var mLine: LineGraph? = null
    private var mTvUnit: TextView? = null
    private var mTvWeight: TextView? = null
    private var mTvWeightUnit: TextView? = null
    /**
     * Last data applied by loadData, null until bindEvent loads; setWeightInfo reads it again on
     * unit changes.
     */
    private var toolsBean: ToolsBean? = null
    private var tvBind: SuperButton? = null
    val bean: ToolsBean?

    init {
        this.bean = bean
    }

    override fun bindEvent() {
        EventBus.getDefault().register(this)
        view?.run {
            mTvWeightUnit = findViewById(R.id.tv_weight_unit)
            mTvWeight = findViewById(R.id.tv_weight)
            mTvUnit = findViewById(R.id.tv_jin)
            mLine = findViewById(R.id.mLine)
            tvBind = findViewById(R.id.tv_bind_scale)
            // Sets the scale user to "user" before scanning, then starts the scale scan from the
            // card's context with request code 101.
            tvBind?.setOnAvoidMultipleClickListener {
                AccountManager.setWeightUser("user")
                ScaleBindingHelper.startScan(context as Activity, 101)
            }
            val box = findViewById<CheckBox>(R.id.cb_select)
            // A tap toggles the visible checkbox and posts its state under "weight_record". Only
            // when the checkbox is hidden or absent does the tap open the weight record screen,
            // recording analytics events around the start.
            setOnAvoidMultipleClickListener {
                if (box != null && box.visibility == View.VISIBLE) {
                    box.isChecked = !box.isChecked
                    EventBus.getDefault().post(CardCheckEdit("weight_record", box.isChecked))
                } else {
                    if (context != null) {
                        go()
                    }
                }
            }
            // Runs after the views are looked up, since loadData writes into them.
            loadData(bean)
        }
    }

    private fun View.go() {
        val context = this.context
        context?.let {
            SensorsUtils.viewWeight(it, "health_record")
            WeightRecordActivity.start(it)
            MobclickAgent.onEvent(it, "click_home_weight")
        }
    }

    private fun loadData(toolBean: ToolsBean?) {
        toolsBean = toolBean
        lineGraph()
        bodyFatScale()
    }

    private fun bodyFatScale() {
        var scale = OnePreference.getWeightScale()
        // Without a stored scale, an empty WeightScale stands in, so the card treats the scale as
        // unbound.
        if (scale == null) scale = WeightScale()
        // An empty mac means no scale is bound: the button reads 体脂秤 (body-fat scale) and the
        // label 体重 (weight). With a mac, the button reads 测体重 (measure weight) and the label shows
        // the scale's name. The button is shown in both cases.
        val isBody = TextUtils.isEmpty(scale.mac)
        val btnName = if (isBody) "体脂秤" else "测体重"
        tvBind?.setNoEmptyText(btnName)
        mTvWeightUnit?.text = if (isBody) "体重" else scale.showName()
        tvBind?.visibility = View.VISIBLE
    }

    override fun clean() {
        EventBus.getDefault().unregister(this)
    }

    /**
     * Does not redraw here; the card changes only when a HealthProfile event later reaches the
     * handler at the end of this class.
     */
    fun onEventMainThread(event: LatestWeightEvent) {
        EventBus.getDefault().post(HealthProfileEvent())
    }

    fun onEventMainThread(event: RefreshWeightEvent) {
        EventBus.getDefault().post(HealthProfileEvent())
    }

    fun onEventMainThread(mUserIntEvent: UserIntEvent) {
        EventBus.getDefault().post(HealthProfileEvent())
    }

    /**
     * Any scale device or scale refresh event re-reads the stored scale and relabels the button.
     */
    fun onEventMainThread(qnBleDevice: QNBleDevice) {
        bodyFatScale()
    }

    fun onEventMainThread(event: RefreshScaleEvent) {
        bodyFatScale()
    }

    /**
     * Only the weight text and unit label change; the graph keeps its points.
     */
    fun onEventMainThread(event: WeightUnitChangeEvent) {
        setWeightInfo()
    }

    private fun setWeightInfo() {
        mTvUnit?.setNoEmptyText(WeightUnitManager.weightUnit(context))
        // latest is converted to the current unit, parsed to one decimal and clamped at 0, so a
        // negative result shows as "0.0".
        toolsBean?.data?.latest?.takeIf { !TextUtils.isEmpty(it) }?.let {
            mTvWeight?.setNoEmptyText(
                Math.max(
                    0f,
                    NumberUtils.safeParseFloatWithOneDot(WeightUnitManager.getWeight(context, it.toFloat()))
                ).toString()
            )
        }
        // An empty latest shows the "- -" placeholder instead of a number; null data leaves the
        // old text in place.
        toolsBean?.data?.let {
            if (TextUtils.isEmpty(it.latest)) {
                mTvWeight?.setNoEmptyText("- -")
            }
        }
    }

    private fun lineGraph() {
        setWeightInfo()
        toolsBean?.let {
            // The graph is flagged empty and hidden when recent has no entries; a null toolsBean
            // leaves it unchanged.
            mLine?.isEmptyData(ListUtil.isEmpty(it.data.recent))
            if (!ListUtil.isEmpty(it.data.recent)) {
                mLine?.visibility = View.VISIBLE
                val pointList = mutableListOf<LineGraph.Point>()
                for (recent in it.data.recent) {
                    // Unlike the water card, values are plotted unscaled, and at most the first
                    // seven recent entries are taken.
                    pointList.add(LineGraph.Point(NumberUtils.safeParseFloat(recent.value), false))
                    if (pointList.size >= 7) {
                        break
                    }
                }
                // size is captured before padding, so the loop below adds exactly 7 - size points.
                val size = pointList.size
                // Pad in front up to 7 points, repeating the first value as a placeholder
                if (pointList.size < 7) {
                    // Padding repeats the first value so the line starts flat: values 60, 61, 62
                    // become four placeholder points of 60, followed by 60, 61, 62.
                    val point = if (pointList.size > 0) {
                        LineGraph.Point(pointList[0].value, true)
                    } else {
                        LineGraph.Point(50f, true)
                    }
                    for (j in 0 until 7 - size) {
                        pointList.add(0, point)
                    }
                }
                mLine?.points = pointList
            } else {
                mLine?.visibility = View.GONE
            }
        }
    }

    /**
     * Scans every tool in the profile; each entry coded "weight_record" is loaded in turn, so the
     * last match wins. A null event, data or tools list does nothing.
     */
    fun onEventMainThread(event: HealthProfile?) {
        event?.data?.tools?.let {
            for (data in it) {
                data?.code?.let { code ->
                    if (TextUtils.equals(code, "weight_record")) {
                        loadData(data)
                    }
                }
            }
        }
    }
}
