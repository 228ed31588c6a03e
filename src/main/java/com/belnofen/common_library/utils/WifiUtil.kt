package com.belnofen.common_library.utils

import android.content.Context
import android.net.wifi.WifiManager

/**
 * The Wi-Fi network the device is connected to.
 */
class WifiUtil private constructor(context: Context) {

    private val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager

    /** The SSID as the system reports it, in quotes, or "<unknown ssid>". */
    val currentSSID: String
        get() = wifiManager.connectionInfo?.ssid ?: "<unknown ssid>"

    /** True when the current network is on the 2.4 GHz band. */
    val is2_4GFrequency: Boolean
        get() = (wifiManager.connectionInfo?.frequency ?: 0) in 2400..2500

    companion object {
        @JvmStatic
        fun getInstance(context: Context): WifiUtil = WifiUtil(context)
    }
}
