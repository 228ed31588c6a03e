/*
 * 胸围 page: it supplies BaseGirthFragment with the curve title, the cm_unit string, the record code
 * "brass" and the button label.
 */
package com.veldatia.one.app.tools.girth.ui.fragment

import com.veldatia.core.util.DateHelper
import com.veldatia.one.R
import com.veldatia.one.app.common.sensors.SensorsUtils
import com.veldatia.one.ui.fragment.AddMeasureFragment
import java.util.Date

/**
 * 胸围
 */
class BrassFragment : BaseGirthFragment() {

    companion object {

        fun newInstance(): BrassFragment {
            val fragment = BrassFragment()
            return fragment
        }
    }

    override fun getCurveUnit() = getString(R.string.cm_unit)

    override fun showAddMeasureFragment() {
        SensorsUtils.appClickButton("click_add_circumference")
        // Opens the add-measure dialog with today's formatted date and the fixed index 4. The
        // shared click_add_circumference event is logged first.
        val fragment = AddMeasureFragment.newInstance(DateHelper.format(Date()),
                4)
        fragment.show(activity, activity.supportFragmentManager, "addMeasureFragment")
    }

    override fun getCurveTitle() = "胸围"

    override fun getRecordButtonTitle() = "记录胸围"

    override fun getRecordCode() = "brass"
}
