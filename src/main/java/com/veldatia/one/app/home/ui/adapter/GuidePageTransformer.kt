/*
 * Animates guide pages as the ViewPager swipes. Pages beyond ±1 are fully transparent. Within that
 * range, alpha runs linearly from 0 at ±1 to 1 at 0, and the image and text scale from 0.6 to 1.
 * The page is shifted by -width*position, which cancels the pager's own scroll so pages stay
 * stacked in place. Its image and text are shifted back by +width*position, so only they appear to
 * slide.
 */
package com.veldatia.one.app.home.ui.adapter

import android.support.v4.view.ViewPager
import android.view.View
import com.veldatia.one.R

/**
 *  指导页面 transformer
 */
class GuidePageTransformer : ViewPager.PageTransformer {

    companion object {
        private const val DEFAULT_MIN_SCALE = .6f
        private const val DEFAULT_MIN_ALPHA = .0f
    }

    override fun transformPage(view: View, position: Float) {
        val pageWidth: Int = view.width
        println("transformPage position $position")
        if (position < -1) {
            view.alpha = DEFAULT_MIN_ALPHA
        } else if (position <= 1) {
            val ivGuide = view.findViewById<View>(R.id.ivGuide)
            val tvContent = view.findViewById<View>(R.id.tvContent)
            val alpha: Float
            var scale: Float
            if (position < 0) {
                // Example: at position -0.5, scale is 0.6 + 0.5*0.4 = 0.8 and alpha is 0 + 0.5*1 =
                // 0.5.
                scale = DEFAULT_MIN_SCALE + (1f + position) * (1 - DEFAULT_MIN_SCALE)
                alpha = DEFAULT_MIN_ALPHA + (1f + position) * (1 - DEFAULT_MIN_ALPHA)
            } else {
                view.translationX = pageWidth.toFloat()
                scale = DEFAULT_MIN_SCALE + (1f - position) * (1 - DEFAULT_MIN_SCALE)
                alpha = DEFAULT_MIN_ALPHA + (1f - position) * (1 - DEFAULT_MIN_ALPHA)
            }
            view.alpha = alpha
            view.translationX = -pageWidth * position
            ivGuide.translationX = pageWidth * position
            ivGuide.scaleX = scale
            ivGuide.scaleY = scale

            tvContent.translationX = pageWidth * position
            tvContent.scaleX = scale
            tvContent.scaleY = scale
        } else {
            view.alpha = DEFAULT_MIN_ALPHA
        }
    }
}
