// Stand-in for the QN lite BLE SDK's QNBleApi interface.
package com.torvavio.ble;

import java.util.Date;

/**
 * Declares the scale operations that BleApiImpl implements for tests.
 */
public interface QNBleApi {
    void initSDK(String appId, QNResultCallback callback);

    void startLeScan(String mac, String name, QNBleScanCallback callback);

    void stopScan();

    void connectDevice(QNBleDevice device, String userId, int height, int gender, Date birthday, QNBleCallback callback);

    void connectDevice(String mac, String userId, int height, int gender, Date birthday, QNBleCallback callback);

    void autoConnect(String userId, int height, int gender, Date birthday, QNBleCallback callback);

    void disconnectDevice(String mac);

    void disconnectAll();

    float convertUnit(int unit, float weightInKg);

    boolean isAppIdReady(QNResultCallback callback);

    void setScanMode(int mode);

    void setReceiveOrIgnoreStorageData(int receiveOrIgnoreStorageData);

    boolean isScanning();

    void deleteUser(String userId);

    void setWeightUnit(int unit);

    void setSteadyBodyfat(boolean enable);

    int getWeightUnit();
}
