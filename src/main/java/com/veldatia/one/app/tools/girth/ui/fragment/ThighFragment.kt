/*
 * Configures the shared girth screen from BaseGirthFragment for the thigh. It supplies the button
 * and curve titles, the record code "thigh" and the centimetre unit, and opens AddMeasureFragment
 * with the current time and the value 1.
 */
package com.veldatia.one.app.tools.girth.ui.fragment

import com.veldatia.core.util.DateHelper
import com.veldatia.one.R
import com.veldatia.one.app.common.sensors.SensorsUtils
import com.veldatia.one.ui.fragment.AddMeasureFragment
import java.util.Date

class ThighFragment : BaseGirthFragment() {
    override fun getRecordButtonTitle(): String {
        return "记录大腿围"
    }

    override fun getCurveTitle(): String {
        return "大腿围"
    }

    override fun getRecordCode(): String {
        return "thigh"
    }

    override fun getCurveUnit(): String {
        return getString(R.string.cm_unit)
    }

    override fun showAddMeasureFragment() {
        SensorsUtils.appClickButton("click_add_circumference")
        // The date string is built from the moment of the tap, not from a chosen day. The value 1
        // is the only thing that sets this flow apart from the other girth screens.
        val fragment = AddMeasureFragment.newInstance(DateHelper.format(Date()), 1)
        fragment.show(activity, activity.supportFragmentManager, "addMeasureFragment")
    }

    companion object {
        fun newInstance(): ThighFragment = ThighFragment()
    }
}
