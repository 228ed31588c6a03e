/*
 * Renders the energy-record card and lets the user record a morning or afternoon energy status
 * right from it. bindEvent registers for events, looks up views, and sends taps on both the card
 * and the EnergyView to click(), which either toggles edit selection or opens the energy record
 * screen. Choosing a status uploads it, then reloads the health profile with isClick set to true.
 * That reload goes through renderView back into bindEvent, which then plays a fade animation
 * instead of redrawing at once. An EnergyRecordEvent from elsewhere triggers the same reload
 * without animation, and clean() unregisters.
 */
package com.veldatia.one.home.lego.healthlego

import android.annotation.SuppressLint
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.util.DateFormatUtils
import com.veldatia.core.util.extensionfunc.setNoEmptyText
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.util.progresshud.ProgressHUD
import com.veldatia.one.R
import com.veldatia.one.app.account.util.AccountUtils
import com.veldatia.one.datalayer.RecordRepository
import com.veldatia.one.event.CardCheckEdit
import com.veldatia.one.home.ui.widget.EnergyView
import com.veldatia.one.home.ui.widget.EnergyViewListener
import com.veldatia.one.home.ui.widget.RecordEnergyListener
import com.veldatia.one.router.CommonRouter
import com.github.florent37.viewanimator.ViewAnimator
import com.belnofen.common_library.account.clickPermissionValidationV1
import com.veldatia.core.app.BaseActivity
import com.belnofen.common_library.net.toRequestBody
import com.veldatia.one.app.home.model.HealthProfileEvent
import com.belnofen.common_library.extensionfunc.addTo
import com.belnofen.common_library.model.energy.Energy
import com.belnofen.common_library.model.energy.EnergyRecordEvent
import com.belnofen.common_library.model.tools.ToolsBean
import com.belnofen.common_library.net.repository.HealthyRepository
import com.belnofen.common_library.widgets.Lego
import de.greenrobot.event.EventBus
import io.reactivex.functions.Action
import java.util.Date

