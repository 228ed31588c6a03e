// Stand-in for the QN scale SDK's QNBleApi: the app's entry point; scans through the scanner stand-in, connects through the SDK's ScaleBleService, and hands the SDK's receivers the app's listeners.
package com.yolanda.health.qnblesdk.out;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.dravanex.qnble.scanner.BleScanService;
import com.dravanex.scale.ble.ScaleBleService;
import com.dravanex.scale.model.BleScale;
import com.yolanda.health.qnblesdk.constant.CheckStatus;
import com.yolanda.health.qnblesdk.listener.QNBleConnectionChangeListener;
import com.yolanda.health.qnblesdk.listener.QNBleDeviceDiscoveryListener;
import com.yolanda.health.qnblesdk.listener.QNResultCallback;
import com.yolanda.health.qnblesdk.listener.QNScaleDataListener;
import com.yolanda.health.qnblesdk.receiver.BleEventReceiver;
import com.yolanda.health.qnblesdk.receiver.DeviceReceiver;

import java.util.Date;

public class QNBleApi {

    private static final String SCAN_ID = "qn-sdk-scan";
    private static QNBleApi instance;

    private final Context context;
    private final LocalBroadcastManager broadcasts;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final BleEventReceiver bleEventReceiver = new BleEventReceiver();
    private QNBleDeviceDiscoveryListener discoveryListener;
    private QNScaleDataListener dataListener;
    private DeviceReceiver deviceReceiver;
    private BroadcastReceiver dataReceiver;
    private BroadcastReceiver eventReceiver;

    private QNBleApi(Context context) {
        this.context = context.getApplicationContext();
        broadcasts = LocalBroadcastManager.getInstance(this.context);
        broadcasts.registerReceiver(bleEventReceiver, filter("com.dravanex.ble.DEVICE_READY",
                "com.dravanex.ble.BROADCAST_SERVICES_DISCOVERED", "com.dravanex.ble.BROADCAST_CONNECTION_STATE",
                "com.dravanex.ble.BROADCAST_ERROR", "com.dravanex.ble.BROADCAST_CONNECT_OUTTIME"));
    }

    public static synchronized QNBleApi getInstance(Context context) {
        if (instance == null) {
            instance = new QNBleApi(context);
        }
        return instance;
    }

    public void setBleDeviceDiscoveryListener(QNBleDeviceDiscoveryListener listener) {
        discoveryListener = listener;
    }

    public void setDataListener(QNScaleDataListener listener) {
        dataListener = listener;
    }

    public void setBleConnectionChangeListener(QNBleConnectionChangeListener listener) {
        bleEventReceiver.setmConnectListener(listener);
    }

    public void startBleDeviceDiscovery(QNResultCallback callback) {
        if (discoveryListener == null) {
            answer(callback, CheckStatus.ERROR_LISTENER_NOT_SET);
            return;
        }
        if (deviceReceiver != null) {
            broadcasts.unregisterReceiver(deviceReceiver);
        }
        deviceReceiver = new DeviceReceiver(discoveryListener, handler, context);
        broadcasts.registerReceiver(deviceReceiver,
                filter("action_device_appear", "action_start_scan", "action_stop_scan", "action_scan_fail"));
        BleScanService.start(context);
        BleScanService.startScan(context, SCAN_ID);
        answer(callback, CheckStatus.OK);
    }

    public void stopBleDeviceDiscovery(QNResultCallback callback) {
        if (deviceReceiver != null) {
            deviceReceiver.stopScan();
        }
        answer(callback, CheckStatus.OK);
    }

    public QNUser buildUser(String userId, int height, String gender, Date birthday, int athleteType,
                            QNResultCallback callback) {
        if (userId == null || height <= 0 || !("male".equals(gender) || "female".equals(gender)) || birthday == null) {
            answer(callback, CheckStatus.ERROR_ILLEGAL_ARGUMENT);
            return null;
        }
        answer(callback, CheckStatus.OK);
        return new QNUser(userId, height, gender, birthday, athleteType);
    }

    /** Connects through the SDK's ScaleBleService; the scale's states and data come to the listeners. */
    public void connectDevice(QNBleDevice device, QNUser user, QNResultCallback callback) {
        if (device == null || user == null) {
            answer(callback, CheckStatus.ERROR_ILLEGAL_ARGUMENT);
            return;
        }
        bleEventReceiver.setCurDevice(device);
        unregisterDataReceivers();
        dataReceiver = new DataEventReceiver(device, user, dataListener);
        broadcasts.registerReceiver(dataReceiver, filter(
                "com.dravanex.scale.constant.BROADCAST_GET_REAL_TIME_DATA",
                "com.dravanex.scale.constant.BROADCAST_GET_STORE_DATA",
                "com.dravanex.scale.constant.BROADCAST_GET_REAL_TIME_WEIGHT",
                "com.dravanex.scale.constant.BROADCAST_GET_BATTERY_DATA",
                "com.dravanex.ble.BROADCAST_CONNECTION_STATE"));
        eventReceiver = new ScaleEventReceiver(device, user, dataListener);
        broadcasts.registerReceiver(eventReceiver, filter("com.dravanex.ble.BROADCAST_CONNECTION_STATE",
                "com.dravanex.scale.constant.BROADCAST_GET_USER_REGISTER_DATA",
                "com.dravanex.scale.constant.BROADCAST_GET_USER_VISIT_DATA",
                "com.dravanex.scale.constant.BROADCAST_GET_USER_DELETE_DATA"));
        BleScale scale = new BleScale();
        scale.setMac(device.getMac());
        scale.setName(device.getName());
        scale.setInternalModel(device.getModeId());
        boolean started = ScaleBleService.startService(context, scale, user.toBleUser());
        answer(callback, started ? CheckStatus.OK : CheckStatus.ERROR_START_SERVICE);
    }

    /**
     * The mac is ignored: this stub stops the whole ScaleBleService, whereas the scale SDK
     * disconnects only the scale with that address.
     */
    public void disconnectDevice(String mac, QNResultCallback callback) {
        context.stopService(new Intent(context, ScaleBleService.class));
        answer(callback, CheckStatus.OK);
    }

    private void unregisterDataReceivers() {
        if (dataReceiver != null) {
            broadcasts.unregisterReceiver(dataReceiver);
        }
        if (eventReceiver != null) {
            broadcasts.unregisterReceiver(eventReceiver);
        }
    }

    private static IntentFilter filter(String... actions) {
        IntentFilter f = new IntentFilter();
        for (String a : actions) {
            f.addAction(a);
        }
        return f;
    }

    private static void answer(QNResultCallback callback, CheckStatus status) {
        if (callback != null) {
            callback.onResult(status.getCode(), status.getMsg());
        }
    }
}
