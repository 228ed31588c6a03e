/*
 * A home-screen card that shows the latest weight, a seven-point trend line, a scale button, an
 * optional guide overlay and a pending-claim counter. bindEvent registers the card with EventBus,
 * looks up the views and wires the clicks. renderView stores the ToolsBean and redraws the weight,
 * the graph, the button label and the guide. The EventBus handlers do one of five things: post
 * HealthProfileEvent, relabel the button, redraw the weight, refresh the claim counter, or pick
 * the "weight_record" tool out of a HealthProfile and render it. clean undoes the registration
 * made in bindEvent, so the two must pair.
 */
package com.veldatia.one.home.lego.healthlego

import android.app.Activity
import android.content.Context
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.veldatia.core.util.extensionfunc.setNoEmptyText
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.util.extensionfunc.setVisible
import com.veldatia.one.R
import com.veldatia.one.app.common.sensors.SensorsUtils
import com.veldatia.one.app.tools.weight.WeightRecordActivity
import com.veldatia.one.event.LatestWeightEvent
import com.veldatia.one.event.RefreshWeightEvent
import com.veldatia.one.utils.scale.ScaleBindingHelper
import com.veldatia.one.widgets.LineGraph
import com.belnofen.account_library.event.UserIntEvent
import com.belnofen.common_library.account.app_view_evaluate_page
import com.belnofen.common_library.account.clickPermissionValidationV1
import com.belnofen.common_library.account.statisticsRegistrationPage
import com.belnofen.common_library.common.OnePreference
import com.belnofen.common_library.common.UserRepository
import com.belnofen.common_library.common.UserRepositoryV2
import com.belnofen.common_library.event.ClaimRedDotEvent
import com.veldatia.one.app.home.model.HealthProfileEvent
import com.belnofen.common_library.helper.WiFiScaleHelper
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

class HomeHealthWeightLego(parent: ViewGroup) : Lego<ToolsBean>(R.layout.layout_home_weight_record_v2, parent) {

    private var mTvWeight: TextView? = null
    private var mTvUnit: TextView? = null
    private var mLine: LineGraph? = null
    /**
     * Kept so that setWeightInfo can redraw in a new unit without new data arriving.
     */
    private var toolsBean: ToolsBean? = null
    private var tvBind: TextView? = null

    override fun bindEvent() {
        // Registering here is what lets the onEventMainThread overloads below receive events,
        // until clean unregisters.
        EventBus.getDefault().register(this)
        view?.run {
            mTvWeight = findViewById(R.id.tv_actual_weight)
            mTvUnit = findViewById(R.id.tv_weight_unit)
            mLine = findViewById(R.id.weight_line)
            tvBind = findViewById<TextView>(R.id.tv_bind)
            // Only when the permission check passes does the bind button mark the weight user and
            // start a scan with request code 104. The two statistics calls run whatever the check
            // returned.
            tvBind?.setOnAvoidMultipleClickListener {
                if (clickPermissionValidationV1()) {
                    AccountManager.setWeightUser("user")
                    if (context != null) {
                        ScaleBindingHelper.startScan(context as Activity, 104)
                    }
                }
                statisticsRegistrationPage("health_record")
                app_view_evaluate_page("health_record")
            }
            // A tap anywhere on the card goes through the same permission-gated path in go.
            setOnAvoidMultipleClickListener {
                if (context != null) {
                    go(this)
                }
            }
        }
        // These run before any renderView, so the claim counter and the guide reflect the stored
        // flags from the moment the card is bound.
        getWeightClaim()
        showGuide()
    }

    private fun go(clickedView: View) {
        // Returns early when the clicked view has no context, skipping the statistics calls too.
        val context: Context = clickedView.context ?: return
        if (clickPermissionValidationV1()) {
            SensorsUtils.viewWeight(context, "homepage")
            //key,置为false 下次不显示引导视图
            UserRepositoryV2.setHomeWeightGuideTag(false)
            view?.findViewById<View>(R.id.rl_guide_weight)?.visibility = View.GONE
            WeightRecordActivity.start(context)
            MobclickAgent.onEvent(context, "click_home_weight")
        }
        statisticsRegistrationPage("health_record")
        app_view_evaluate_page("health_record")
    }

    override fun renderView(t: ToolsBean?) {
        toolsBean = t
        lineGraph()
        bodyFatScale()
        showGuide()
    }

