/*
 * 手臂围 page: it supplies BaseGirthFragment with the curve title, the cm_unit string, the record
 * code "arm" and the button label.
 */
package com.veldatia.one.app.tools.girth.ui.fragment

import com.veldatia.core.util.DateHelper
import com.veldatia.one.R
import com.veldatia.one.app.common.sensors.SensorsUtils
import com.veldatia.one.ui.fragment.AddMeasureFragment
import java.util.Date

/**
 * 手臂围
 */
class GcvFragment : BaseGirthFragment() {

    companion object {

        fun newInstance(): GcvFragment {
            val fragment = GcvFragment()
            return fragment
        }
    }

    override fun getCurveUnit() = getString(R.string.cm_unit)

    override fun showAddMeasureFragment() {
        SensorsUtils.appClickButton("click_add_circumference")
        // Opens the add-measure dialog with today's formatted date and the fixed index 5. The
        // shared click_add_circumference event is logged first.
        val fragment = AddMeasureFragment.newInstance(DateHelper.format(Date()),
                5)
        fragment.show(activity, activity.supportFragmentManager, "addMeasureFragment")
    }

    override fun getCurveTitle() = "手臂围"

    override fun getRecordButtonTitle() = "记录手臂围"

    override fun getRecordCode() = "arm"
}
