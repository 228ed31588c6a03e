/*
 * Ties a Wi-Fi state receiver to a lifecycle: it registers in onCreate and unregisters in
 * onDestroy. On every network state broadcast it passes the current WifiInfo to block.
 */
package com.veldatia.one.utils

import android.arch.lifecycle.LifecycleOwner
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import com.belnofen.common_library.utils.lifecycle.LiveLifecycleObserver

class WiFiReceiver(val context: Context, block: (WifiInfo) -> Unit) : LiveLifecycleObserver {
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Reads the connection from WifiManager rather than the intent, and skips block when
            // the manager or the info is null.
            val info = wifiManager?.connectionInfo
            info?.let {
                block(it)
            }
        }
    }

    private var wifiManager: WifiManager? =
        context.applicationContext?.getSystemService(Context.WIFI_SERVICE) as? WifiManager

    override fun onCreate(owner: LifecycleOwner?) {
        val filter = IntentFilter()
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION)
        context.registerReceiver(receiver, filter)
    }

    override fun onDestroy(owner: LifecycleOwner?) {
        // The platform throws IllegalArgumentException if the receiver is not registered, so
        // onDestroy must follow onCreate exactly once.
        context.unregisterReceiver(receiver)
    }
}
