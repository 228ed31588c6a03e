/*
 * Configures the shared girth screen from BaseGirthFragment for the hip. It supplies the button
 * and curve titles, the record code "hip" and the centimetre unit, and opens AddMeasureFragment
 * with the current time and the value 3.
 */
package com.veldatia.one.app.tools.girth.ui.fragment

import com.veldatia.core.util.DateHelper
import com.veldatia.one.R
import com.veldatia.one.app.common.sensors.SensorsUtils
import com.veldatia.one.ui.fragment.AddMeasureFragment
import java.util.Date

class HipFragment : BaseGirthFragment() {
    override fun getRecordButtonTitle(): String {
        return "记录臀围"
    }

    override fun getCurveTitle(): String {
        return "臀围"
    }

    override fun getRecordCode(): String {
        return "hip"
    }

    override fun getCurveUnit(): String {
        // Fragment.getString needs the fragment to be attached to a context. Calling it before
        // attach or after detach throws IllegalStateException.
        return getString(R.string.cm_unit)
    }

    override fun showAddMeasureFragment() {
        SensorsUtils.appClickButton("click_add_circumference")
        val fragment = AddMeasureFragment.newInstance(DateHelper.format(Date()), 3)
        fragment.show(activity, activity.supportFragmentManager, "addMeasureFragment")
    }

    companion object {
        fun newInstance(): HipFragment = HipFragment()
    }
}
