/*
 * Configures the shared girth screen from BaseGirthFragment for the waist. It supplies the button
 * and curve titles, the record code "waist" and the centimetre unit, and opens AddMeasureFragment
 * with the current time and the value 0.
 */
package com.veldatia.one.app.tools.girth.ui.fragment

import com.veldatia.core.util.DateHelper
import com.veldatia.one.R
import com.veldatia.one.app.common.sensors.SensorsUtils
import com.veldatia.one.ui.fragment.AddMeasureFragment
import java.util.Date

class WaistFragment : BaseGirthFragment() {
    override fun getRecordButtonTitle(): String {
        return "记录腰围"
    }

    override fun getCurveTitle(): String {
        return "腰围"
    }

    override fun getRecordCode(): String = "waist"

    override fun getCurveUnit(): String {
        return getString(R.string.cm_unit)
    }

    override fun showAddMeasureFragment() {
        SensorsUtils.appClickButton("click_add_circumference")
        val fragment = AddMeasureFragment.newInstance(DateHelper.format(Date()), 0)
        // Every girth fragment shows its dialog under the tag "addMeasureFragment", so a lookup by
        // this tag cannot tell which body part opened it.
        fragment.show(activity, activity.supportFragmentManager, "addMeasureFragment")
    }

    companion object {
        fun newInstance(): WaistFragment = WaistFragment()
    }
}
