/*
 * Shows permission prompts from an Activity, either as a platform AlertDialog or as the app's
 * PermissionDialog fragment. Every method returns without showing anything if the activity is
 * already finishing. The rationale dialog passes the user's choice back through ShouldRequest. The
 * settings dialogs can open the app's details settings page through PermissionUtils. The
 * AlertDialog button handlers also report each click to the analytics tracking helper. The
 * showDialog overloads differ only in whether button titles are passed and whether confirming
 * always or conditionally opens settings.
 */
package com.veldatia.core.util.permission

import android.app.Activity
import android.support.v4.app.FragmentActivity
import android.support.v7.app.AlertDialog
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

object DialogHelper {

    /**
     * OK calls again(true) and cancel calls again(false), so the permission request is retried
     * only when the user presses OK.
     */
    fun showRationaleDialog(activity: Activity, shouldRequest: PermissionUtils.OnRationaleListener.ShouldRequest) {
        // A dialog attached to an activity that is going away may fail to show, so nothing is
        // built in that case.
        if (activity.isFinishing) {
            return
        }
        AlertDialog.Builder(activity).apply {
            setTitle("示例应用")
            setMessage("请允许示例应用访问相机、文件权限")
            setPositiveButton(android.R.string.ok) { dialog, i ->
                shouldRequest.again(true)
                SensorsDataAutoTrackHelper.trackDialog(dialog, i)
            }
            setNegativeButton(android.R.string.cancel) { dialog, i ->
                shouldRequest.again(false)
                SensorsDataAutoTrackHelper.trackDialog(dialog, i)
            }
            // Back presses and outside touches cannot dismiss the dialog, so the only way to close
            // it is one of the two buttons, and each of them calls again().
            setCancelable(false)
            create().show()
        }
    }

    fun showOpenAppSettingDialog(activity: Activity) {
        if (activity.isFinishing) {
            return
        }
        AlertDialog.Builder(activity).apply {
            setTitle("示例应用")
            setMessage("打开相册需要访问相机、文件权限，请前往设置开启")
            // Only OK opens the settings page; cancel just records the click and lets the dialog
            // close.
            setPositiveButton(android.R.string.ok) { dialog, which ->
                PermissionUtils.launchAppDetailsSettings()
                SensorsDataAutoTrackHelper.trackDialog(dialog, which)
            }
            setNegativeButton(android.R.string.cancel) { dialog, which ->
                SensorsDataAutoTrackHelper.trackDialog(dialog, which)
            }
            setCancelable(false)
            create().show()
        }
    }

    /**
     * 禁用权限提示
     * @param activity
     * @param content
     */
    fun showOpenAppSettingDialog(activity: Activity, content: String) {
        if (activity.isFinishing) {
            return
        }
        // This does the same as the one-argument version, but shows the caller's content instead
        // of the fixed message.
        AlertDialog.Builder(activity).apply {
            setTitle("示例应用")
            setMessage(content)
            setPositiveButton(android.R.string.ok) { dialog, which ->
                PermissionUtils.launchAppDetailsSettings()
                SensorsDataAutoTrackHelper.trackDialog(dialog, which)
            }
            setNegativeButton(android.R.string.cancel) { dialog, which ->
                SensorsDataAutoTrackHelper.trackDialog(dialog, which)
            }
            setCancelable(false)
            create().show()
        }
    }

    /**
     * 禁用权限提示
     * @param activity
     * @param message
     * @param callback
     * @param isClickOk 是否需要跳转到设置页面
     * @param leftTitle
     * @param rightTitle
     */
    fun showDialog(
        activity: FragmentActivity,
        message: String,
        callback: PermissionDialogCallback?,
        isClickOk: Boolean,
        leftTitle: String,
        rightTitle: String
    ) {
        val dialog = PermissionDialog()
        if (activity.isFinishing) {
            return
        }
        // The first listener forwards to clickCancel and the second to clickOk, then opens
        // settings only when isClickOk is true. For example, passing false leaves the OK handling
        // entirely to the callback. With a null callback, a true isClickOk still opens settings.
        dialog.setMessage(message, leftTitle, rightTitle).setOnClickListener({
            callback?.clickCancel()
        }, {
            callback?.clickOk()
            if (isClickOk) {
                PermissionUtils.launchAppDetailsSettings()
            }
        }).show(activity, activity.supportFragmentManager, "PermissionDialog")
    }

    /**
     * 禁用权限提示
     * @param activity
     * @param message
     * @param callback
     * @param leftTitle
     * @param rightTitle
     */
    fun showDialog(
        activity: FragmentActivity,
        message: String,
        callback: PermissionDialogCallback?,
        leftTitle: String,
        rightTitle: String
    ) {
        val dialog = PermissionDialog()
        if (activity.isFinishing) {
            return
        }
        // Unlike the isClickOk variant, confirming here always opens settings after clickOk.
        dialog.setMessage(message, leftTitle, rightTitle).setOnClickListener({
            callback?.clickCancel()
        }, {
            callback?.clickOk()
            PermissionUtils.launchAppDetailsSettings()
        }).show(activity, activity.supportFragmentManager, "PermissionDialog")
    }

    /**
     * 禁用权限提示，确认后跳转到设置页面
     * @param activity
     * @param message
     * @param callback
     */
    fun showDialog(
        activity: FragmentActivity,
        message: String,
        callback: PermissionDialogCallback?
    ) {
        val dialog = PermissionDialog()
        if (activity.isFinishing) {
            return
        }
        // This uses the one-argument setMessage, with no button titles passed; confirming always
        // opens settings.
        dialog.setMessage(message).setOnClickListener({
            callback?.clickCancel()
        }, {
            callback?.clickOk()
            PermissionUtils.launchAppDetailsSettings()
        }).show(activity, activity.supportFragmentManager, "PermissionDialog")
    }

    /**
     * 禁用权限提示
     * @param activity
     * @param message
     * @param callback
     * @param isClickOk 是否需要跳转到设置页面
     */
    fun showDialog(
        activity: FragmentActivity,
        message: String,
        callback: PermissionDialogCallback?,
        isClickOk: Boolean
    ) {
        val dialog = PermissionDialog()
        if (activity.isFinishing) {
            return
        }
        // This matches the titled isClickOk overload, but no button titles are given to
        // setMessage.
        dialog.setMessage(message).setOnClickListener({
            callback?.clickCancel()
        }, {
            callback?.clickOk()
            if (isClickOk) {
                PermissionUtils.launchAppDetailsSettings()
            }
        }).show(activity, activity.supportFragmentManager, "PermissionDialog")
    }
}