class HealthRecordEnergyLego(parent: ViewGroup, var bean: ToolsBean?) : Lego<ToolsBean>
(R.layout
        .layout_health_record_energy_record, parent) {

    /**
     * These view references stay null until bindEvent has found them in the inflated layout.
     */
    var energyView: EnergyView? = null
    var statusTv: TextView? = null
    var docTv: TextView? = null
    var recordContentLayout: LinearLayout? = null
    //是否点击打卡
    var isClick = false

    /**
     * bindEvent runs again on every renderView, so this guard keeps one EventBus registration.
     */
    override fun bindEvent() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        view?.apply {
            bean?.name?.let {
                val tvToolsTitle = findViewById<TextView>(R.id.tv_tools_title)
                tvToolsTitle?.text = it
            }

            val checkBox = findViewById<CheckBox>(R.id.db_arrow)
            
            // The listener is set on the whole card view, so any tap on it goes through click().
            setOnAvoidMultipleClickListener {
                click(checkBox)
            }

            energyView = findViewById(R.id.view_energy)
            docTv = findViewById<TextView>(R.id.tv_doc)
            recordContentLayout = findViewById<LinearLayout>(R.id.ll_record_content)
            // The status text id comes from the core library's R, not the app's own R.
            statusTv = findViewById<TextView>(com.veldatia.core.R.id.tv_status)

            // A tap on the energy widget passes the permission check before click(), which checks
            // again only when it navigates.
            energyView?.setEnergyViewListener(object : EnergyViewListener {
                override fun clickEnergy() {
                    if (clickPermissionValidationV1()) {
                        click(checkBox)
                    }
                }
            })
            // Without data the status display and the record listener are not set up at all.
            bean?.data?.let {
                // The flag is cleared before animating, so later re-renders draw directly unless a
                // new record sets it again.
                if (isClick) {
                    isClick = false
                    startAnimate()
                } else {
                    initEnergyStatus()
                }
                energyView?.setRecordEnergyListener(object : RecordEnergyListener {
                    @SuppressLint("CheckResult")
                    override fun selectEnergyStatus(status: Int) {
                        val params = HashMap<String, Any>()
                        // A value of 0 means that slot is still empty. For example,
                        // since_morning=3 and since_noon=0 sends since_noon=status. If both slots
                        // are filled, only source and record_on are sent.
                        if (it.since_morning == 0) {
                            params["since_morning"] = status
                        } else if (it.since_noon == 0) {
                            params["since_noon"] = status
                        }
                        params["source"] = "health_record"
                        // The record date is today, formatted as a yyyy-MM-dd string.
                        params["record_on"] = DateFormatUtils.date2string(Date(), "yyyy-MM-dd")
                        ProgressHUD.showLoading(context as AppCompatActivity)
                        HealthyRepository.recordEnergy(params.toRequestBody())
                                .subscribe(
                                        Action {
                                            ProgressHUD.dismiss()
                                            // Other listeners are notified first, then this card
                                            // reloads with isClick true so the new status fades
                                            // in.
                                            EventBus.getDefault().post(HealthProfileEvent())
                                            getHealthProfileReq(true)
                                            BHToastUtil.show("记录成功")
                                        },
                                        HttpErrorConsumer {
                                            ProgressHUD.dismiss()
                                            // On failure the flag is cleared, so the next render
                                            // draws without animation.
                                            isClick = false
                                        }
                                )
                    }
                })
            }
        }
    }

    private fun click(checkBox: CheckBox?) {
        //点击item
        if (checkBox != null && checkBox.visibility == View.VISIBLE) {
            checkBox.isChecked = !checkBox.isChecked
            EventBus.getDefault().post(CardCheckEdit("energy_manage", checkBox.isChecked))
        } else {
            // Navigation needs both a passed permission check and an attached context.
            if (clickPermissionValidationV1() && context != null) {
                CommonRouter.toEnergyRecordActivity("health_record")
            }
        }

    }

    /**
     * Nonzero values in both slots switch from the doc text to the record layout, whose text
     * describes the afternoon value. Otherwise the doc text is shown and the record layout is
     * hidden.
     */
    private fun initEnergyStatus() {
        bean?.data?.let {
            energyView?.setEnergyStatus(it.since_morning, it.since_noon, it.latest_energy)
            if (it.since_morning != 0 && it.since_noon != 0) {
                docTv?.visibility = View.GONE
                recordContentLayout?.visibility = View.VISIBLE
                val energyStatus = Energy.getEnergyStatusDesc(it.since_noon)
                statusTv?.text = energyStatus
            } else {
                docTv?.visibility = View.VISIBLE
                recordContentLayout?.visibility = View.GONE
                docTv?.setNoEmptyText(it.doc)
            }
        }
    }

    /**
     * Fades the widget and doc text out over 700 ms. If afternoon is still 0 (only morning was
     * just recorded), they fade back in; otherwise the status layout is revealed.
     */
    private fun startAnimate() {
        ViewAnimator.animate(energyView, docTv)
                .alpha(1f, 0f)
                .duration(700)
                .onStop {
                    bean?.data?.apply {
                        if (since_noon == 0) {
                            showFlower()
                        } else {
                            showEnergyStatus()
                        }
                    }
                }
                .start()
    }

    private fun showFlower() {
        ViewAnimator.animate(energyView, docTv)
                .alpha(0f, 1f)
                .duration(700)
                .onStart { initEnergyStatus() }
                .start()
    }

    /**
     * docTv was faded to 0 by startAnimate, so its alpha is restored once this reveal ends.
     */
    private fun showEnergyStatus() {
        ViewAnimator.animate(energyView, recordContentLayout)
                .alpha(0f, 1f)
                .duration(700)
                .onStart { initEnergyStatus() }
                .onStop { docTv?.alpha = 1f }
                .start()
    }

    /**
     * A null argument is ignored, so the card keeps its current bean.
     */
    override fun renderView(t: ToolsBean?) {
        t?.apply {
            bean = this
            bindEvent()
        }
    }

    /**
     * EventBus calls this method on the main thread because of its onEventMainThread name.
     */
    fun onEventMainThread(event: EnergyRecordEvent) {
        getHealthProfileReq(false)
    }

    override fun clean() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * The request is made only when the user has passed the basic evaluation check. The last tool
     * with code energy_manage is used. If none is found, render stays null and renderView changes
     * nothing.
     */
    fun getHealthProfileReq(isClick: Boolean) {
        if (context != null && AccountUtils.checkUserBasicEvaluation()) {
            ProgressHUD.showLoading(context as AppCompatActivity)
            RecordRepository.healthProfile()?.subscribe({
                var render: ToolsBean? = null
                it?.data?.tools?.forEach {
                    if (it.code == "energy_manage") {
                        render = it
                    }
                }
                ProgressHUD.dismiss()
                // The parameter shadows the field, so this copies the caller's choice into the
                // field that bindEvent reads.
                this.isClick = isClick
                renderView(render)
            }, HttpErrorConsumer {
                ProgressHUD.dismiss()
                this.isClick = false
            })?.apply {
                // The subscription is added to the hosting BaseActivity.
                addTo(context as BaseActivity)
            }
        }
    }
}
