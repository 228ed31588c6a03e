/*
 * Shows a single head circumference curve view. Tapping the curve flips the activity between
 * portrait and landscape. The host pushes data in through initLine, which sets up the chart for
 * the baby's sex right away. The line itself is drawn 500 ms later on the main handler, and only
 * if the fragment and view still exist.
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
import com.veldatia.core.app.BaseFragment
import kotlinx.android.synthetic.main.frag_baby_head_circumference_curve.*

class BabyHeadCircumferenceCurveFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater?.inflate(R.layout.frag_baby_head_circumference_curve, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        // On tap in portrait, rotateScreen hides the curve and asks for landscape. The check that
        // follows then makes it visible again and readjusts its viewport.
        bgcv_head_length.initView(3, View.OnClickListener { view: View? ->
            view?.let {
                rotateScreen()
                if (view == bgcv_head_length) {
                    bgcv_head_length.visibility = View.VISIBLE
                    bgcv_head_length.adjustViewport(3)
                }
            }
        })
    }

    fun initLine(babyGrowthCurve: BabyGrowthCurve?) {
        babyGrowthCurve?.let {
            // Any sex other than exactly "male", null included, draws the girl chart.
            val isGirl = !TextUtils.equals("male", babyGrowthCurve.sex)

            bgcv_head_length.initData(3, isGirl)

            // The draw runs later, so it first checks that the fragment wasn't removed and the
            // view still exists.
            MyApplication.getMyApplication().mainHandler.postDelayed({
                if (!isRemoved && bgcv_head_length != null) {
                    bgcv_head_length.initLine(3, babyGrowthCurve.head_length)
                }
            }, 500)
        }
    }


    private fun rotateScreen() {
        // Toggles based on the current orientation. Portrait hides the curve before asking for
        // landscape, and any other orientation shows it and asks for portrait.
        if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            hideAllCurveView()
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        } else {
            showAllCurveView()
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    private fun hideAllCurveView() {
        bgcv_head_length.visibility = View.GONE
    }

    private fun showAllCurveView() {
        bgcv_head_length.visibility = View.VISIBLE
    }

}
