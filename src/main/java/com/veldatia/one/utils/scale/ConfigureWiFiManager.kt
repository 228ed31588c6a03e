/*
 * Provisions a scale's Wi-Fi over Bluetooth through one shared manager. configureWifi builds a
 * PPScale scanner whose options carry the SSID and password, whose device list holds the stored
 * scale's MAC, and whose user model comes from PPScaleHelper, then starts the scan. When the
 * library reports a configured device, its serial goes to onSuccess and the scan is stopped.
 */
package com.veldatia.one.utils.scale

import com.veldatia.one.MyApplication
import com.peng.ppscale.business.ble.PPScale
import com.peng.ppscale.business.ble.configWifi.PPConfigWifiInterface
import com.peng.ppscale.business.ble.listener.ProtocalFilterImpl
import com.peng.ppscale.vo.PPDeviceModel

class ConfigureWiFiManager private constructor() {
    private var ppScale: PPScale? = null
    fun configureWifi(ssid: String?, password: String?, onSuccess: (String) -> Unit) {
        val impl = ProtocalFilterImpl().apply {
            setConfigWifiInterface(object : PPConfigWifiInterface {
                override fun monitorConfigState(sn: String, deviceModel: PPDeviceModel) {
                    // onSuccess runs before stopSearch, so the caller gets the serial first.
                    onSuccess.invoke(sn)
                    stopSearch()
                }
            })
        }
        // Each call stops any earlier scan, then builds a new PPScale and replaces the last one, so
        // stopSearch only reaches the latest.
        ppScale?.stopSearch()
        ppScale = PPScale.Builder(MyApplication.getContext())
                .setProtocalFilterImpl(impl)
                .setBleOptions(PPScaleHelper.getWifiBleOptions(ssid, password))
                .setDeviceList(PPScaleHelper.getBleDeviceModel())
                .setUserModel(PPScaleHelper.getBleUserModel())
                .build()
        ppScale?.startSearchBluetoothScaleWithMacAddressList()
    }

    fun stopSearch() {
        ppScale?.stopSearch()
    }

    private object SingletonHolder {
        /**
         * The instance is created on the first read of instance, because a nested object is
         * initialised on first use.
         */
        val holder = ConfigureWiFiManager()
    }

    companion object {
        val instance: ConfigureWiFiManager
            get() = SingletonHolder.holder
    }
}
