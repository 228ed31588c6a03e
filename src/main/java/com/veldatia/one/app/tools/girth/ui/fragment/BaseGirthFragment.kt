/*
 * Shared page for one girth measurement. It inflates a curve view and a record button, fills the
 * curve from the title, unit and record code a subclass supplies, and opens the subclass's
 * add-measure dialog when the button is tapped. Tapping the curve flips the requested screen
 * orientation. Between onCreateView and onDestroyView the page is registered with EventBus, and
 * each non-setting MeasureEvent re-runs initView.
 */
package com.veldatia.one.app.tools.girth.ui.fragment

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.event.MeasureEvent
import com.veldatia.core.app.BaseFragment
import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.measure_layout_girth_curve.view.*

abstract class BaseGirthFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Registration happens here and is undone in onDestroyView, so it lasts only as long as
        // the inflated view.
        EventBus.getDefault().register(this)
        return inflater?.inflate(R.layout.measure_layout_girth_curve, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {

        // This is also re-run from onEventMainThread, so each call passes fresh subclass values
        // and replaces both click listeners. In portrait, rotateScreen hides the curve and the
        // button and requests landscape. The next statement then shows the curve again, so only
        // the button stays hidden.
        view.gcv_girth.initView(getCurveTitle(), getCurveUnit(), getRecordCode(), View.OnClickListener {
            rotateScreen()
            view.gcv_girth.visibility = View.VISIBLE
            view.gcv_girth.adjustViewport()
        })

        view.btn_record.setOnAvoidMultipleClickListener {
            showAddMeasureFragment()
        }
        view.btn_record.text = getRecordButtonTitle()
    }

    private fun rotateScreen() {
        if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            configurationChanged(View.GONE, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
        } else {
            configurationChanged(View.VISIBLE, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        }
    }


    private fun configurationChanged(visible: Int, activityInfo: Int) {
        view.gcv_girth.visibility = visible
        view.btn_record.visibility = visible
        activity.requestedOrientation = activityInfo
    }

    // This follows the actual new orientation, not the request made in rotateScreen. Landscape
    // hides the record button; any other orientation shows it.
    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        newConfig?.let {
            view.btn_record.visibility = if (it.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    // Called on the main thread for each posted MeasureEvent. Setting events are ignored.
    fun onEventMainThread(measureEvent: MeasureEvent) {
        if (measureEvent.isSetting) {
            return
        }
        initView()
    }

    abstract fun showAddMeasureFragment()

    abstract fun getCurveTitle(): String

    abstract fun getCurveUnit(): String

    abstract fun getRecordButtonTitle(): String

    abstract fun getRecordCode(): String

}
