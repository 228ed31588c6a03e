// Stand-in for the PP scale SDK's PPDeviceModel: a scale (address and name).
package com.peng.ppscale.vo;

public class PPDeviceModel {

    private final String deviceMac;
    private final String deviceName;

    public PPDeviceModel(String deviceMac, String deviceName) {
        this.deviceMac = deviceMac;
        this.deviceName = deviceName;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public String getDeviceName() {
        return deviceName;
    }
}
