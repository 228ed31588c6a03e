// Stand-in for the QN lite BLE SDK's BleApiImpl: scans the scales a test placed in range (placeDevice: address, signal, advertisement, parsed by the SDK's own QNBleDevice), connects to them without GATT, and reports a test's measure() call as settling weight, then the reading.
package com.torvavio.ble;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Imitates scale discovery and readings for tests. placeDevice adds a scale to the static in-range
 * map and offers it to each instance's scan. That map and the instances list are shared by every
 * BleApiImpl and guarded by the map's lock. startLeScan replays the scales already placed,
 * filtered by mac and name unless those are null. Callbacks are posted to the main looper.
 * connectDevice stores its callback in connections only when its posted task runs, so a measure
 * call made before then returns false. measure posts the settling weight and then the reading to
 * every instance connected to that mac. autoConnect picks the earliest placed scale.
 */
class BleApiImpl implements QNBleApi {

    /** Result codes: 0 success, 1 no app id, 2 device not in range. */
    static final int OK = 0;
    static final int ERROR_APP_ID = 1;
    static final int ERROR_NOT_IN_RANGE = 2;

    private static final Map<String, QNBleDevice> inRange = new LinkedHashMap<>();
    private static final List<BleApiImpl> instances = new ArrayList<>();

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, QNBleCallback> connections = new HashMap<>();
    private String appId;
    private QNBleScanCallback scanCallback;
    private String scanMac;
    private String scanName;
    private int weightUnit;

    BleApiImpl(Context context) {
        this.context = context;
        synchronized (inRange) {
            instances.add(this);
        }
    }

    @Override
    public void initSDK(String appId, QNResultCallback callback) {
        this.appId = appId;
        callback.onCompete(appId == null || appId.isEmpty() ? ERROR_APP_ID : OK);
    }

    @Override
    public boolean isAppIdReady(QNResultCallback callback) {
        boolean ready = appId != null && !appId.isEmpty();
        callback.onCompete(ready ? OK : ERROR_APP_ID);
        return ready;
    }

    @Override
    public void startLeScan(String mac, String name, QNBleScanCallback callback) {
        List<QNBleDevice> seen;
        synchronized (inRange) {
            scanCallback = callback;
            scanMac = mac;
            scanName = name;
            seen = new ArrayList<>(inRange.values());
        }
        for (QNBleDevice d : seen) {
            seen(d);
        }
    }

    @Override
    public void stopScan() {
        synchronized (inRange) {
            scanCallback = null;
        }
    }

    @Override
    public boolean isScanning() {
        synchronized (inRange) {
            return scanCallback != null;
        }
    }

    @Override
    public void connectDevice(QNBleDevice device, String userId, int height, int gender, Date birthday, QNBleCallback callback) {
        connectDevice(device.getMac(), userId, height, gender, birthday, callback);
    }

    @Override
    public void connectDevice(final String mac, String userId, int height, int gender, Date birthday, final QNBleCallback callback) {
        final QNBleDevice device;
        synchronized (inRange) {
            device = inRange.get(mac);
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                if (device == null) {
                    callback.onCompete(ERROR_NOT_IN_RANGE);
                    return;
                }
                connections.put(mac, callback);
                callback.onConnectStart(device);
                callback.onConnected(device);
                device.loadModelInfo(context);
                device.saveModelInfo(context);
                callback.onDeviceModelUpdate(device);
            }
        });
    }

    @Override
    public void autoConnect(String userId, int height, int gender, Date birthday, QNBleCallback callback) {
        String mac;
        synchronized (inRange) {
            mac = inRange.isEmpty() ? null : inRange.keySet().iterator().next();
        }
        if (mac == null) {
            callback.onCompete(ERROR_NOT_IN_RANGE);
        } else {
            connectDevice(mac, userId, height, gender, birthday, callback);
        }
    }

    @Override
    public void disconnectDevice(String mac) {
        QNBleCallback callback = connections.remove(mac);
        QNBleDevice device;
        synchronized (inRange) {
            device = inRange.get(mac);
        }
        if (callback != null) {
            callback.onDisconnected(device, 0);
        }
    }

    @Override
    public void disconnectAll() {
        for (String mac : new ArrayList<>(connections.keySet())) {
            disconnectDevice(mac);
        }
    }

    /** unit 0 kg, 1 lb, 2 jin. */
    @Override
    public float convertUnit(int unit, float weightInKg) {
        return unit == 1 ? weightInKg * 2.2046226f : unit == 2 ? weightInKg * 2 : weightInKg;
    }

    @Override
    public void setScanMode(int mode) {
    }

    @Override
    public void setReceiveOrIgnoreStorageData(int receiveOrIgnoreStorageData) {
    }

    @Override
    public void deleteUser(String userId) {
    }

    @Override
    public void setWeightUnit(int unit) {
        weightUnit = unit;
    }

    @Override
    public int getWeightUnit() {
        return weightUnit;
    }

    @Override
    public void setSteadyBodyfat(boolean enable) {
    }

    private void seen(final QNBleDevice device) {
        final QNBleScanCallback callback;
        synchronized (inRange) {
            callback = scanCallback;
            if (callback == null || (scanMac != null && !scanMac.equals(device.getMac()))
                    || (scanName != null && !scanName.equals(device.getDeviceName()))) {
                return;
            }
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onScan(device);
            }
        });
    }

    // ---- stand-in controls, for tests ----

    /** A scale comes into range advertising this record. */
    static void placeDevice(Context context, String mac, int rssi, byte[] record) {
        QNBleDevice device = new QNBleDevice(context,
                BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac), rssi, record);
        List<BleApiImpl> apis;
        synchronized (inRange) {
            inRange.put(mac, device);
            apis = new ArrayList<>(instances);
        }
        for (BleApiImpl api : apis) {
            api.seen(device);
        }
    }

    /** A person on the connected scale; false when no app is connected to it. */
    static boolean measure(final String mac, final float weightKg) {
        List<BleApiImpl> apis;
        final QNBleDevice device;
        synchronized (inRange) {
            apis = new ArrayList<>(instances);
            device = inRange.get(mac);
        }
        boolean delivered = false;
        for (BleApiImpl api : apis) {
            final QNBleCallback callback = api.connections.get(mac);
            if (callback != null) {
                delivered = true;
                api.main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onUnsteadyWeight(device, weightKg);
                        callback.onReceivedData(device, new QNData(weightKg));
                    }
                });
            }
        }
        return delivered;
    }
}
