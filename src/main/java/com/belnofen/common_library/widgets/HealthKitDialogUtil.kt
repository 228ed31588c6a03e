/*
 * Shows a dialog that asks the user to turn on cloud sync in the Huawei Health app. It appears
 * only when some installed app can handle the deep link. Its button opens that link for a result
 * and reports the click to Sensors Data tracking.
 */
package com.belnofen.common_library.widgets

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri

import com.veldatia.core.util.DetachableClickListener
import com.veldatia.core.app.BaseActivity
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

/**
 * This is the request code for startActivityForResult, so the result comes back to the activity's
 * onActivityResult under 1003.
 */
val REQUEST_HEALTH_AUTH = 1003
//华为健康相关
// 华为健康跳转华为运动健康授权页
const val HEALTH_APP_SETTING_DATA_SHARE_HEALTHKIT_ACTIVITY_SCHEME =
    "huaweischeme://healthapp/achievement?module=kit"

fun showNotConnectedDialog(activity: BaseActivity?) {
    // Any exception is swallowed, so a failure at any step ends the call and shows nothing.
    try {
        if (activity == null || activity.isFinishing) return
        val uri = Uri.parse(HEALTH_APP_SETTING_DATA_SHARE_HEALTHKIT_ACTIVITY_SCHEME)
        val intent = Intent(Intent.ACTION_VIEW, uri)
        // resolveActivity yields null when no app handles the URI, and in that case no dialog is
        // built.
        val activities = intent.resolveActivity(activity.packageManager)
        if (activities == null) {
            return
        }
        val listener = DetachableClickListener.wrap(object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface?, which: Int) {
                activity?.apply {
                    startActivityForResult(intent, REQUEST_HEALTH_AUTH)
                }
                // The click is reported with the dialog and the index of the pressed button.
                SensorsDataAutoTrackHelper.trackDialog(dialog, which)
            }
        })

        val alertDialog = AlertDialog.Builder(activity)
            .setCancelable(true)
            .setMessage("当前无数据同步。请打开华为运动健康App，开启账号数据的云同步权限。")
            .setPositiveButton("前往设置", listener)
            .create()
        alertDialog.show()
        listener.clearOnDetach(alertDialog)
    } catch (e: Exception) {

    }
}
