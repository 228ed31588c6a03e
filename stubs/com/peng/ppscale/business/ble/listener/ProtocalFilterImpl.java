// Stand-in for the PP scale SDK's ProtocalFilterImpl: the app's listeners for readings and WiFi set-up.
package com.peng.ppscale.business.ble.listener;

import com.peng.ppscale.business.ble.configWifi.PPConfigWifiInterface;

public class ProtocalFilterImpl {

    PPProcessDateInterface processDataInterface;
    PPLockDataInterface lockDataInterface;
    PPConfigWifiInterface configWifiInterface;

    public void setPPProcessDateInterface(PPProcessDateInterface listener) {
        processDataInterface = listener;
    }

    public void setPPLockDataInterface(PPLockDataInterface listener) {
        lockDataInterface = listener;
    }

    public void setConfigWifiInterface(PPConfigWifiInterface listener) {
        configWifiInterface = listener;
    }

    public PPProcessDateInterface getProcessDataInterface() {
        return processDataInterface;
    }

    public PPLockDataInterface getLockDataInterface() {
        return lockDataInterface;
    }

    public PPConfigWifiInterface getConfigWifiInterface() {
        return configWifiInterface;
    }
}