    private fun showGuide() {
        if (UserRepositoryV2.showHomeWeightGuideTag()) {
            view?.findViewById<FrameLayout>(R.id.rl_guide_weight)?.visibility = View.VISIBLE
            view?.findViewById<ImageView>(R.id.iv_guide)?.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.app_weight_card_guide))
        } else {
            view?.findViewById<View>(R.id.rl_guide_weight)?.visibility = View.GONE
        }

    }


    /**
     * 测体重、测体脂
     */
    fun bodyFatScale() {
        // With no stored scale, an empty WeightScale is used, so the mac is empty and the first
        // label is chosen.
        val weightScale = OnePreference.getWeightScale()?: WeightScale()
        // An empty mac means no scale is bound, so the button offers the scale, otherwise it
        // offers to measure.
        val s = if (TextUtils.isEmpty(weightScale.mac)) {
            "体脂秤"
        } else {
            "测体重"
        }
        tvBind?.setNoEmptyText(s)
        tvBind?.visibility = View.VISIBLE
    }

    private fun getWeightClaim() {
        val weightClaimNumberTextView = view?.findViewById<TextView>(R.id.tv_weight_claim_count)
        val showWeightClaimRedDots = UserRepository.getBooleanValue(
            "show_weight_claim_red_dots",
            false
        )

        // The tips flag is only read when the red-dot flag is true, so the counter needs both
        // stored flags to be true.
        val showWeightClaimTips = showWeightClaimRedDots && UserRepository.getBooleanValue(
            "show_weight_record_claim_tips",
            false
        )

        if (showWeightClaimRedDots && showWeightClaimTips) {
            weightClaimNumberTextView?.setVisible(true)
            // The count arrives in a callback. A positive count shows a text like "3" followed by
            // the suffix. Zero or less clears the text but leaves the view visible.
            WiFiScaleHelper.getWeightClaimCount(context) {
                if (it > 0) {
                    weightClaimNumberTextView?.text = it.toString() + "条新数据待领取"
                } else {
                    weightClaimNumberTextView?.text = ""
                }
            }
        }else{
            weightClaimNumberTextView?.setVisible(false)
        }

    }

    override fun clean() {
        EventBus.getDefault().unregister(this)
    }

    /**
     * This does not redraw the card. It posts HealthProfileEvent, and the card redraws only when a
     * HealthProfile reaches the last handler.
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
     * A scale device event may change the stored scale, so the button label is recomputed from
     * preferences.
     */
    fun onEventMainThread(qnBleDevice: QNBleDevice) {
        bodyFatScale()
    }


    fun onEventMainThread(event: RefreshScaleEvent) {
        bodyFatScale()
    }

    /**
     * 切换体重单位
     */
    fun onEventMainThread(event: WeightUnitChangeEvent) {
        setWeightInfo()
    }

    /**
     * 体重 claim 红点
     */
    fun onEventMainThread(event: ClaimRedDotEvent) {
        getWeightClaim()
    }

    private fun setWeightInfo() {
        // The unit label is refreshed even when there is no data yet.
        mTvUnit?.setNoEmptyText(WeightUnitManager.weightUnit(context))
        toolsBean?.data?.run {
            // A blank latest value is skipped. Otherwise, for example, "65" is converted to the
            // current unit, parsed to one decimal, and clamped at zero, so a negative result shows
            // "0.0".
            latest?.takeIf { !TextUtils.isEmpty(it) }?.let {
                mTvWeight?.setNoEmptyText(
                    Math.max(
                        0f,
                        NumberUtils.safeParseFloatWithOneDot(
                            WeightUnitManager.getWeight(
                                context,
                                it.toFloat()
                            )
                        )
                    ).toString()
                )
            }

        }
        // The placeholder appears only when data exists without a latest value. With null data,
        // the weight text is left as it was.
        if (toolsBean?.data != null && TextUtils.isEmpty(toolsBean?.data?.latest)) {
            mTvWeight?.setNoEmptyText("- -")
        }
    }

    private fun lineGraph() {
        setWeightInfo()
        toolsBean?.run {
            // With no recent values, the graph is hidden entirely.
            if (!ListUtil.isEmpty(this.data.recent)) {
                mLine?.visibility = View.VISIBLE
                val points = ArrayList<LineGraph.Point>()
                for (weightSevenDayBean in this.data.recent) {
                    points.add(
                        LineGraph.Point(
                            NumberUtils.safeParseFloat(weightSevenDayBean.value),
                            false
                        )
                    )
                    // Only the first seven entries of recent are used.
                    if (points.size >= 7) {
                        break
                    }
                }
                val pointsSize = points.size
                // Short lists are padded at the front with disabled points that copy the first
                // real value. For example, 3 readings of 60, 61 and 62 become four disabled 60s
                // followed by 60, 61 and 62.
                if (points.size < 7) {
                    var disablePoint: LineGraph.Point
                    if (points.size > 0) {
                        val point = points[0]
                        disablePoint = LineGraph.Point(point.value, true)
                    } else {
                        disablePoint = LineGraph.Point(50f, true)
                    }
                    // This shadows the outer pointsSize and holds the number of padding points: 7
                    // minus the real count.
                    val pointsSize = 7 - pointsSize
                    for (i in 0..pointsSize - 1) {
                        points.add(0, disablePoint)
                    }
                }
                mLine?.isEmptyData(ListUtil.isEmpty(this.data.recent))
                mLine?.setPoints(points)
            } else {
                mLine?.visibility = View.GONE
            }
        }

    }

    /**
     * Every tool whose code is "weight_record" is rendered in turn, so if several match, the last
     * one wins. A null event, null data or null tools does nothing.
     */
    fun onEventMainThread(event: HealthProfile?) {
        event?.data?.tools?.forEach {
            if (it?.code != null && TextUtils.equals(it.code, "weight_record")) {
                renderView(it)
            }
        }
    }
}
