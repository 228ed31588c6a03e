/*
 * Shows a waiting screen while a scale connects: a ripple animation runs and a tip text loops
 * through fade-in, rise, hide and drop-back, started in onStart and cut off in onStop. The screen
 * is registered on EventBus from onCreate to onDestroy. A successful ScaleConnectEvent clears
 * isStopScaleScan and finishes the screen. On any other close, onDestroy stops the scale scan.
 */
package com.veldatia.one.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.veldatia.one.R
import com.veldatia.one.utils.scale.ScaleScanUtils
import com.veldatia.core.app.BaseActivity
import com.belnofen.common_library.common.OnePreference
import com.belnofen.common_library.event.ScaleConnectEvent
import com.belnofen.common_library.utils.AccountManager
import com.skyfishjy.library.RippleBackground
import de.greenrobot.event.EventBus

class ScaleConnectWaitActivity : BaseActivity() {

    private val measureTips = arrayOf("不要把秤放在地毯上", "请光着脚站在秤上", "双腿分开", "身体不要摇晃")
    private val babyLFMeasureTips = arrayOf("体脂秤的微弱电流对儿童身体无害，请放心使用", "支持测量的最小体重为5kg")
    private val babyYolandaMeasureTips = arrayOf("体脂秤的微弱电流对儿童身体无害，请放心使用", "支持测量的最小体重为7kg")
    /**
     * Grows by one per tip cycle and is taken modulo the array size to pick a tip, so it wraps;
     * for example, index 5 shows the second adult tip (5 % 4 = 1).
     */
    private var tipIndex: Int = 0
    private var animatorSet: AnimatorSet? = null
    var objectAnimator: ObjectAnimator? = null
    /**
     * While true, onDestroy stops the scan. Only a successful connect event sets it false, so a
     * connected scale keeps scanning after this screen closes.
     */
    private var isStopScaleScan = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scale_bind)
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        isStopScaleScan = true
        findViewById<TextView>(R.id.tv_searching)?.let {
            it.text = "正在称重..."
        }
    }


    /**
     * Runs one tip cycle. The 1600 ms fade-in with a 20 px rise ends by hiding the text and
     * starting a 100 ms drop back. That animation's end bumps tipIndex and calls this method
     * again, which forms the endless loop.
     */
    private fun showMeasureTips() {
        findViewById<TextView>(R.id.tv_measure_tip)?.let {
            it.alpha = 0f
        }
        // Baby accounts alternate between two tips whose wording depends on the scale type, and
        // adults cycle through four.
        if (AccountManager.isBaby()) {
            findViewById<TextView>(R.id.tv_measure_tip)?.let {
                val weightScale = OnePreference.getWeightScale()
                it.text = if (weightScale.isYolandaScale)
                    babyYolandaMeasureTips[tipIndex % 2]
                else
                    babyLFMeasureTips[tipIndex % 2]
            }

        } else {
            findViewById<TextView>(R.id.tv_measure_tip)?.let {
                it.text = measureTips[tipIndex % 4]
            }

        }
        findViewById<TextView>(R.id.tv_measure_tip)?.let {
            it.visibility = View.VISIBLE
        }
        val alphaAnimator = ObjectAnimator.ofFloat(findViewById<TextView>(R.id.tv_measure_tip), "alpha", 0f, 1f)
        val translationAnimator = ObjectAnimator.ofFloat(findViewById<TextView>(R.id.tv_measure_tip), "translationY", 0f, -20f)
        animatorSet = AnimatorSet()
        animatorSet?.playTogether(alphaAnimator, translationAnimator)
        animatorSet?.duration = 1600
        animatorSet?.start()
        objectAnimator = ObjectAnimator.ofFloat(findViewById<TextView>(R.id.tv_measure_tip), "translationY", -20f, 0f)
        objectAnimator?.duration = 100
        animatorSet?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                findViewById<TextView>(R.id.tv_measure_tip)?.let {
                    it.visibility = View.INVISIBLE
                }
                objectAnimator?.start()
            }
        })

        objectAnimator?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                tipIndex++
                showMeasureTips()
            }
        })

    }

    override fun onStart() {
        super.onStart()
        findViewById<RippleBackground>(R.id.ripple)?.startRippleAnimation()
        showMeasureTips()
    }

    override fun onStop() {
        super.onStop()
        findViewById<RippleBackground>(R.id.ripple)?.stopRippleAnimation()
        // Listeners are removed before end() because end() fires onAnimationEnd, which would
        // otherwise hide the tip and start a new cycle while the screen is stopped.
        animatorSet?.removeAllListeners()
        animatorSet?.end()
        objectAnimator?.removeAllListeners()
        objectAnimator?.end()
    }

    /**
     * EventBus delivers this on the main thread. A failed connect leaves the screen waiting.
     */
    fun onEventMainThread(event: ScaleConnectEvent) {
        if (event.isSuccess) {
            isStopScaleScan = false
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        if (isStopScaleScan) {
            // An IllegalArgumentException from stopScan is caught and printed, so teardown still
            // completes.
            try {
                ScaleScanUtils.getInstance().stopScan()
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            }
        }
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, ScaleConnectWaitActivity::class.java))
        }
    }
}
