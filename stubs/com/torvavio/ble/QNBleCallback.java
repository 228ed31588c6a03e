// Stand-in for the QN lite BLE SDK's QNBleCallback: a connected scale's events and readings.
package com.torvavio.ble;

import java.util.List;

public interface QNBleCallback extends QNResultCallback {
    void onConnectStart(QNBleDevice device);

    void onConnected(QNBleDevice device);

    void onDisconnected(QNBleDevice device, int reason);

    void onUnsteadyWeight(QNBleDevice device, float weight);

    void onReceivedData(QNBleDevice device, QNData data);

    void onReceivedStoreData(QNBleDevice device, List<QNData> list);

    void onDeviceModelUpdate(QNBleDevice device);

    void onLowPower();
}
