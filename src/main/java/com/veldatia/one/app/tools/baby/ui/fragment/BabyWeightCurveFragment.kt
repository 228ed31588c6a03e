/*
 * Shows a baby's weight on a single growth-curve view, bgcv_weight, which is always called with
 * the selector value 1. onViewCreated sets up the view and its click listener, and initLine later
 * supplies the sex and the weight. Tapping the view switches the activity between portrait and
 * landscape. The curve view is a synthetic property that needs the layout, so initLine should only
 * be called after onViewCreated has run.
 */
package com.veldatia.one.app.tools.baby.ui.fragment

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.veldatia.one.MyApplication
import com.veldatia.one.R
import com.veldatia.one.model.status.BabyGrowthCurve
import com.veldatia.one.widgets.BabyGrowthCurveView
import com.veldatia.core.app.BaseFragment
import kotlinx.android.synthetic.main.frag_baby_weight_curve.*

class BabyWeightCurveFragment : BaseFragment() {
    override fun onCreateView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater?.inflate(R.layout.frag_baby_weight_curve, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        // The 1 given here is also passed to adjustViewport, initData and initLine, so the view
        // always gets the same selector from this fragment.
        bgcv_weight.initView(1, object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (null != v) {
                    // rotateScreen reads the current orientation first. From portrait it hides the
                    // view and asks for landscape, and then the following lines show it again and
                    // adjust the viewport because the click came from bgcv_weight.
                    rotateScreen()
                    if (v == bgcv_weight) {
                        bgcv_weight.visibility = View.VISIBLE
                        bgcv_weight.adjustViewport(1)
                    }
                }
            }
        })
    }

    fun initLine(babyGrowthCurve: BabyGrowthCurve?) {
        babyGrowthCurve?.run {
            // Both arguments can be null for TextUtils.equals, so a null sex or any value other
            // than exactly "male" counts as female.
            val isFemale = !TextUtils.equals("male", sex)
            bgcv_weight.initData(1, isFemale)
            // Drawing waits 500 ms after initData and runs on the application's main handler. The
            // weight is read from the BabyGrowthCurve receiver.
            MyApplication.getMyApplication().mainHandler.postDelayed(object : Runnable {
                override fun run() {
                    // Returns without drawing if the fragment was removed during the delay.
                    if (isRemoved
                        || null == bgcv_weight
                    ) {
                        return
                    }
                    bgcv_weight.initLine(1, weight)
                }
            }, 500L)
        }

    }

    /**
     * 旋转屏幕
     */
    private fun rotateScreen() {
        // The switch direction comes from the current configuration, not from the last orientation
        // that was requested.
        val isPortrait = resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
        if (isPortrait) {
            hideAllCurveView()
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        } else {
            showAllCurveView()
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    private fun hideAllCurveView() {
        bgcv_weight.visibility = View.GONE
    }

    private fun showAllCurveView() {
        bgcv_weight.visibility = View.VISIBLE
    }
}
