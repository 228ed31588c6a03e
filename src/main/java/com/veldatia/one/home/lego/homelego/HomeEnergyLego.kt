/*
 * Shows the home-page energy card: an EnergyView drawn from since_morning, since_noon and
 * latest_energy, with either a doc text or a status text below it. renderView stores the model in
 * bean and reruns bindEvent, which looks up the views, draws the state or animates into it, and
 * wires the listeners. Picking a status in the EnergyView sends it to
 * HealthyRepository.recordEnergy for the first empty slot. On success a HealthProfileEvent is
 * posted and isClick is set, so the next render fades into the new state. Taps on the card or on
 * the energy widget open the energy record screen.
 */
package com.veldatia.one.home.lego.homelego

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.veldatia.core.http.util.HttpErrorConsumer
import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.util.DateFormatUtils
import com.veldatia.core.util.extensionfunc.setNoEmptyText
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.home.ui.widget.EnergyView
import com.veldatia.one.home.ui.widget.EnergyViewListener
import com.veldatia.one.home.ui.widget.RecordEnergyListener
import com.veldatia.one.router.CommonRouter
import com.github.florent37.viewanimator.ViewAnimator
import com.belnofen.common_library.net.toRequestBody
import com.veldatia.one.app.home.model.HealthProfileEvent
import com.belnofen.common_library.model.energy.Energy
import com.belnofen.common_library.model.tools.ToolsBean
import com.belnofen.common_library.net.repository.HealthyRepository
import com.belnofen.common_library.widgets.Lego
import de.greenrobot.event.EventBus
import java.util.Date

class HomeEnergyLego(parent: ViewGroup, var bean: ToolsBean? = null) : Lego<ToolsBean>(R.layout.layout_home_energy_record, parent) {
    private var energyView: EnergyView? = null
    private var docTv: TextView? = null
    private var recordContentLayout: LinearLayout? = null
    private var statusTv: TextView? = null
    /**
     * Set only by a successful record and cleared by the next bindEvent, so exactly one render
     * animates instead of drawing directly.
     */
    internal var isClick: Boolean = false
    /**
     * True while no record request is in flight; a second status pick before the response arrives
     * is ignored.
     */
    internal var loading = true

    override fun bindEvent() {
        view?.apply {
            energyView = findViewById(R.id.view_energy)
            docTv = findViewById(R.id.tv_doc)
            recordContentLayout = findViewById(R.id.ll_record_content)
            statusTv = findViewById(com.veldatia.core.R.id.tv_status)
            // When bean has no data, both the drawing and the record listener are skipped, and the
            // card only gets its tap listeners.
            bean?.data?.let {
                if (isClick) {
                    isClick = false
                    startAnimate()
                } else {
                    initEnergyStatus()
                }

                // The listener is replaced on every bindEvent and captures this render's data as
                // it, so the slot checks below read the values from the last render.
                energyView?.setRecordEnergyListener(object : RecordEnergyListener {
                    @SuppressLint("CheckResult")
                    override fun selectEnergyStatus(status: Int) {
                        if (loading) {
                            loading = false
                            val requestParams = HashMap<String, Any>()

                            // Slots fill in order: since_morning when it is 0, otherwise
                            // since_noon when it is 0. When both are nonzero, neither key is sent
                            // and the body holds only source and record_on.
                            if (it.since_morning == 0) {
                                requestParams["since_morning"] = status
                            } else if (it.since_noon == 0) {
                                requestParams["since_noon"] = status
                            }

                            requestParams["source"] = "app_homepage"

                            // The record is filed under today's date from the device clock,
                            // formatted as yyyy-MM-dd.
                            val recordOn = DateFormatUtils.date2string(Date(), "yyyy-MM-dd")
                            requestParams["record_on"] = recordOn
                            HealthyRepository.recordEnergy(requestParams.toRequestBody())
                                    .subscribe({
                                        BHToastUtil.show("记录成功")
                                        EventBus.getDefault().post(HealthProfileEvent())
                                        loading = true
                                        isClick = true
                                    }, HttpErrorConsumer {
                                        // On failure the gate reopens and no animation is armed.
                                        loading = true
                                        isClick = false
                                    })
                        }
                    }
                })
            }

            // The card and the EnergyView both go through go, so a tap on either opens the same
            // screen with source app_homepage.
            this.setOnAvoidMultipleClickListener {
                this.apply {
                    if (context != null) {
                        go(this)
                    }
                }
            }

            energyView?.setEnergyViewListener(object : EnergyViewListener {
                override fun clickEnergy() {
                    go(this@apply)
                }

            })
        }
    }

    /**
     * 早晚都已记录时隐藏寄语并展示记录内容,
     * 否则展示寄语
     */
    private fun initEnergyStatus() {
        // For example, since_morning 3 and since_noon 0 shows the doc text. Only when both are
        // nonzero does the status text appear, and its description comes from since_noon alone.
        bean?.data?.let {
            energyView?.setEnergyStatus(it.since_morning, it.since_noon, it.latest_energy)
            if (it.since_morning == 0 || it.since_noon == 0) {
                docTv?.visibility = View.VISIBLE
                recordContentLayout?.visibility = View.GONE
                docTv?.setNoEmptyText(it.doc)
            } else {
                docTv?.visibility = View.GONE
                recordContentLayout?.visibility = View.VISIBLE
                val energyStatusDesc = Energy.getEnergyStatusDesc(it.since_noon)
                statusTv?.text = energyStatusDesc
            }
        }

    }

    private fun startAnimate() {
        // Fades the EnergyView and doc text out over 700 ms. It then picks the fade-in by
        // since_noon: 0 brings the doc text back, and any other value brings in the record
        // content.
        ViewAnimator.animate(energyView, docTv)
                .alpha(1.0F, 0.0F)
                .duration(700)
                .onStop {
                    bean?.data?.apply {
                        if (since_noon == (0)) {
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
                .alpha(0.0F, 1.0F)
                .duration(700)
                .onStart { initEnergyStatus() }
                .start()
    }

    private fun showEnergyStatus() {
        ViewAnimator.animate(energyView, recordContentLayout)
                .alpha(0.0F, 1.0F)
                .duration(700)
                .onStart { initEnergyStatus() }
                .onStop {
                    // docTv was faded to 0 and then hidden, so its alpha is restored here, or a
                    // later render that shows it again would leave it invisible.
                    docTv?.alpha = 1F
                }
                .start()
    }

    override fun renderView(model: ToolsBean?) {
        // A null model leaves bean and the views as they were.
        model?.apply {
            bean = model
            bindEvent()
        }
    }

    fun go(view: View) {
        view.apply {
            // The view serves only for this context check, and the route call does not use it.
            if (context != null)
                CommonRouter.toEnergyRecordActivity("app_homepage")
        }
    }
}
