/*
 * Runs the onboarding step where the user picks a sex, then animates the chosen option toward the
 * avatar position and reveals the height and weight rulers in the same layout. A tap stores
 * sex_type on the shared user and starts a chain of animations. First comes a 1000 ms pulse while
 * the progress ring fills and the other views fade. Then the chosen option shrinks and moves up,
 * and last the ruler page fades in and the flow advances. The click flag blocks further taps until
 * that chain ends, and onBackPressed cancels any animation sets still running.
 */
package com.veldatia.one.app.account.ui.fragment.v785

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.account.ui.widget.CircleProgressView
import com.belnofen.common_library.utils.HealthDataArithmeticUtil
import com.belnofen.common_library.utils.ViewUtils
import com.belnofen.common_library.widgets.BooheeRulerView
import com.veldatia.one.app.account.util.requireView

/**
 * Desc: 性别选择
 *
 */
class UserInitSexFragment_v785 : BaseUserInitFragment_v785() {

    /**
     * Holds the pulse-then-move chain so that onBackPressed can cancel it; a new set replaces it
     * on each accepted tap.
     */
    private var clickAnimation: AnimatorSet? = null
    /**
     * Holds the fade-in of the ruler page, kept so that back can cancel it.
     */
    private var showSecondPageAnimation: AnimatorSet? = null
    private var hideViewAnimation: AnimatorSet? = null
    /**
     * Last value reported by the height ruler; it is written on every ruler change.
     */
    private var height = 0f
    /**
     * True from an accepted tap until the ruler page has faded in or back is pressed;
     * startAnimation ignores taps while it is set.
     */
    private var click: Boolean = false

    override fun getLayoutRes() = R.layout.frag_user_init_sex_v785

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Sets shared view-model state for this page before any tap can happen: top progress
        // shown, avatar hidden and nextAnimation off.
        mVm.topProcessEvent.value = true
        mVm.avatarEvent.value = false
        mVm.nextAnimation = false
        mVm.setPageFrom("SexPage")

