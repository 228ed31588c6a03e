package com.veldatia.one.ui.dialog

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.support.v4.app.DialogFragment
import android.support.v7.app.AlertDialog

/**
 * Explains how to put the phone on another Wi-Fi network (the scale needs a 2.4 GHz one) and
 * offers the system Wi-Fi settings.
 */
class ChangeWiFiTipsDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireContext())
            .setTitle("切换WiFi")
            .setMessage("体脂秤只支持2.4G的WiFi网络，请在系统设置中连接2.4G的WiFi后返回")
            .setPositiveButton("去设置") { _, _ ->
                try {
                    startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
                } catch (e: ActivityNotFoundException) {
                    // No Wi-Fi settings screen on this device; the dialog just closes.
                }
            }
            .setNegativeButton("取消", null)
            .create()
    }
}
