/*
 * Shows a card from a ToolsBean: its name as a title, a status label taken from one score, and all
 * scores drawn in a PoopStatusView. renderView stores the bean and calls bindEvent, which
 * registers this object with EventBus and fills the views. Each PoopRecordEvent starts a new
 * health profile fetch, and the matching tool goes back into renderView so the card redraws
 * itself. clean takes the object off EventBus.
 */
package com.veldatia.one.home.lego.healthlego

import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.account.util.AccountUtils
import com.veldatia.one.app.common.sensors.SensorsUtils
import com.veldatia.one.datalayer.RecordRepository
import com.veldatia.one.event.CardCheckEdit
import com.veldatia.one.router.CommonRouter
import com.veldatia.one.widgets.PoopStatusView
import com.veldatia.tools_library.poop_record.event.PoopRecordEvent
import com.belnofen.common_library.account.clickPermissionValidationV1
import com.veldatia.core.app.BaseActivity
import com.belnofen.common_library.extensionfunc.addTo
import com.belnofen.common_library.model.tools.ToolsBean
import com.belnofen.common_library.utils.ListUtil
import com.belnofen.common_library.widgets.Lego
import de.greenrobot.event.EventBus

class HealthRecordPoopLego(parent: ViewGroup, var bean: ToolsBean?) : Lego<ToolsBean>(R.layout.layout_health_record_poop, parent) {

    override fun bindEvent() {
        // The check keeps repeated binds from registering this object twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        view?.let {
            bean?.apply {
                name?.let { name ->
                    it.findViewById<TextView>(R.id.tv_record_title).text = name
                }
            }
            val tvTitle = view.findViewById<TextView>(R.id.tv_lego_title)
            val tvStatus = view.findViewById<TextView>(R.id.tv_lego_status)
            // A reversed view that leaves the bean's list as it is, so last() below reads the entry
            // that comes first in the bean on every bind.
            val scores = bean?.data?.scores?.asReversed()


            if (!ListUtil.isEmpty(scores)) {
                tvTitle?.text = "最近记录"
                tvStatus?.run {
                    visibility = View.VISIBLE
                    val lastTime = scores?.last()
                    // Scores 0–30 give the first label, 31–70 the middle one and 71–100 the last.
                    // Null or anything outside 0–100 falls back to the first, so 85 gives the last
                    // label and 120 gives the first.
                    val status = when (lastTime) {
                        in 0..30 -> "不健康"
                        in 31..70 -> "一般"
                        in 71..100 -> "健康"
                        else -> {
                            "不健康"
                        }
                    }
                    text = status
                }
            } else {
                tvTitle?.text = "暂无便便记录"
                tvStatus?.visibility = View.GONE
            }

            // A null score list is drawn as an empty list.
            view.findViewById<PoopStatusView>(R.id.poop_status_view)?.also { poopStatus ->
                poopStatus.init(scores ?: arrayListOf())
            }

            val cbEdit = it.findViewById<CheckBox>(R.id.cb_edit)
            // While the edit checkbox is showing, a click flips it and posts the new state tagged
            // with this card's code. Otherwise it opens the record screen once the permission
            // check passes.
            it.setOnAvoidMultipleClickListener { _ ->
                if (cbEdit != null && cbEdit.visibility == View.VISIBLE) {
                    cbEdit.isChecked = !cbEdit.isChecked
                    val cardCheckEdit = CardCheckEdit("poo_record", cbEdit.isChecked)
                    EventBus.getDefault().post(cardCheckEdit)
                } else {
                    if (clickPermissionValidationV1()) {
                        go(it)
                    }
                }
            }
        }

    }

    override fun clean() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.clean()
    }

    private fun go(view: View) {
        // Nothing is reported or opened when the view has no context.
        view.context?.let {
            val source = "health_record"
            SensorsUtils.app_view_bowel_health(source)
            CommonRouter.toPoopRecordMain()
        }
    }

    override fun renderView(bean: ToolsBean?) {
        // A null bean is ignored, so the card keeps what it showed before.
        bean?.let {
            this.bean = it
            bindEvent()
        }
    }

    /**
     * EventBus calls this on the main thread for each PoopRecordEvent.
     */
    fun onEventMainThread(event: PoopRecordEvent) {
        getHealthProfileReq()
    }

    private fun getHealthProfileReq() {
        if (context == null) return
        // Only users who pass checkUserBasicEvaluation send the request, and failed requests go to
        // an empty handler that changes nothing.
        if (AccountUtils.checkUserBasicEvaluation()) {
            RecordRepository.healthProfile()
                ?.subscribe({
                    var healthBean: ToolsBean? = null
                    // If several tools share the code, the last one wins. If none matches,
                    // renderView gets null and the card stays unchanged.
                    it?.data?.tools?.forEach {
                        if (it.code == "poo_record") {
                            healthBean = it
                        }
                    }
                    renderView(healthBean)
                }, HttpErrorConsumer { })
                ?.addTo(context as BaseActivity)
        }
    }

}
