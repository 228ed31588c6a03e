/*
 * Builds view property animations and starts each one before returning it. The view may be null.
 * The scale and translation variants share the private builders scale and together. Optional start
 * and end lambdas are wrapped into a listener by startEndListener. scaleView and rotationView
 * repeat forever, so they run until the caller cancels them.
 */
package com.veldatia.core.util

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.LinearInterpolator

/**
 * Ready-made view animations. Each one starts at once and is returned, so that callers can cancel
 * it or start it again.
 */
object BHAnimationUtils {

    private const val DEFAULT_DURATION = 300L

    fun alphaView(
        view: View?, from: Float, to: Float, duration: Long = DEFAULT_DURATION,
        doOnStart: (() -> Unit)? = null, doOnEnd: (() -> Unit)? = null
    ): ObjectAnimator {
        val animator = ObjectAnimator.ofFloat(view, View.ALPHA, from, to).setDuration(duration)
        // Android calls onAnimationEnd after a cancel too, so doOnEnd also runs when the fade is
        // cancelled part way.
        animator.addListener(startEndListener(doOnStart, doOnEnd))
        animator.start()
        return animator
    }

    /**
     * The view is made visible when the fade starts, so the fade from 0 to 1 can be seen.
     */
    fun alphaShowView(view: View?): ObjectAnimator = alphaView(view, 0f, 1f, doOnStart = { view?.visibility = View.VISIBLE })

    /**
     * GONE is set only after the fade, so the view keeps its place in the layout while it fades
     * out.
     */
    fun alphaHideView(view: View?): ObjectAnimator = alphaView(view, 1f, 0f, doOnEnd = { view?.visibility = View.GONE })

    /**
     * A gentle endless pulse (scale 1 to 1.1 and back).
     */
    fun scaleView(view: View?): Animator {
        // The keyframes start and end at 1, so each repeat begins at normal size with no jump.
        val scaleX = ObjectAnimator.ofFloat(view, View.SCALE_X, 1f, 1.1f, 1f)
        val scaleY = ObjectAnimator.ofFloat(view, View.SCALE_Y, 1f, 1.1f, 1f)
        scaleX.repeatCount = ValueAnimator.INFINITE
        scaleY.repeatCount = ValueAnimator.INFINITE
        return AnimatorSet().apply {
            playTogether(scaleX, scaleY)
            // The set's duration is applied to each child, so one pulse cycle, up and back, takes
            // 1000 ms.
            duration = 1000
            start()
        }
    }

    /**
     * Grows the view to 1.15 times its size.
     */
    fun scaleBigView(view: View?, duration: Long): AnimatorSet = scale(view, 1f, 1.15f, duration)

    /**
     * Shrinks the view from 1.15 times back to its size.
     */
    fun scaleSmallView(view: View?, duration: Long): AnimatorSet = scale(view, 1.15f, 1f, duration)

    /**
     * An endless full turn every duration milliseconds.
     */
    fun rotationView(view: View?, duration: Long): ObjectAnimator {
        val animator = ObjectAnimator.ofFloat(view, View.ROTATION, 0f, 360f).setDuration(duration)
        animator.repeatCount = ValueAnimator.INFINITE
        // A linear interpolator keeps the speed constant across repeats. The default
        // accelerate-decelerate curve would slow down at the end of every turn.
        animator.interpolator = LinearInterpolator()
        animator.start()
        return animator
    }

    fun translationAlphaView(
        view: View?, fromX: Float, toX: Float, fromAlpha: Float, toAlpha: Float,
        duration: Long, listener: Animator.AnimatorListener?
    ): AnimatorSet = together(view, View.TRANSLATION_X, fromX, toX, fromAlpha, toAlpha, duration, listener)

    fun translationXAlphaView(
        view: View?, fromX: Float, toX: Float, fromAlpha: Float, toAlpha: Float,
        duration: Long = DEFAULT_DURATION, doOnEnd: (() -> Unit)? = null
    ): AnimatorSet = together(view, View.TRANSLATION_X, fromX, toX, fromAlpha, toAlpha, duration, startEndListener(null, doOnEnd))

    fun translationYAlphaView(
        view: View?, fromY: Float, toY: Float, fromAlpha: Float, toAlpha: Float,
        duration: Long, listener: Animator.AnimatorListener?
    ): AnimatorSet = together(view, View.TRANSLATION_Y, fromY, toY, fromAlpha, toAlpha, duration, listener)

    /**
     * Animates the view's height between two pixel values.
     */
    fun setWidgetHeight(
        view: View?, fromHeight: Int, toHeight: Int, duration: Long,
        interpolator: TimeInterpolator?, listener: Animator.AnimatorListener?
    ): ValueAnimator {
        val animator = ValueAnimator.ofInt(fromHeight, toHeight).setDuration(duration)
        // With a null interpolator the animator keeps its default curve.
        interpolator?.let { animator.interpolator = it }
        animator.addUpdateListener {
            // Assigning layoutParams back to the view triggers a new layout pass. Changing the
            // height field alone would not. The value is an Int because the animator was built
            // with ofInt.
            view?.let { v ->
                v.layoutParams = v.layoutParams.apply { height = it.animatedValue as Int }
            }
        }
        listener?.let { animator.addListener(it) }
        animator.start()
        return animator
    }

    private fun scale(view: View?, from: Float, to: Float, duration: Long): AnimatorSet = AnimatorSet().apply {
        playTogether(
            ObjectAnimator.ofFloat(view, View.SCALE_X, from, to),
            ObjectAnimator.ofFloat(view, View.SCALE_Y, from, to)
        )
        // This duration overrides the durations of both children, so scale X and scale Y finish
        // together.
        this.duration = duration
        start()
    }

    private fun together(
        view: View?, property: android.util.Property<View, Float>, from: Float, to: Float,
        fromAlpha: Float, toAlpha: Float, duration: Long, listener: Animator.AnimatorListener?
    ): AnimatorSet = AnimatorSet().apply {
        playTogether(
            ObjectAnimator.ofFloat(view, property, from, to),
            ObjectAnimator.ofFloat(view, View.ALPHA, fromAlpha, toAlpha)
        )
        this.duration = duration
        // The listener is attached to the set, so it hears when the set starts and ends, not each
        // child.
        listener?.let { addListener(it) }
        start()
    }

    private fun startEndListener(doOnStart: (() -> Unit)?, doOnEnd: (() -> Unit)?) = object : AnimatorListenerAdapter() {
        override fun onAnimationStart(animation: Animator) {
            doOnStart?.invoke()
        }

        override fun onAnimationEnd(animation: Animator) {
            // This also runs when the animation is cancelled.
            doOnEnd?.invoke()
        }
    }
}
