/*
 * Configures the shared girth screen from BaseGirthFragment for the shank. It supplies the button
 * and curve titles, the record code "shank" and the centimetre unit, and opens AddMeasureFragment
 * with the current time and the value 2.
 */
package com.veldatia.one.app.tools.girth.ui.fragment

import com.veldatia.core.util.DateHelper
import com.veldatia.one.R
import com.veldatia.one.app.common.sensors.SensorsUtils
import com.veldatia.one.ui.fragment.AddMeasureFragment
import java.util.Date

class ShankFragment : BaseGirthFragment() {
    override fun getRecordButtonTitle(): String {
        return "记录小腿围"
    }

    override fun getCurveTitle(): String {
        return "小腿围"
    }

    override fun getRecordCode(): String {
        return "shank"
    }

    override fun getCurveUnit(): String {
        return getString(R.string.cm_unit)
    }

    override fun showAddMeasureFragment() {
        // All four girth fragments pass this same key. Only the second argument to
        // AddMeasureFragment.newInstance differs between them: waist 0, thigh 1, shank 2, hip 3.
        SensorsUtils.appClickButton("click_add_circumference")
        val fragment = AddMeasureFragment.newInstance(DateHelper.format(Date()), 2)
        fragment.show(activity, activity.supportFragmentManager, "addMeasureFragment")
    }

    companion object {
        fun newInstance(): ShankFragment = ShankFragment()
    }
}
