// Stand-in for the QN scale SDK's QNBleDeviceManager: makes the device objects scans fill in.
package com.yolanda.health.qnblesdk.out;

public class QNBleDeviceManager {

    private static final QNBleDeviceManager INSTANCE = new QNBleDeviceManager();

    public static QNBleDeviceManager getInstance() {
        return INSTANCE;
    }

    public QNBleDevice createDevice() {
        return new QNBleDevice();
    }
}