        // Each button stores its own sex_type value, "1" or "2", and the boolean passed to
        // startAnimation selects which views the animations touch.
        requireView().findViewById<LinearLayout>(R.id.ll_male).setOnAvoidMultipleClickListener {
            user?.sex_type = "1"
            startAnimation(true)
        }
        requireView().findViewById<LinearLayout>(R.id.ll_female).setOnAvoidMultipleClickListener {
            user?.sex_type = "2"
            startAnimation(false)
        }
        // Both rulers are set up now, while their container is still hidden, so they already show
        // the user's values when the page fades in.
        initHeightRulerView()
        initWeightRulerView()
        switchAnimation(requireView().findViewById<ConstraintLayout>(R.id.layout_sex))
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    /**
     * Builds and starts the whole selection chain for the tapped option; hasMale decides which
     * option moves and which one fades.
     */
    private fun startAnimation(hasMale: Boolean) {
        if (click) {
            //等待动画完成之前不可再点击
            return
        }
        click = true
        // Stays false while the chain runs; showSecondPage sets it back to true at the very end.
        mVm.hasBackPressed = false
        val layout: View? =
            if (hasMale) requireView().findViewById<LinearLayout>(R.id.ll_male) else requireView().findViewById<LinearLayout>(
                R.id.ll_female)
        // The screen position is read before any animation moves the view, so the offset below is
        // measured from its resting place.
        val location = IntArray(2)
        layout?.getLocationOnScreen(location)

        val containersScaleX =
            ObjectAnimator.ofFloat(layout, "scaleX", 1.0f, 0.625f)
        val containersScaleY =
            ObjectAnimator.ofFloat(layout, "scaleY", 1f, 0.625f)
        // Moves the option up by its screen y minus avatarY minus 45 dp; for example y 800 px,
        // avatarY 200 and 45 dp = 135 px give a translation of -465 px.
        val childrenTranslationY =
            ObjectAnimator.ofFloat(layout, "translationY", 0f, -(location[1] - mVm.avatarY - ViewUtils.dip2px(45f)).toFloat())
        val secondPageAnimationSet = AnimatorSet()
        secondPageAnimationSet.play(childrenTranslationY).with(containersScaleY).with(containersScaleX)

        containersScaleX.duration = 500
        containersScaleY.duration = 500
        // The 500 ms delay counts from the end of the pulse, because the set is chained with
        // before() below; the move runs 100 ms longer than the shrink.
        secondPageAnimationSet.startDelay = 500
        childrenTranslationY.duration = 600

        // Only scaleY carries this listener, so the ruler page starts fading in when the shrink
        // ends, while the move still has 100 ms left.
        containersScaleY.addListener(object : AnimatorListenerAdapter() {

            override fun onAnimationStart(animation: Animator?) {
                if (hasMale) requireView().findViewById<TextView>(R.id.tv_male)?.visibility =
                        View.GONE else requireView().findViewById<TextView>(R.id.tv_female)?.visibility = View.GONE
            }

            override fun onAnimationEnd(animation: Animator?) {
                showSecondPage()
                if (hasMale) {
                    requireView().findViewById<CircleProgressView>(R.id.male_progress)?.visibility = View.GONE
                    requireView().findViewById<ImageView>(R.id.iv_male_complete)?.visibility = View.GONE
                } else {
                    requireView().findViewById<CircleProgressView>(R.id.female_progress)?.visibility = View.GONE
                    requireView().findViewById<ImageView>(R.id.iv_female_complete)?.visibility = View.GONE
                }
            }
        })

        // Pulses 1 to 0.8 and back over 1000 ms, the same length as the progress ring fill started
        // below.
        val contentScaleX = ObjectAnimator.ofFloat(layout, "scaleX", 1f, 0.8f, 1f)
        val contentScaleY = ObjectAnimator.ofFloat(layout, "scaleY", 1f, 0.8f, 1f)
        clickAnimation = AnimatorSet()
        contentScaleX.duration = 1000
        contentScaleY.duration = 1000
        contentScaleY.interpolator = AccelerateInterpolator()
        contentScaleX.interpolator = AccelerateInterpolator()
        // Starting the pulse also starts hideView, so the fade of the title, tips and other option
        // runs alongside it.
        contentScaleX.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator?) {
                hideView(hasMale)
            }

