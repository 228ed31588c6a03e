/*
 * Shows a home card with the current step count and opens the step record screen when tapped.
 * Loading only starts an asynchronous step lookup. The count itself reaches the card as a
 * StepModel delivered over EventBus to onEventMainThread, which writes it into the action text.
 * bindEvent registers that subscriber and clean unregisters it, so the two must run as a pair.
 */
package com.veldatia.one.home.lego

import android.content.Intent
import android.os.Build
import android.support.constraint.ConstraintLayout
import android.support.v4.content.ContextCompat
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.veldatia.core.util.SpanUtils
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.MyApplication
import com.veldatia.one.R
import com.veldatia.one.model.home.ICardInfo
import com.veldatia.one.pedometer.StepModel
import com.veldatia.one.pedometer.manager.StepManagerProxy
import com.veldatia.one.router.HomeCardRouter
import com.veldatia.one.app.tools.step.service.StepCounterService
import com.umeng.analytics.MobclickAgent
import de.greenrobot.event.EventBus
import io.reactivex.Observable

class HomeStepRecordCardLego(val parent: ViewGroup, private val card: ICardInfo) :
        Lego<ICardInfo>(R.layout.layout_home_card_child, parent) {

    /**
     * The lookup's result is not returned here. The base class's data passes through unchanged,
     * and the text is filled only when a StepModel event arrives.
     */
    override fun provideSourceData(): Observable<ICardInfo>? {
        StepManagerProxy.getInstance().getCurrentStepAsync()
        return super.provideSourceData()
    }

    override fun bindEvent() {
        // Without this registration onEventMainThread never receives a StepModel, so the step text
        // stays empty.
        EventBus.getDefault().register(this)

        view?.apply {
            findViewById<TextView>(R.id.tv_card_name).text = card.title()
            findViewById<ImageView>(R.id.iv_card_icon).setImageResource(R.drawable.ic_home_step)
            // On a tap the code logs the analytics event, then sends the save request to the step
            // service, then navigates, so the request goes out before the record screen opens.
            findViewById<ConstraintLayout>(R.id.rl_content).setOnAvoidMultipleClickListener {
                MobclickAgent.onEvent(context, "click_home_step")
                startService()
                HomeCardRouter.toStepRecordActivity()
            }
        }
    }

    /**
     * From Android O the service must be started as a foreground service. Any exception from the
     * start is printed and swallowed so the tap still navigates. A null context starts nothing.
     */
    private fun startService() {
        val intent = Intent(context, StepCounterService::class.java)
        intent.action = "com.veldatia.one.step:action_save_steps"
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context?.startForegroundService(intent)
            } else {
                context?.startService(intent)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * A null model returns early and leaves the previous text in place. Otherwise a step of 3500
     * becomes "3500 " followed by the unit label, each part with its own colour.
     */
    private fun initCard(stepModel: StepModel?) {
        if (null == stepModel) {
            return
        }
        view?.apply {
            findViewById<TextView>(R.id.tv_card_action).text = SpanUtils()
                    .append("${stepModel.step} ")
                    .setForegroundColor(ContextCompat.getColor(MyApplication.getContext(), R.color.color_00CDA2))
                    .append("步")
                    .setForegroundColor(ContextCompat.getColor(MyApplication.getContext(), R.color.color_A8ACBC))
                    .create()
        }
    }

    override fun clean() {
        EventBus.getDefault().unregister(this)
    }

    fun onEventMainThread(stepModel: StepModel) {
        initCard(stepModel)
    }

}
