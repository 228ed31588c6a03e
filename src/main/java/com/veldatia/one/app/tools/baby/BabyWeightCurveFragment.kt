/*
 * Shows a baby's weight growth curve in the bgcv_weight view. onViewCreated gives the view a click
 * listener, and initLine, called from outside with a BabyGrowthCurve, passes it the sex and, half
 * a second later, the weight series. A click on the curve switches the activity between portrait
 * and landscape. The curve is hidden when leaving portrait and shown again when returning.
 */
package com.veldatia.one.app.tools.baby

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.veldatia.core.app.BaseFragment
import com.veldatia.one.MyApplication
import com.veldatia.one.R
import com.veldatia.one.model.status.BabyGrowthCurve
import kotlinx.android.synthetic.main.frag_baby_weight_curve.view.*

class BabyWeightCurveFragment : BaseFragment() {

    override fun onCreateView(
        inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater?.inflate(R.layout.frag_baby_weight_curve, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        // The same listener object receives every click the curve view reports, so orientation
        // handling for the whole screen starts here.
        view.bgcv_weight.initView(
            1,
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    v?.let {
                        rotateScreen()
                        // rotateScreen hides the curve when leaving portrait, so this branch shows
                        // it again straight away and calls adjustViewport(1) whenever the click
                        // came from the curve itself.
                        if (v == view.bgcv_weight) {
                            view.bgcv_weight.visibility = View.VISIBLE
                            view.bgcv_weight.adjustViewport(1)
                        }
                    }
                }
            }
        )
    }

    fun initLine(babyGrowthCurve: BabyGrowthCurve?) {
        babyGrowthCurve?.let {
            // Any sex other than exactly "male", including null, counts as female.
            val isFemale: Boolean = !TextUtils.equals("male", babyGrowthCurve.sex)
            view.bgcv_weight.initData(1, isFemale)
            // The weight series is posted 500 ms after initData. isRemoved and the safe call on
            // bgcv_weight stop the delayed block from touching a fragment that has gone in the
            // meantime.
            MyApplication.getMyApplication().mainHandler.postDelayed({
                if (isRemoved()) return@postDelayed
                view.bgcv_weight?.let { ic ->
                    ic.initLine(
                        1,
                        babyGrowthCurve.weight
                    )
                }
            }, 500)
        }

    }

    private fun rotateScreen() {
        val orientation = resources.configuration.orientation
        // The request is always the opposite of the current configuration's orientation, so each
        // click toggles the screen between the two.
        if (Configuration.ORIENTATION_PORTRAIT == orientation) {
            hideAllCurveView()
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        } else {
            showAllCurveView()
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    private fun hideAllCurveView() {
        view.bgcv_weight.visibility = View.GONE
    }

    private fun showAllCurveView() {
        view.bgcv_weight.visibility = View.VISIBLE
    }
}
