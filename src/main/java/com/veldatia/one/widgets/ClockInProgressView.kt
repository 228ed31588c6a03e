/*
 * Shows check-in progress as a bar with a sliding "done/total天" label and a prize icon at the end,
 * all inflated from one layout. setProgress does all the work in one pass. It turns ClockInData
 * into a done-to-total ratio, recolours the label and icon by state, and, once layout has measured
 * the views, places the label and stretches the fill bar to match. It also rebinds the end-icon
 * click that opens ClockInDialog.
 */
package com.veldatia.one.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.support.constraint.ConstraintLayout
import android.support.v7.app.AppCompatActivity
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import com.allen.library.SuperButton
import com.veldatia.core.util.Helper
import com.veldatia.core.util.extensionfunc.dp2px
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.util.extensionfunc.setVisible
import com.veldatia.one.R
import com.veldatia.one.app.tools.punch.diet.dialog.ClockInDialog
import com.belnofen.common_library.model.league.ClockInData

/**
 * 打卡进度条
 */
class ClockInProgressView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Extra width added to the fill bar past the label's left margin, so the bar is always 1dp
     * wider than the space to the left of the label.
     */
    private var diff = 1f.dp2px()
    /**
     * Largest left margin the label can take without crossing the right-hand 25dp reserve; it is
     * recomputed on every layout-driven pass of setProgress.
     */
    private var maxLeftMargin = 0

    init {
        LayoutInflater.from(context).inflate(R.layout.view_clock_in_progress, this)
    }

    @SuppressLint("SetTextI18n")
    fun setProgress(clockInData: ClockInData?) {
        // A null argument leaves the view showing whatever the previous call set.
        if (clockInData == null) {
            return
        }

        //state 为 3 时，已打卡天数按所需天数显示
        val checkInDays = if (clockInData.state == 3) {
            clockInData.tool_checkin.required_checkin_count
        } else {
            clockInData.check_days
        }
        val totalDays = clockInData.tool_checkin.required_checkin_count
        //是否已经领完奖了
        val isFinish = clockInData.state == 4 || clockInData.state == 2
        // For example, 3 of 7 days gives 0.4286; the float conversion avoids integer division
        // truncating it to 0.
        val progress = checkInDays / totalDays.toFloat()
        findViewById<SuperButton>(R.id.sbt_progress)?.text = "$checkInDays/${totalDays}天"
        findViewById<ImageView>(R.id.iv_end)?.setImageResource(if (isFinish) R.drawable.ic_clock_in_prize_dismiss else R.drawable.ic_clock_in_prize)
        // States 2 and 4 switch both the label gradient and the prize icon to the grey variants;
        // every other state uses the red ones.
        findViewById<SuperButton>(R.id.sbt_progress)?.setShapeGradientStartColor(Color.parseColor(if (isFinish) "#A8ACBC" else "#FE6774"))
                ?.setShapeGradientEndColor(Color.parseColor(if (isFinish) "#CACEDC" else "#FE5D7F"))
                ?.setShapeGradientAngle(135)?.setUseShape()
        // At or above 1 the label is hidden, the end tip is shown and the fill bar spans the full
        // width, so no measurement is needed.
        if (progress >= 1) {
            findViewById<SuperButton>(R.id.sbt_progress)?.setVisible(false)
            findViewById<ImageView>(R.id.iv_end_tip)?.setVisible(true)
            findViewById<View>(R.id.view_progress_clock)?.run {
                val params = layoutParams as ConstraintLayout.LayoutParams
                params.width = ViewGroup.LayoutParams.MATCH_PARENT
                layoutParams = params
            }
        } else {
            findViewById<SuperButton>(R.id.sbt_progress)?.setVisible(true)
            findViewById<ImageView>(R.id.iv_end_tip)?.setVisible(false)
            findViewById<SuperButton>(R.id.sbt_progress)?.apply {
                // The margin depends on measured widths, so the work waits for a global layout
                // pass; the listener removes itself first and so runs once per call.
                viewTreeObserver.addOnGlobalLayoutListener(object :
                        ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        this@apply.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        // Example: view width 400px, 25dp = 50px and label width 70px give
                        // maxLeftMargin 280; at progress 3/7 the margin is 120. With 1dp = 2px the
                        // fill bar becomes 122px.
                        this@ClockInProgressView.maxLeftMargin =
                                this@ClockInProgressView.width - 25f.dp2px() - (findViewById<SuperButton>(
                                        R.id.sbt_progress
                                )?.measuredWidth ?: 0)
                        val leftMargin = this@ClockInProgressView.maxLeftMargin * progress
                        findViewById<SuperButton>(R.id.sbt_progress)?.run {
                            val params = layoutParams as ConstraintLayout.LayoutParams
                            params.leftMargin = leftMargin.toInt()
                            layoutParams = params
                        }
                        this@ClockInProgressView.findViewById<View>(R.id.view_progress_clock)?.run {
                            val params = layoutParams as ConstraintLayout.LayoutParams
                            params.width = leftMargin.toInt() + diff
                            layoutParams = params
                        }
                    }
                })
            }
        }
        // The listener is replaced on each call and captures the latest data. The dialog needs an
        // AppCompatActivity context for its fragment manager, and it gets the days done and the
        // days remaining. State 3 shows no dialog.
        findViewById<ImageView>(R.id.iv_end_bg)?.setOnAvoidMultipleClickListener {
            if (context is AppCompatActivity && clockInData.state != 3) {
                ClockInDialog.newInstance()
                        .showNormalDialog((context as AppCompatActivity).supportFragmentManager, "ClockInDialog", clockInData.check_days, clockInData.tool_checkin.required_checkin_count - clockInData.check_days, clockInData.passed_img)
            }
        }
    }

    /**
     * Overridden only to log the new width; sizing itself is left to the superclass.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        Helper.showLog("ClockInProgressView", "宽度:$w")

    }


}
