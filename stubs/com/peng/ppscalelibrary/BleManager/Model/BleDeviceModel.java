// Stand-in for the old PP scale library's BleDeviceModel: a scale (address and name).
package com.peng.ppscalelibrary.BleManager.Model;

public class BleDeviceModel {

    public final String deviceMac;
    public final String deviceName;

    public BleDeviceModel(String deviceMac, String deviceName) {
        this.deviceMac = deviceMac;
        this.deviceName = deviceName;
    }

    @Override
    public String toString() {
        return "BleDeviceModel{mac=" + deviceMac + ", name=" + deviceName + "}";
    }
}
