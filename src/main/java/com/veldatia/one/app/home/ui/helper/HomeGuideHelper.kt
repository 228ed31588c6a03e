/*
 * Decides whether the home screen shows NewUserGuideDialog, based on user and account preference
 * flags. It keeps one dialog instance so dismissGuideDialog can close it later.
 */
package com.veldatia.one.app.home.ui.helper

import android.app.Activity
import android.content.Context
import android.support.v4.app.FragmentManager
import com.veldatia.core.database.AccountPreference
import com.veldatia.one.app.home.widget.NewUserGuideDialog
import com.belnofen.common_library.common.UserRepository

class HomeGuideHelper(
    val context: Context?,
    var fragmentManager: FragmentManager
) {
    private var guideDialog: NewUserGuideDialog? = null

    fun showGuide() {
        val isNewUser = UserRepository.getBooleanValue("is_new_user")

        // Applies only when the user is not new, has not seen the old dialog or the new-user
        // guide, and the home-guide key is unset; the key is then set and no dialog appears.
        if (!AccountPreference.getBooleanValue("is_show_home_guide_v7.7.1", false) && !isNewUser
            && !UserRepository.getBooleanValue("is_show_old_dialog")
            && !AccountPreference.getBooleanValueAndUKey("is_show_new_user_guide_v7.6.0", false)
        ) {
            AccountPreference.setValue("is_show_home_guide_v7.7.1", true)
        } else {
            // Otherwise, a new user whose guide key is unset sees the dialog, and the method stops
            // there.
            if (!AccountPreference.getBooleanValueAndUKey("is_show_new_user_guide_v7.6.0", false) && isNewUser) {
                showNewUserGuideDialog()
                return
            }
            // This static flag belongs to the other HomeGuideHelper class; it is cleared before
            // the dialog is shown, so each time it is set the dialog appears once.
            if (com.veldatia.one.app.home.helper.HomeGuideHelper.flag) {
                com.veldatia.one.app.home.helper.HomeGuideHelper.flag = false
                showNewUserGuideDialog()
            }
        }
    }

    private fun showNewUserGuideDialog() {
        // Created lazily and reused on later calls.
        if (guideDialog == null) {
            guideDialog = NewUserGuideDialog()
        }
        // Nothing is shown while context is null; otherwise the context is cast to Activity.
        context?.let {
            guideDialog?.show(it as Activity, fragmentManager, "NewUserGuideDialog")
        }
    }

    fun dismissGuideDialog() {
        guideDialog?.let {
            if (it.isVisible) {
                it.dismiss()
            }
        }
    }
}
