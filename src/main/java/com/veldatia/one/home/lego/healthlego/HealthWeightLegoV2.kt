/*
 * Shows the home-screen weight card: the latest weight in the user's chosen unit, a seven-point
 * trend line of recent weights, and a button whose label depends on whether a body-fat scale is
 * stored. `bindEvent` finds the views, wires the clicks, registers with EventBus and does the
 * first `loadData`; `clean` unregisters. `loadData` stores the card data in `toolsBean`, which
 * both `lineGraph` and `setWeightInfo` read. EventBus events either redraw part of the card
 * directly or post a `HealthProfileEvent`; the card reloads only when a `HealthProfile` whose
 * tools include "weight_record" arrives.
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
import com.belnofen.common_library.account.clickPermissionValidationV1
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

/**
 * `bean` is only the first data shown; later data goes through `loadData` into `toolsBean`, and
 * `bean` is never updated.
 */
class HealthWeightLegoV2(parent: ViewGroup, val bean: ToolsBean?) : Lego<ToolsBean>(R.layout.layout_home_weight_record, parent) {

    /**
     * Current card data, null until `loadData` runs; with null or null `data`, the weight text and
     * graph are left as they are.
     */
    private var toolsBean: ToolsBean? = null

    private var mTvWeightUnit: TextView? = null

    private var mTvWeight: TextView? = null

    private var mTvUnit: TextView? = null

    private var mLine: LineGraph? = null

    private var tvBind: SuperButton? = null

    /**
     * Registration happens even when `view` is null, so `clean` must always run to unregister; the
     * view lookups, listeners and first load happen only when a view exists.
     */
    override fun bindEvent() {
        EventBus.getDefault().register(this)
        val view = view
        if (view != null) {
            mTvWeightUnit = view.findViewById(R.id.tv_weight_unit)
            mTvWeight = view.findViewById(R.id.tv_weight)
            mTvUnit = view.findViewById(R.id.tv_unit)
            mLine = view.findViewById(R.id.line_graph)
            tvBind = view.findViewById(R.id.tv_bind)
            // The bind button starts a scale scan for the "user" weight user after the permission
            // check, passing request code 108 to `ScaleBindingHelper`.
            tvBind?.setOnAvoidMultipleClickListener {
                if (clickPermissionValidationV1()) {
                    AccountManager.setWeightUser("user");
                    ScaleBindingHelper.startScan((view.context as Activity), 108)
                }
            }

            val box: CheckBox? = view.findViewById(R.id.cb_edit)
            // While the edit checkbox is visible, a tap toggles it and broadcasts the new state
            // for "weight_record" instead of opening the weight record screen.
            view.setOnAvoidMultipleClickListener {
                if (box != null && box.visibility == View.VISIBLE) {
                    box.isChecked = !box.isChecked
                    EventBus.getDefault().post(CardCheckEdit("weight_record", box.isChecked))
                } else if (clickPermissionValidationV1() && view.context != null) {
                    go(view)
                }
            }
            loadData(bean)
        }
    }

    fun go(view: View) {
        if (view.context != null) {
            SensorsUtils.viewWeight(view.context, "health_record")
            WeightRecordActivity.start(view.context)
            MobclickAgent.onEvent(view.context, "click_home_weight")
        }
    }

    /**
     * `lineGraph` calls `setWeightInfo` first, so one call refreshes the weight text, graph and
     * scale button together.
     */
    private fun loadData(toolBean: ToolsBean?) {
        this.toolsBean = toolBean
        lineGraph()
        bodyFatScale()
    }

    /**
     * With no stored scale, an empty `WeightScale` stands in, so the no-scale labels are used.
     */
    private fun bodyFatScale() {
        var weightScale = OnePreference.getWeightScale()
        if (weightScale == null) {
            weightScale = WeightScale()
        }
        // A scale counts as bound only when its MAC is non-empty; that picks both the button label
        // and whether the unit label shows the scale's name or a fixed label.
        val hasScale = TextUtils.isEmpty(weightScale.mac).not()
        val btnName = if (hasScale) "测体重" else "体脂秤"
        tvBind?.setNoEmptyText(btnName)
        mTvWeightUnit?.text = if (hasScale) weightScale.showName() else "体重"
        tvBind?.visibility = View.VISIBLE
    }

