/*
 * A vertical LinearLayout that inflates a progress bar and a percent label and slides the label
 * horizontally so that it tracks the fill. setProgress draws a value straight away, while
 * setProgressWithAnim runs a ValueAnimator that sends each step through the same setViewData.
 * onLayout records the width the label can travel, and until a layout has happened every update is
 * skipped. When the animation ends, animFinishCallback fires; detaching from the window cancels
 * the animation quietly and drops the callback.
 */
package com.veldatia.one.app.account.ui.fragment.v785.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.annotation.IntRange

import com.veldatia.one.R
import com.belnofen.common_library.utils.ViewUtils
import com.belnofen.common_library.widgets.MontserratSemiBoldTextView

class HorizontalLoadingProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Holds only the latest animation, so a new setProgressWithAnim call can cancel the one still
     * running.
     */
    private var animator: ValueAnimator? = null
    private val horizontalMargin = ViewUtils.dip2px(21f)
    /**
     * Width the label can travel, set in onLayout; it stays 0 before the first layout.
     */
    private var distanceCanMove = 0

    var animFinishCallback: (() -> Unit)? = null
    private var percentTextProvider: ((Int) -> String)? = null

    init {
        View.inflate(context, R.layout.view_horizontal_loading_progress, this)
        orientation = VERTICAL
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // For example, a 1000 px wide view with a 63 px margin travels 1000 - 126 = 874 px.
        distanceCanMove = r - l - horizontalMargin * 2
    }

    private fun setViewData(percent: Int) {
        // Before the first layout nothing is drawn, and the progress bar is not set either.
        if (distanceCanMove <= 0) return
        // With 874 px of travel and percent 50, the label container moves 874 * 50 / 100 = 437 px
        // from the left.
        val tvLeftMargin = distanceCanMove * percent / 100
        findViewById<ProgressBar>(R.id.hlp_progressbar).progress = percent


        // The margin is only moved when the container's params support margins; otherwise only the
        // bar and text update.
        val params = (findViewById<LinearLayout>(R.id.hlp_progress_percent_container).layoutParams as? MarginLayoutParams)
        if (null != params) {
            params.leftMargin = tvLeftMargin
            findViewById<LinearLayout>(R.id.hlp_progress_percent_container).layoutParams = params
        }

        // A text provider, when one is set, replaces the default "N%" text.
        findViewById<MontserratSemiBoldTextView>(R.id.hlp_tv_progress_percent).setText(
            percentTextProvider?.invoke(percent) ?: "$percent%"
        )
    }

    /**
     * progress : 0-100
     */
    fun setProgress(@IntRange(from = 0, to = 100) progress: Int) {
        setViewData(progress)
    }

    fun setProgressWithAnim(@IntRange(from = 0, to = 100) progress: Int = 100) {
        animator?.apply {
            if (isRunning) {
                // cancel() also delivers onAnimationEnd, so the listener is removed first to keep
                // a stopped run from firing animFinishCallback.
                removeListener(animatorListener)
                cancel()
            }
        }
        // Given a single value, the animator counts up to progress over 2500 ms and passes every
        // intermediate Int to setViewData.
        animator = ValueAnimator.ofInt(progress).apply {
            addUpdateListener { valueAnimator ->
                setViewData(valueAnimator.animatedValue as Int)
            }
            addListener(animatorListener)
            duration = 2500
            start()
        }
    }

    private val animatorListener = object : Animator.AnimatorListener {

        // Only a natural finish reaches here, because every cancel path removes this listener
        // first.
        override fun onAnimationEnd(animation: Animator?) {
            animFinishCallback?.invoke()
        }

        override fun onAnimationCancel(animation: Animator?) {}

        override fun onAnimationRepeat(animation: Animator?) {}

        override fun onAnimationStart(animation: Animator?) {}
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The listener is removed before cancel so that a detached view does not invoke the finish
        // callback.
        animator?.removeListener(animatorListener)
        animator?.cancel()
        animFinishCallback = null
    }
}
