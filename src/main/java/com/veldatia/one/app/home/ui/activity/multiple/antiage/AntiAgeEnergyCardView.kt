/*
 * Shows a card where the user records today's energy level in one of two slots, morning and noon,
 * and then animates the new state. A tap in the EnergyView sends the chosen status through
 * HealthyRepository and sets isClick. On success, the host listener is told to refresh and two
 * EventBus events are posted. The next non-null setData call either redraws directly or, after a
 * record tap, fades the views out and back in while redrawing from the new bean.
 */
package com.veldatia.one.app.home.ui.activity.multiple.antiage

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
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
import com.github.florent37.viewanimator.AnimationListener
import com.github.florent37.viewanimator.ViewAnimator
import com.belnofen.common_library.net.toRequestBody
import com.veldatia.one.app.home.model.HealthProfileEvent
import com.belnofen.common_library.model.antiAge.AntiEnergyBean
import com.belnofen.common_library.model.energy.Energy
import com.belnofen.common_library.model.energy.EnergyRecordEvent
import com.belnofen.common_library.net.repository.HealthyRepository
import de.greenrobot.event.EventBus
import io.reactivex.functions.Action
import java.util.Calendar

class AntiAgeEnergyCardView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Latest data from setData. recordEnergy reads it to pick which slot to fill, and
     * initEnergyStatus draws the card from it.
     */
    private var mBean: AntiEnergyBean? = null
    /**
     * Told to refresh only after a record request succeeds. It may stay null.
     */
    private var mListener: EnergyRecordListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_anti_energy_view, this)
        // isClick is set after recordEnergy is called whether or not a request was sent (a null
        // mBean sends none), so the next non-null setData takes the animated path.
        findViewById<EnergyView>(R.id.energy_view)?.setRecordEnergyListener(object : RecordEnergyListener {
            override fun selectEnergyStatus(status: Int) {
                recordEnergy(status)
                isClick = true
            }
        })

        // Tapping the energy graphic and tapping anywhere else on the card both open the energy
        // record screen with the same source tag.
        findViewById<EnergyView>(R.id.energy_view)?.setEnergyViewListener(object : EnergyViewListener {
            override fun clickEnergy() {
                CommonRouter.toEnergyRecordActivity("anti_aging_homepage");
            }
        })

        setOnAvoidMultipleClickListener {
            CommonRouter.toEnergyRecordActivity("anti_aging_homepage")
        }
    }

    @SuppressLint("CheckResult")
    private fun recordEnergy(status: Int) {
        if (mBean != null) {
            val params: MutableMap<String, Any?> = HashMap()
            // Fills the first empty slot. With since_morning 0 the status goes to since_morning;
            // with morning set and since_noon 0 it goes to since_noon. When both are non-zero,
            // neither key is added and only source and record_on are sent.
            if (mBean!!.since_morning == 0) {
                params["since_morning"] = status
            } else if (mBean!!.since_noon == 0) {
                params["since_noon"] = status
            }
            params["source"] = "anti_aging_homepage"
            // The record date is today's local date, formatted as yyyy-MM-dd.
            params["record_on"] = DateFormatUtils.calendar2string(Calendar.getInstance(), "yyyy-MM-dd")

            // On success a toast is shown, the listener refreshes, and HealthProfileEvent then
            // EnergyRecordEvent are posted. The error body given here does nothing, so after a
            // failure isClick stays true.
            HealthyRepository.recordEnergy(params.toRequestBody()).subscribe(Action {
                BHToastUtil.show("记录成功")
                if (mListener != null) {
                    mListener!!.energyRecordRefresh()
                }
                EventBus.getDefault().post(HealthProfileEvent())
                EventBus.getDefault().post(EnergyRecordEvent())
            }, HttpErrorConsumer {

            })
        }
    }

    /**
     * Set by a record tap and consumed by the next non-null setData, which resets it to false.
     */
    private var isClick = false

    fun setData(bean: AntiEnergyBean?) {
        // A null bean is ignored, leaving both the previous data and isClick unchanged.
        if (bean == null) return
        this.mBean = bean
        if (isClick) {
            isClick = false
            startAnimate()
        } else {
            initEnergyStatus()
        }
    }

    private fun initEnergyStatus() {
        if (mBean == null) return
        // While either slot is still empty, the tip is hidden and the status line shows
        // energy_doc. Once both are filled, the tip is shown and the status text comes from
        // since_noon. The EnergyView gets all three values in either case.
        if (mBean!!.since_morning == 0 || mBean!!.since_noon == 0) {
            findViewById<TextView>(R.id.tv_anti_tip)?.visibility = View.GONE
            findViewById<TextView>(R.id.tv_anti_status)?.setNoEmptyText(mBean!!.energy_doc)
        } else {
            findViewById<TextView>(R.id.tv_anti_tip)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_anti_status)?.text = Energy.getEnergyStatusDesc(mBean!!.since_noon)
        }
        findViewById<EnergyView>(R.id.energy_view)?.setEnergyStatus(mBean!!.since_morning, mBean!!.since_noon, mBean!!.latest_energy)
    }

    private fun startAnimate() {
        // Fades the EnergyView and the status text from 1 to 0 over 700 ms. The next step is
        // chosen only when that fade stops.
        ViewAnimator.animate(findViewById<EnergyView>(R.id.energy_view), findViewById<TextView>(R.id.tv_anti_status))
                .alpha(1f, 0f)
                .duration(700L)
                .onStop {
                    if (mBean != null) {
                        // A since_noon of 0 (for example morning 3, noon 0) fades the same two
                        // views back in. A non-zero since_noon instead fades in the EnergyView
                        // together with the tip.
                        if (mBean!!.since_noon == 0) {
                            showFlower()
                        } else {
                            showEnergyStatus()
                        }
                    }
                }
                .start()
    }

    private fun showFlower() {
        ViewAnimator.animate(findViewById<EnergyView>(R.id.energy_view), findViewById<TextView>(R.id.tv_anti_status))
                .alpha(0f, 1f)
                .duration(700L)
                .onStart {
                    // Redrawing when the fade starts means the new state is in place while the
                    // views are still transparent.
                    initEnergyStatus()
                }
                .start()
    }

    private fun showEnergyStatus() {
        ViewAnimator.animate(findViewById<EnergyView>(R.id.energy_view), findViewById<TextView>(R.id.tv_anti_tip))
                .alpha(0f, 1f)
                .duration(700L)
                .onStart { initEnergyStatus() }
                .onStop {
                    // tv_anti_status was faded to 0 in startAnimate and is not part of this
                    // animation, so its alpha is restored here. Without this line, the status text
                    // would stay invisible.
                    findViewById<TextView>(R.id.tv_anti_tip)?.alpha = 1F
                    findViewById<TextView>(R.id.tv_anti_status)?.alpha = 1F
                }
                .start()
    }

    /**
     *  设置事件监听
     */
    fun setListener(listener: EnergyRecordListener?) {
        this.mListener = listener
    }
}
