/*
 * A home card that shows a parent's latest weight, a seven-point trend graph, a scale button and a
 * pending-claim count. Callers run initView once, which wires the clicks and starts the weight
 * fetch and the claim lookup. The fetch stores the latest value in latest, which the weight text,
 * the unit-change redraw and the scan button all read. EventBus events from the scale, the unit
 * settings and weight or claim updates re-run the matching step on the main thread. The view must
 * sit in an Activity that is also a LifecycleOwner, because its context is cast to both.
 */
package com.veldatia.one.app.home.ui.view.parent

import android.app.Activity
import android.arch.lifecycle.LifecycleOwner
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.core.util.extensionfunc.setNoEmptyText
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.util.extensionfunc.setVisible
import com.veldatia.one.R
import com.veldatia.one.datalayer.RecordRepository
import com.veldatia.one.event.LatestWeightEvent
import com.veldatia.one.event.RefreshWeightEvent
import com.veldatia.one.router.CommonRouter
import com.veldatia.one.utils.scale.ScaleBindingHelper
import com.veldatia.one.widgets.LineGraph
import com.belnofen.common_library.common.OnePreference
import com.belnofen.common_library.common.UserRepository
import com.belnofen.common_library.event.ClaimRedDotEvent
import com.belnofen.common_library.extensionfunc.addToOwner
import com.belnofen.common_library.helper.WiFiScaleHelper
import com.veldatia.one.event.RefreshScaleEvent
import com.belnofen.common_library.model.ScaleUserModel
import com.belnofen.common_library.model.family.ParentRecentBean
import com.belnofen.common_library.model.family.ParentWeightRsp
import com.veldatia.one.model.WeightScale
import com.belnofen.common_library.utils.AccountManager
import com.belnofen.common_library.utils.ListUtil
import com.belnofen.common_library.utils.NumberUtils
import com.belnofen.common_library.utils.WeightUnitChangeEvent
import com.belnofen.common_library.utils.WeightUnitManager
import com.belnofen.common_library.utils.family.FamilyRoleHelper
import com.yolanda.health.qnblesdk.out.QNBleDevice

import de.greenrobot.event.EventBus

import kotlinx.android.synthetic.main.layout_parent_weight_record.view.*

class ParentWeightCard @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {

