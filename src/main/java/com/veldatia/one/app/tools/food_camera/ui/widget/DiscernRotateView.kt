/*
 * Plays an endless scanning animation over an inflated layout: a grid image slides up and down
 * while four images spin. Each constructor inflates the layout and records the display height,
 * which animationStart uses to size the slide. animationStart builds a new AnimatorSet on each
 * call, and animationStop cancels the set made by the latest start.
 */
package com.veldatia.one.app.tools.food_camera.ui.widget

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import com.veldatia.one.R

class DiscernRotateView : RelativeLayout {

    /**
     * Bound in initLayout, which every constructor calls first.
     */
    private lateinit var imgGrid: ImageView
    private lateinit var imgBg1: ImageView
    private lateinit var imgBg2: ImageView
    private lateinit var imgWise1: ImageView
    private lateinit var imgWise2: ImageView
    /**
     * Null until animationStart runs, so animationStop does nothing before that.
     */
    private var animSet: AnimatorSet? = null

    /**
     * Fallback only until a constructor overwrites it with the display height.
     */
    private var screenHeight = 500

    constructor(context: Context) : super(context) {
        initLayout()
        val systemService = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = systemService.defaultDisplay
        screenHeight = display.height
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initLayout()
        val systemService = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = systemService.defaultDisplay
        screenHeight = display.height
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initLayout()
        val systemService = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = systemService.defaultDisplay
        screenHeight = display.height
    }

    private fun initLayout() {

        // Passing this as root attaches the layout's views as children of this RelativeLayout, so
        // the lookups below find them.
        val inflate = LayoutInflater.from(context).inflate(R.layout.view_discern_rotate, this)
        imgGrid = inflate.findViewById(R.id.img_grid_line)
        imgBg1 = inflate.findViewById(R.id.img_bg1)
        imgBg2 = inflate.findViewById(R.id.img_bg2)
        imgWise1 = inflate.findViewById(R.id.img_wise)
        imgWise2 = inflate.findViewById(R.id.img_wise2)
    }

    fun animationStart() {
        // half the screen height, in whole pixels
        val height = (screenHeight / 2).toFloat()
        // Slides from half a screen above its laid-out position to half a screen below;
        // screenHeight 1920 gives -960 to 960.
        val grid = ObjectAnimator.ofFloat(imgGrid, "translationY", -height, height)
        // bg1, bg2 and wise1 turn from 360 to 0 while wise2 turns from 0 to 360, so the spinning
        // layers move against each other.
        val bg1 = ObjectAnimator.ofFloat(imgBg1, "rotation", 360f, 0f)
        val bg2 = ObjectAnimator.ofFloat(imgBg2, "rotation", 360f, 0f)
        val wise1 = ObjectAnimator.ofFloat(imgWise1, "rotation", 360f, 0f)
        val wise2 = ObjectAnimator.ofFloat(imgWise2, "rotation", 0f, 360f)
        // -1 is ValueAnimator.INFINITE, so these run until cancelled.
        grid.repeatCount = -1
        bg1.repeatCount = -1
        bg2.repeatCount = -1
        wise1.repeatCount = -1
        wise2.repeatCount = -1
        // Linear timing keeps each repeat seamless, with no easing at cycle boundaries.
        grid.interpolator = LinearInterpolator()
        bg1.interpolator = LinearInterpolator()
        bg2.interpolator = LinearInterpolator()
        wise1.interpolator = LinearInterpolator()
        wise2.interpolator = LinearInterpolator()


        animSet = AnimatorSet()
        animSet?.playTogether(grid, bg1, bg2, wise1, wise2)
        // Duration set on the set applies 1440 ms to every child, so the slide and each full turn
        // share one period.
        animSet?.duration = 1440
        animSet?.start()

    }

    /**
     * Cancelling leaves the views at whatever offset and rotation they had reached.
     */
    fun animationStop() {
        animSet?.cancel()

    }

}
