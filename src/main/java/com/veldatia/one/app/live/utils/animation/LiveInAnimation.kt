/*
 * Builds a 500 ms AnimatorSet that slides the target view in from the right while fading it from
 * 0.2 to full opacity. An optional caller listener is attached first, then a second listener
 * clears every listener once the set ends.
 */
package com.veldatia.one.app.live.utils.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import com.veldatia.one.app.live.utils.animation.factory.IAnimation
import com.belnofen.common_library.utils.ViewUtils

/***
 * 场景描述：观看直播主界面 动画效果 显示
 */

class LiveInAnimation(private val targetView: View, val listener: Animator.AnimatorListener?) : IAnimation {

    override fun animationSet(): AnimatorSet {
        val animator = AnimatorSet()

        val anim1 = ObjectAnimator.ofFloat(targetView, "alpha", .2f, 1f)
        // Starts one view-width plus 15 dp to the right and ends at 0. For example, a 300 px wide
        // view with dip2px giving 30 px starts at 330 px. Width is read when the set is built, so
        // an unmeasured view gives 0 width and moves only the 15 dp.
        val anim2 = ObjectAnimator.ofFloat(targetView, "translationX", (targetView.width + ViewUtils.dip2px(targetView.context, 15f)).toFloat(), 0f)


        animator.playTogether(anim1, anim2)

        animator.duration = 500
        if (listener != null) {

            animator.addListener(listener)
        }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                // onAnimationEnd also follows a cancel, so listeners are dropped either way and a
                // replay needs a fresh set from animationSet().
                animator.removeAllListeners()
            }
        })

        return animator
    }
}