    override fun clean() {
        EventBus.getDefault().unregister(this)
    }

    /**
     * This handler and the next two do not redraw anything; they only post `HealthProfileEvent`,
     * and the card updates when the resulting `HealthProfile` reaches
     * `onEventMainThread(HealthProfile?)`.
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
     * Scale discovery and scale refresh only relabel the bind button and unit label; weight data
     * is untouched.
     */
    fun onEventMainThread(qnBleDevice: QNBleDevice) {
        bodyFatScale()
    }

    fun onEventMainThread(event: RefreshScaleEvent) {
        bodyFatScale()
    }

    /**
     * A unit change reconverts the stored latest value; it does not reload the data.
     */
    fun onEventMainThread(event: WeightUnitChangeEvent) {
        setWeightInfo()
    }

    /**
     * Sets the unit label every time.
     */
    private fun setWeightInfo() {
        mTvUnit?.setNoEmptyText(WeightUnitManager.weightUnit(context))
        // A latest value is converted to the current unit, rounded by `safeParseFloatWithOneDot`,
        // and clamped at 0, so a negative converted weight shows as 0.0.
        if (!TextUtils.isEmpty(toolsBean?.data?.latest)) {
            mTvWeight?.setNoEmptyText(
                Math.max(
                    0f, NumberUtils.safeParseFloatWithOneDot(
                        WeightUnitManager.getWeight(context, toolsBean?.data?.latest!!.toFloat())
                    )
                ).toString()
            )
        }
        // The dash placeholder is shown only when data exists but has no latest value.
        if (toolsBean?.data != null && TextUtils.isEmpty(toolsBean?.data?.latest)) {
            mTvWeight?.setNoEmptyText("- -")
        }
    }

    private fun lineGraph() {
        setWeightInfo()
        // With no data the graph keeps its earlier state; with an empty recent list it is flagged
        // empty and hidden.
        val toolsBean = this.toolsBean ?: return
        if (null == toolsBean.data) return
        mLine?.isEmptyData(ListUtil.isEmpty(toolsBean.data.recent))
        if (ListUtil.isEmpty(toolsBean.data.recent)) {
            mLine?.visibility = View.GONE
            return
        }
        mLine?.visibility = View.VISIBLE
        // The graph always gets exactly 7 points; `min` is the fallback value when no recent entry
        // exists.
        val loops = 7
        val min = 50f

        val list = ArrayList<LineGraph.Point>()
        // Only the first 7 recent values are used; unparsable values go through `safeParseFloat`.
        for (item in toolsBean.data.recent) {
            list.add(LineGraph.Point(NumberUtils.safeParseFloat(item.value).toFloat(), false))
            if (list.size >= loops) {
                break
            }
        }

        val loops2 = list.size
        // Short lists are padded at index 0 with copies of the first value flagged true, e.g.
        // recent [60, 61, 62] becomes [60t, 60t, 60t, 60t, 60, 61, 62].
        if (list.size < loops) {
            val point = list.run {
                if (isNotEmpty()) {
                    get(0).run {
                        LineGraph.Point(value, true)
                    }
                } else {
                    LineGraph.Point(min, true)
                }
            }
            for (i in 0 until loops - loops2) {
                list.add(0, point)
            }
        }
        mLine?.setPoints(list)
    }

    /**
     * Only tool entries whose code is "weight_record" reload the card; if several match, each is
     * loaded in turn and the last one stays shown.
     */
    fun onEventMainThread(event: HealthProfile?) {
        if (event != null && event.data != null && event.data.tools != null) {
            for (bean in event.data.tools) {
                if (bean != null && bean.code != null && TextUtils.equals(bean.code, "weight_record")) {
                    loadData(bean)
                }
            }
        }
    }
}
