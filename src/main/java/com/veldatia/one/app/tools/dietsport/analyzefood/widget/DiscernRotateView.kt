/*
 * Compound view that inflates a layered layout and plays an endlessly looping animation: a grid
 * image sweeps vertically across the screen height while four other images spin. Each call to
 * animationStart builds a new AnimatorSet and stores it in animSet, and animationStop cancels it.
 * Each constructor reads screenHeight from the default display, and that value sets how far the
 * grid sweeps.
 */
package com.veldatia.one.app.tools.dietsport.analyzefood.widget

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
     * The 500 px default is replaced in every constructor, so animationStart never uses it.
     */
    private var screenHeight = 500
    private lateinit var imgGrid: ImageView
    private lateinit var imgWise1: ImageView
    private lateinit var imgWise2: ImageView
    private lateinit var imgBg1: ImageView
    private lateinit var imgBg2: ImageView
    private var animSet: AnimatorSet? = null

    constructor(context: Context) : super(context) {
        initLayout()
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        screenHeight = wm.defaultDisplay.height
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initLayout()
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        screenHeight = wm.defaultDisplay.height
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initLayout()
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        screenHeight = wm.defaultDisplay.height
    }


    private fun initLayout() {
        // Inflating with this view as the root attaches the layout directly, so the lookups below
        // search this view's own children.
        val dialog = LayoutInflater.from(context).inflate(R.layout.view_discern_rotate, this)
        imgGrid = dialog.findViewById(R.id.img_grid_line)
        imgBg1 = dialog.findViewById(R.id.img_bg1)
        imgBg2 = dialog.findViewById(R.id.img_bg2)
        imgWise1 = dialog.findViewById(R.id.img_wise)
        imgWise2 = dialog.findViewById(R.id.img_wise2)
    }

    fun animationStart() {
        // The sweep runs from half a screen above the resting position to half a screen below it.
        // For example, a screenHeight of 1920 gives a sweep from -960 to 960.
        val moveAnim1 = ObjectAnimator.ofFloat(imgGrid, "translationY",
            -screenHeight.div(2).toFloat(), screenHeight.div(2).toFloat()
        )
        val rotateAnim0 = ObjectAnimator.ofFloat(imgBg1, "rotation", 360f, 0f)
        val rotateAnim1 = ObjectAnimator.ofFloat(imgBg2, "rotation", 360f, 0f)
        val rotateAnim2 = ObjectAnimator.ofFloat(imgWise1, "rotation", 360f, 0f)
        // Only imgWise2 turns clockwise (0 to 360). The other three turn counterclockwise (360 to
        // 0).
        val rotateAnim3 = ObjectAnimator.ofFloat(imgWise2, "rotation", 0f, 360f)

        // A repeat count of -1 is ValueAnimator.INFINITE, so each animation restarts until it is
        // cancelled.
        moveAnim1.repeatCount = -1
        rotateAnim0.repeatCount = -1
        rotateAnim1.repeatCount = -1
        rotateAnim2.repeatCount = -1
        rotateAnim3.repeatCount = -1

        // Linear interpolation keeps the speed constant, so no easing shows at the point where
        // each cycle restarts.
        moveAnim1.interpolator = LinearInterpolator()
        rotateAnim0.interpolator = LinearInterpolator()
        rotateAnim1.interpolator = LinearInterpolator()
        rotateAnim2.interpolator = LinearInterpolator()
        rotateAnim3.interpolator = LinearInterpolator()

        animSet = AnimatorSet().apply {
            playTogether(moveAnim1, rotateAnim0, rotateAnim1, rotateAnim2, rotateAnim3)
            // A duration set on the AnimatorSet applies to every child, so each sweep and each
            // full turn takes 1440 ms and all of them stay in step.
            duration = 1440
        }
        animSet?.start()

    }

    fun animationStop() {
        // Does nothing if animationStart has never been called.
        animSet?.cancel()
    }

}
