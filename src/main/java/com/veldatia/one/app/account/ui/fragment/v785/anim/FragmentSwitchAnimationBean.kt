package com.veldatia.one.app.account.ui.fragment.v785.anim

import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator

/**
 * The entry animation of a setup step: the step's views slide in from the right and fade in, one
 * after another.
 */
class FragmentSwitchAnimationBean {

    fun nextFragment(animationView: ViewGroup?) {
        animationView ?: return
        val offset = animationView.resources.displayMetrics.widthPixels / 3f
        for (i in 0 until animationView.childCount) {
            val child = animationView.getChildAt(i)
            child.alpha = 0f
            child.translationX = offset
            child.animate()
                .alpha(1f)
                .translationX(0f)
                .setStartDelay(STEP_DELAY * i)
                .setDuration(DURATION)
                .setInterpolator(DecelerateInterpolator())
                .start()
        }
    }

    companion object {
        private const val DURATION = 300L
        private const val STEP_DELAY = 60L
    }
}
