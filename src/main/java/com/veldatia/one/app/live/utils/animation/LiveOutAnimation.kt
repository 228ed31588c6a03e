/*
 * Builds a 500 ms AnimatorSet that fades the target view from full opacity to 0 while sliding it
 * right. An optional caller listener is attached, then a second listener clears every listener
 * once the set ends.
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
 * 场景描述：观看直播主界面 动画效果 隐藏
 */

class LiveOutAnimation(private val targetView: View, val listener: Animator.AnimatorListener?) : IAnimation {


    override fun animationSet(): AnimatorSet {
        val animator = AnimatorSet()

        val anim1 = ObjectAnimator.ofFloat(targetView, "alpha", 1f, 0f)
        // Ends at the offset LiveInAnimation starts from, one view-width plus 15 dp, so the two
        // animations mirror each other. Width is read at build time.
        val anim2 = ObjectAnimator.ofFloat(targetView, "translationX", 0f, (targetView.width + ViewUtils.dip2px(targetView.context, 15f)).toFloat())

        animator.playTogether(anim1, anim2)
        animator.duration = 500
        if (listener != null) {

            animator.addListener(listener)
        }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                // Runs after the caller's listener was added, so that listener still gets its end
                // callback before being removed.
                animator.removeAllListeners()
            }
        })

        return animator
    }


}
