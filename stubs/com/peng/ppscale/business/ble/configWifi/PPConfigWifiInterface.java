// Stand-in for the PP scale SDK's PPConfigWifiInterface: a scale joined the WiFi and reported its serial number.
package com.peng.ppscale.business.ble.configWifi;

import com.peng.ppscale.vo.PPDeviceModel;

public interface PPConfigWifiInterface {
    void monitorConfigState(String sn, PPDeviceModel deviceModel);
}
