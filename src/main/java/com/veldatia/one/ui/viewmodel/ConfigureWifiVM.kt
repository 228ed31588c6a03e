/*
 * Tracks the phone's current Wi-Fi name for a scale setup screen and hands it, with wifiPassword,
 * to ConfigureScaleActivity. receiverWifi keeps wifiName in step with connection changes through a
 * lifecycle-bound WiFiReceiver. requestLocation asks for location and Bluetooth permissions and,
 * once granted, reads the SSID a single time through WifiUtil. onClick checks the connection, the
 * name and the 2.4 GHz band before navigating.
 */
package com.veldatia.one.ui.viewmodel

import android.Manifest
import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.content.Context
import android.support.v7.app.AlertDialog
import android.text.TextUtils
import android.view.View
import com.veldatia.core.util.BHToastUtil
import com.veldatia.core.util.permission.DialogHelper
import com.veldatia.core.util.permission.PermissionUtils
import com.veldatia.one.R
import com.veldatia.one.ui.ConfigureScaleActivity
import com.veldatia.one.ui.dialog.ChangeWiFiTipsDialog
import com.veldatia.one.utils.WiFiReceiver
import com.belnofen.common_library.jetpack.viewmodel.BHVM
import com.belnofen.common_library.utils.HttpUtils
import com.belnofen.common_library.utils.WifiUtil
import com.belnofen.common_library.utils.lifecycle.EventBusObserver
import com.belnofen.common_library.utils.lifecycle.LiveLifecycleManager

class ConfigureWifiVM : BHVM() {

    /**
     * Mutable holders stay private; views only get the read-only LiveData from the two getters
     * below.
     */
    private val wifiName = MutableLiveData<String>()
    private val password = MutableLiveData<String>()

    /**
     * This is the value passed on at connect time. It is separate from the password LiveData,
     * which this class only ever clears.
     */
    var wifiPassword = ""

    fun getWifiNameLiveData(): LiveData<String> = wifiName

    fun getWifiPasswordLiveData(): LiveData<String> = password

    fun receiverWifi(context: Context) {
        // Each Wi-Fi change arrives with the SSID in quotes, so "\"Home\"" becomes Home before
        // comparing. The unknown marker clears both fields. A repeated name is not set again, so
        // observers are not notified twice for the same network.
        val wiFiReceiver = WiFiReceiver(context) {
            if (!TextUtils.isEmpty(it.ssid)) {
                val ssid = it.ssid.replace("\"", "")
                if (ssid == UNKNOWN_SSID) {
                    wifiName.value = ""
                    password.value = ""
                } else if (wifiName.value != ssid) {
                    wifiName.value = ssid
                }
            }
        }
        // The receiver and an EventBusObserver follow the context's lifecycle when it is a
        // LifecycleOwner; otherwise the builder gets null.
        LiveLifecycleManager.Builder(context as? LifecycleOwner)
            .addObserver(wiFiReceiver)
            .addObserver(EventBusObserver())
            .register()
        // This only prompts. The receiver stays registered, so connecting later still fills in the
        // name.
        if (!HttpUtils.isWifiConnection(context)) {
            AlertDialog.Builder(context)
                .setMessage("请先开启手机无线网络，并连接WiFi")
                .setPositiveButton("我知道了") { dialog, which -> }
                .show()
        }
    }

    /**
     * Uses the same prompt as receiverWifi, triggered from a view, and changes no state.
     */
    fun checkWifiConnect(view: View) {
        if (!HttpUtils.isWifiConnection(view.context)) {
            AlertDialog.Builder(view.context)
                .setMessage("请先开启手机无线网络，并连接WiFi")
                .setPositiveButton("我知道了") { dialog, which -> }
                .show()
        }
    }

    fun requestLocation() {
        // A grant leads to a single SSID read. Only permanent denials lead to the settings dialog.
        PermissionUtils.permission(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.BLUETOOTH,
            Manifest.permission.BLUETOOTH_ADMIN
        ).callback(object : PermissionUtils.FullCallback {
            override fun onGranted(permissionsGranted: MutableList<String>?) {
                startForContext {
                    val wifiUtil = WifiUtil.getInstance(it)
                    val wifiInfo = wifiUtil.currentSSID

                    if (!TextUtils.isEmpty(wifiInfo) && wifiInfo != UNKNOWN_SSID) {
                        wifiName.value = wifiInfo.replace("\"", "")
                    }
                }
            }

            override fun onDenied(
                permissionsDeniedForever: MutableList<String>?,
                permissionsDenied: MutableList<String>?
            ) {
                // Ordinary denials are ignored; only the forever-denied list opens the
                // app-settings dialog.
                if (!permissionsDeniedForever.isNullOrEmpty()) {
                    startForContext {
                        DialogHelper.showOpenAppSettingDialog(it, "配置WiFi体脂秤需要手机定位和蓝牙权限")
                    }
                }
            }
        }).request()
    }

    fun onClick(view: View) {
        when (view.id) {
            R.id.tv_connect -> startForContext {
                // An empty name also covers the unknown-SSID case cleared by the receiver. The
                // form is reset before returning.
                if (!HttpUtils.isWifiConnection(it) || TextUtils.isEmpty(wifiName.value)) {
                    AlertDialog.Builder(it)
                        .setMessage("请先开启手机无线网络，并连接WiFi")
                        .setPositiveButton("我知道了") { dialog, which -> }
                        .show()
                    wifiName.value = ""
                    password.value = ""
                    return@startForContext
                }

                val wifiUtil = WifiUtil.getInstance(it)
                // Only 2.4 GHz networks proceed to ConfigureScaleActivity. Otherwise a toast is
                // shown and nothing is navigated.
                if (wifiUtil.is2_4GFrequency) {
                    ConfigureScaleActivity.comeOnBaby(it, wifiName.getValue(), wifiPassword)
                } else {
                    BHToastUtil.show("暂不支持5G频段WiFi")
                }
            }
            R.id.tv_change_wifi -> startForContext {
                val changeWiFiTipsDialog = ChangeWiFiTipsDialog()
                changeWiFiTipsDialog.show(it.supportFragmentManager, "ChangeWiFiTipsDialog")
            }
        }
    }

    companion object {
        /**
         * This SSID is treated as "no network": the receiver clears the fields on it, and
         * requestLocation skips it.
         */
        const val UNKNOWN_SSID = "<unknown ssid>"
    }
}
