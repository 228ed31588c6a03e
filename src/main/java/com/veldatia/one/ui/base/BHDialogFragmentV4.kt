/*
 * A support DialogFragment base that forwards hidden-changed, resume, view-created and
 * user-visible-hint events to the Sensors Data auto-track helper, each after the super call, and
 * adds a show overload that checks the host activity before showing.
 */
package com.veldatia.one.ui.base

import android.app.Activity
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.view.View

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

open class BHDialogFragmentV4 : DialogFragment() {

    fun show(activity: Activity?, fm: FragmentManager?, tag: String?) {
         // A null or finishing activity skips show entirely, so no fragment transaction is started
         // for a host that is going away.
         if (activity != null && !activity.isFinishing) {
            show(fm, tag)
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    override fun onResume() {
        super.onResume()
        SensorsDataAutoTrackHelper.trackFragmentResume(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}