    // Holds the raw latest weight string from the last response. It stays null until a fetch
    // completes and is passed to the scale as an empty string when absent.
    private var latest: String? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_parent_weight_record, this)
        EventBus.getDefault().register(this)

    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // init already registers, so this check avoids a second registration on the first attach
        // but re-registers after a detach has unregistered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDetachedFromWindow() {
        EventBus.getDefault().unregister(this)
        super.onDetachedFromWindow()
    }

    fun initView() {
        // Marks the parent as the weight user, then starts a scan with the current role's profile
        // and the last known weight.
        tv_weight_button?.setOnAvoidMultipleClickListener {
            val roleBean = FamilyRoleHelper.getCurrentRole()
            AccountManager.setWeightUser("parent")
            val weightScaleHelper = ScaleUserModel(roleBean.id.toString(),
                    FamilyRoleHelper.getRoleUserkey(), FamilyRoleHelper.getRoleToken(),
                    roleBean.height, latest ?: "", roleBean.age.toString(), roleBean.sex, roleBean.birthday)
            ScaleBindingHelper.startScan(context as Activity, 104, weightScaleHelper)
        }
        this.setOnAvoidMultipleClickListener {
            CommonRouter.toParentWeightRecordActivity(FamilyRoleHelper.getCurrentRole().id.toString())
        }
        getWeight()

        getWeightClaim()
    }


    fun getWeight() {
        // Roles whose role_type is not 2 skip the request, which leaves the graph and the button
        // as they were.
        if (FamilyRoleHelper.getCurrentRole().role_type != 2) { // 如果不是父母角色不调用接口
            return
        }
        // The subscription is bound to the hosting LifecycleOwner. On success latest is updated
        // before the graph and button refresh, because both read it.
        RecordRepository.closeWeights(FamilyRoleHelper.getCurrentRole().id.toString())
                .subscribe({ it ->
                    latest = it?.data?.weight_record?.data?.latest
                    lineGraph(it)
                    bodyFatScale()
                }, HttpErrorConsumer()).addToOwner(context as LifecycleOwner)
    }

    private fun lineGraph(parentWeightRsp: ParentWeightRsp?) {
        this.setWeightInfo(latest)
        if (!ListUtil.isEmpty(parentWeightRsp?.data?.weight_record?.data?.recent)) {
            weight_graph?.visibility = View.VISIBLE
            val data = ArrayList<LineGraph.Point>()
            var pointList = parentWeightRsp?.data?.weight_record?.data?.recent
            if (pointList == null) {
                pointList = ArrayList()
            }
            // Only the first seven recent values are kept, in response order.
            for (point: ParentRecentBean in pointList) {
                val value = NumberUtils.safeParseFloat(point.value)
                data.add(LineGraph.Point(value, false))
                if (data.size >= 7) {
                    break
                }
            }
            val leftNum = data.size
            // Short lists are padded at the front with copies of the first value flagged true. For
            // 3 values [60, 61, 62], max is 4, so four flagged 60 points are inserted, giving 7
            // points.
            if (data.size < 7) { // 如果少于7个点
                val temPoint = if (data.size > 0){
                    val point = data[0]
                    LineGraph.Point(point.value, true)
                } else {
                    //  如果没有数据默认值为50f
                    LineGraph.Point(50f, true)
                }
                val max = 7 - leftNum
                for (index in 0 until max) {
                    data.add(0, temPoint)
                }
            }
            weight_graph?.isEmptyData(ListUtil.isEmpty(parentWeightRsp?.data?.weight_record?.data?.recent))
            weight_graph?.setPoints(data)
        } else {
            weight_graph?.visibility = View.GONE
        }

    }

    private fun setWeightInfo(latest: String?) {
        tv_unit?.setNoEmptyText(WeightUnitManager.weightUnit(context))
        if (latest != null && latest.isNotEmpty()) {
            // The stored value is converted to the selected unit, parsed by the one-decimal helper
            // and clamped so it never shows below 0.0.
            val targetWeight = Math.max(0f, NumberUtils.safeParseFloatWithOneDot(WeightUnitManager.getWeight(context, latest.toFloat()))).toString()
            tv_latest_weight?.setNoEmptyText(targetWeight)
        }
        // A null or empty latest shows a dash placeholder instead of a number.
        if (TextUtils.isEmpty(latest)) {
            tv_latest_weight?.setNoEmptyText("- -")
        }
    }

    private fun bodyFatScale() {
        val weightScale = OnePreference.getWeightScale() ?: WeightScale()
        // The label depends only on whether a saved scale has a MAC: with none the first label is
        // used, and with a stored MAC the second.
        val result = if (TextUtils.isEmpty(weightScale.mac)) "体脂秤" else "测体重"
        tv_weight_button?.setNoEmptyText(result.toString())
        tv_weight_button?.visibility = View.VISIBLE
    }

    private fun getWeightClaim() {
        val isShowWeightClaim: Boolean = UserRepository.getBooleanValue("show_weight_claim_red_dots", false)
        val isShowWeightRecordClaimTips: Boolean = UserRepository.getBooleanValue("show_weight_record_claim_tips", false)
        // The count is shown only when both stored flags are true. A count of zero clears the text
        // but leaves the view visible.
        if (isShowWeightClaim && isShowWeightRecordClaimTips) {
            tv_weight_claim_count?.setVisible(true)
            WiFiScaleHelper.getWeightClaimCount(tv_weight_claim_count.context) {
                if (it > 0) {
                    tv_weight_claim_count?.text = "${it}条新数据待领取"
                } else {
                    tv_weight_claim_count?.text = ""
                }
            }
        } else {
            tv_weight_claim_count?.setVisible(false)
        }
    }

    // Scale device and scale refresh events only re-read the saved scale to update the button
    // label.
    fun onEventMainThread(qnBleDevice: QNBleDevice) {
        this.bodyFatScale()
    }

    fun onEventMainThread(event: RefreshScaleEvent) {
        this.bodyFatScale()
    }

    // A unit change redraws the text from the cached latest value without a new request.
    fun onEventMainThread(weightUnitChangeEvent: WeightUnitChangeEvent) {
        setWeightInfo(latest)
    }

    fun onEventMainThread(latestWeightEvent: LatestWeightEvent) {
        getWeight()
    }

    fun onEventMainThread(event: RefreshWeightEvent) {
        getWeight()
    }

    // Claim red-dot events re-check the flags and the count.
    fun onEventMainThread(event: ClaimRedDotEvent) {
        getWeightClaim()
    }


}
