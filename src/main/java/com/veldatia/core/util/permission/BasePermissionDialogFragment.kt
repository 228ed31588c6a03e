package com.veldatia.core.util.permission

import android.app.Activity
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager

/**
 * Base of the permission explanation dialog: shows it only while the host activity is alive
 * and the dialog is not already added.
 */
open class BasePermissionDialogFragment : DialogFragment() {

    fun show(activity: Activity?, manager: FragmentManager, tag: String) {
        if (activity == null || activity.isFinishing || isAdded) {
            return
        }
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss()
    }
}