            override fun onAnimationEnd(animation: Animator?, isReverse: Boolean) {
                if (hasMale) requireView().findViewById<ImageView>(R.id.iv_male_complete)?.visibility =
                        View.VISIBLE else requireView().findViewById<ImageView>(R.id.iv_female_complete)?.visibility =
                        View.VISIBLE
            }
        })
        // Fills the chosen option's progress ring to 1 over 1000 ms as the pulse begins.
        clickAnimation?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator?) {
                if (hasMale) requireView().findViewById<CircleProgressView>(R.id.male_progress)?.setProgress(1f, 1000) else requireView().findViewById<CircleProgressView>(
                    R.id.female_progress)?.setProgress(1f, 1000)
            }
        })
        // The pulse, with its ring fill and fade, plays first; the delayed shrink-and-move set
        // follows it.
        clickAnimation?.play(contentScaleY)?.with(contentScaleX)?.before(secondPageAnimationSet)
        clickAnimation?.start()
    }

    /**
     * Fades the title, tips and the option not chosen to alpha 0 over 500 ms, and stores the set
     * so back can cancel it.
     */
    private fun hideView(hasMale: Boolean) {
        val sexTitle = ObjectAnimator.ofFloat(
            requireView().findViewById<TextView>(R.id.tv_title),
            "alpha",
            1.0f,
            0.0f
        )
        val sexTips = ObjectAnimator.ofFloat(
                requireView().findViewById<TextView>(R.id.tv_tips),
                "alpha",
                1.0f,
                0.0f
        )
        val hideContainer = if (hasMale) {
            ObjectAnimator.ofFloat(
                requireView().findViewById<LinearLayout>(R.id.ll_female),
                "alpha",
                1.0f,
                0.0f
            )
        } else {
            ObjectAnimator.ofFloat(
                requireView().findViewById<LinearLayout>(R.id.ll_male),
                "alpha",
                1.0f,
                0.0f
            )
        }
        sexTitle.duration = 500
        sexTips.duration = 500
        hideContainer.duration = 500
        hideViewAnimation = AnimatorSet()
        hideViewAnimation?.play(sexTitle)?.with(sexTips)?.with(hideContainer)
        hideViewAnimation?.start()
    }

    /**
     * Shows the height and weight container when the fade starts and fades it in over 500 ms; its
     * end is the last step of the chain.
     */
    private fun showSecondPage() {
        val showSecondPage = ObjectAnimator.ofFloat(
            requireView().findViewById<FrameLayout>(R.id.layout_height_weight),
            "alpha",
            0.0f,
            1.0f
        )
        showSecondPage.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator?) {
                requireView().findViewById<FrameLayout>(R.id.layout_height_weight)?.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animator?) {
                // Re-enables back handling and taps, then sets the top progress to 20 and moves on
                // through nextStep.
                mVm.hasBackPressed = true
                click = false
                setProcess(20f)
                nextStep()
            }
        })
        showSecondPage.duration = 500
        showSecondPageAnimation = AnimatorSet()
        showSecondPageAnimation?.play(showSecondPage)
        showSecondPageAnimation?.start()
    }

    /**
     * The ruler spans 100 to 230 and starts at user.height; nothing is set up when there is no
     * user.
     */
    private fun initHeightRulerView() {
        user?.let {
            requireView().findViewById<BooheeRulerView>(R.id.rv_height).init(100f, 230f, it.height, 10f, 10,
                    object : BooheeRulerView.OnValueChangeListener {
                        override fun onValueChange(value: Float) {
                            // Skips callbacks once the fragment has been removed, before
                            // requireView is reached.
                            if(isRemoved) return
                            height = value
                            requireView().findViewById<TextView>(R.id.tv_height)?.text = value.toString()
                        }
                    })
        }
    }

    private fun initWeightRulerView() {
        user?.let {
            // With no latest weight, starts from the weight the helper computes for a BMI of 22 at
            // the user's height.
            val weight = if (it.latest_weight == 0f) HealthDataArithmeticUtil.calWeightWithBmiAndHeight(22.0f, it.height) else it.latest_weight
            updateWeightView(weight)
            // The range is 25 to 200; each change only updates the label and never the user.
            requireView().findViewById<BooheeRulerView>(R.id.rv_weight).init(25f, 200f, weight, 1f, 10,
                object : BooheeRulerView.OnValueChangeListener {
                    override fun onValueChange(value: Float) {
                        if(isRemoved) return
                        updateWeightView(value)
                    }
                })
        }
    }

    private fun updateWeightView(weight: Float) {
        requireView().findViewById<TextView>(R.id.tv_weight)?.text = weight.toString()
    }

    /**
     * Clears the click guard and cancels each animation set that is still running; the null and
     * isRunning checks skip sets that are finished or were never started.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        click=false
        if (showSecondPageAnimation != null && showSecondPageAnimation?.isRunning!!) {
            showSecondPageAnimation?.cancel()
        }
        if (hideViewAnimation != null && hideViewAnimation?.isRunning!!) {
            hideViewAnimation?.cancel()
        }
        if (clickAnimation != null && clickAnimation?.isRunning!!) {
            clickAnimation?.cancel()
        }
    }

    companion object {

        @JvmStatic
        fun newInstance(): UserInitSexFragment_v785 {
            return UserInitSexFragment_v785()
        }
    }
}
