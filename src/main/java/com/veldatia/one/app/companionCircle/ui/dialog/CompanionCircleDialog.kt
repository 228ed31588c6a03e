/*
 * Shows a one-time prompt that sends the user to the system screen for granting this app overlay
 * permission, and reports whether that permission is currently held. showOverlayPermissionDialog
 * shows the prompt only if all three checks pass: the OS version is M or newer, the permission is
 * missing, and UserRepositoryV2.showOverlayPermissionDialog() returns true. Both buttons pass
 * false to that same repository call, so that flag is what keeps the prompt from coming back.
 * hasOverlayPermission is a read-only check with no side effects.
 */
package com.veldatia.one.app.companionCircle.ui.dialog

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import com.veldatia.core.util.DetachableClickListener
import com.belnofen.common_library.common.UserRepositoryV2
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

fun showOverlayPermissionDialog(activity: Activity?) {
    activity ?: return
    // Settings.canDrawOverlays only exists from API 23 (M). The version check comes first and &&
    // short-circuits, so older devices never reach that call.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(activity.applicationContext) && UserRepositoryV2.showOverlayPermissionDialog()) {
        val confirmClickListener = DetachableClickListener.wrap(DialogInterface.OnClickListener { dialog, which ->
            UserRepositoryV2.showOverlayPermissionDialog(false)
            // The "package:" data URI opens the settings screen for this app. Without it, the
            // generic list of apps is shown.
            val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION)
            intent.data = Uri.parse("package:" + activity.getPackageName())
            // The result comes back through this activity's onActivityResult with request code
            // 100. The prompt itself does not wait for it.
            activity.startActivityForResult(intent, 100)
            SensorsDataAutoTrackHelper.trackDialog(dialog, which)
        })
        val cancelListener = DetachableClickListener.wrap(DialogInterface.OnClickListener { dialog, which ->
            UserRepositoryV2.showOverlayPermissionDialog(false)
            SensorsDataAutoTrackHelper.trackDialog(dialog, which)
        })
        val alertDialog: AlertDialog =
            AlertDialog.Builder(activity).setMessage("好友提醒功能弹窗通知功能需要开启悬浮弹窗权限，是否开启？")
                .setPositiveButton("是", confirmClickListener).setNegativeButton("否", cancelListener)
                .setCancelable(false).create()
        // setCancelable(false) stops the back key and outside touches from closing the prompt. The
        // user has to press a button, which is the only path that passes false to the repository
        // flag.
        alertDialog.show()
        // The wrapped listeners are linked to the dialog only after it has been created and shown.
        confirmClickListener.clearOnDetach(alertDialog)
        cancelListener.clearOnDetach(alertDialog)
    }
}

/**
 * Returns false when activity is null. Before M it returns true, because there is no runtime
 * overlay check on those versions.
 */
fun hasOverlayPermission(activity: Activity?): Boolean {
    return if (activity != null) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Settings.canDrawOverlays(activity.applicationContext)
        } else {
            true
        }
    } else {
        false
    }
}
