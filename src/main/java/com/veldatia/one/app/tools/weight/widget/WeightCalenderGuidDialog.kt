package com.veldatia.one.app.tools.weight.widget

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentActivity
import android.support.v4.app.FragmentManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.veldatia.one.R
import com.belnofen.common_library.utils.GuidePreference

/**
 * The one-time hint on the weight screen that the calendar tab holds each day's records.
 */
class WeightCalenderGuidDialog : DialogFragment() {

    companion object {
        /** Shows the hint and marks it shown, so it does not come again. */
        fun show(activity: FragmentActivity, fragmentManager: FragmentManager) {
            if (activity.isFinishing) {
                return
            }
            GuidePreference.setValue(GuidePreference.IS_SHOW_WEIGHT_CALENDER_GUIDE, false)
            WeightCalenderGuidDialog().show(fragmentManager, "WeightCalenderGuidDialog")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_weight_calender_guid, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.tv_know).setOnClickListener { dismiss() }
    }
}
