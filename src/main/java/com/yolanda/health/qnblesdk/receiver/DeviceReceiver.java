/*
 * Turns scan-service broadcasts into discovery callbacks and owns the automatic scan timeout.
 * Start and stop intents are acted on only when they carry the SDK's own scan id. They toggle
 * isScanning, clear the device cache, and post or cancel the delayed stopAction on the handler.
 * Device appearances are handled only while scanning. They are routed by device type to broadcast,
 * kitchen or regular callbacks, and regular devices are deduplicated by MAC as the config directs.
 * A scan failure resets the same state without checking the scan id.
 */
package com.yolanda.health.qnblesdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.annotation.NonNull;

import com.dravanex.qnble.scanner.BleScanService;
import com.dravanex.qnble.scanner.ScanResult;
import com.dravanex.qnble.utils.QNLogUtils;
import com.dravanex.scale.decoder.AdvertiseStatusCallback;
import com.dravanex.scale.utils.ScaleBleUtils;
import com.yolanda.health.qnblesdk.config.QNConfigManager;
import com.yolanda.health.qnblesdk.listener.QNBleDeviceDiscoveryListener;
import com.yolanda.health.qnblesdk.out.QNBleBroadcastDevice;
import com.yolanda.health.qnblesdk.out.QNBleDevice;
import com.yolanda.health.qnblesdk.out.QNBleDeviceManager;
import com.yolanda.health.qnblesdk.out.QNBleKitchenDevice;
import com.yolanda.health.qnblesdk.out.QNConfig;
import com.yolanda.health.qnblesdk.utils.QNScaleUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DeviceReceiver extends BroadcastReceiver implements AdvertiseStatusCallback {

    private static final String TAG = "DeviceReceiver";

    /**
     * MAC-keyed cache of the regular devices reported in the current scan; start, stop and failure
     * all clear it, so deduplication never spans two scans.
     */
    private List<QNBleDevice> mDevices = new CopyOnWriteArrayList<>();
    private QNBleDeviceDiscoveryListener mDeviceListener;

    private Handler mHandler;
    private Context mContext;
    private QNConfig mQNConfig;
    private boolean isScanning;

    private boolean isAdvertise;
    private static final long UNIT_UPDATE_TIME = 1000 * 10;


    /**
     * The config is fetched once, here, so every later branch uses whatever object the manager
     * held when this receiver was built.
     */
    public DeviceReceiver(@NonNull QNBleDeviceDiscoveryListener listener, @NonNull Handler mHandler, @NonNull Context context) {
        mDeviceListener = listener;
        this.mHandler = mHandler;
        this.mContext = context;
        mQNConfig = QNConfigManager.getInstance().getQNConfig();
    }

    public boolean isScanning() {
        return isScanning;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        switch (action) {
            case "action_device_appear":
                // Appearances that arrive before a matching start or after stop or failure are
                // dropped.
                if (!isScanning) {
                    //不是在扫描状态，直接返回，不处理回调
                    return;
                }
                ScanResult scanResult = intent.getParcelableExtra("extra_device_appear");
                if (scanResult == null) {
                    QNLogUtils.logAndWrite(TAG, "mDeviceReceiver--scanResult==null");
                    return;
                }
                //添加一对一广播秤判断
                if (ScaleBleUtils.checkoutBroadCastConnected(scanResult)) {
                    QNLogUtils.log(TAG, "mDeviceReceivery,一对一广播秤已处于连接，不再回调");
                    return;
                }
                QNBleDevice qnBleDevice = QNBleDeviceManager.getInstance().createDevice();
                if (ScaleBleUtils.isQNScale(scanResult) && QNScaleUtils.isMatchScale
                        (scanResult)) {
                    //回调设置
                    qnBleDevice = qnBleDevice.getBleDevice(scanResult);
                    int index = indexOf(qnBleDevice);
                    if (mQNConfig == null) {
                        QNLogUtils.logAndWrite(TAG, "mDeviceReceiver--mQNConfig==null");
                        return;
                    }
                    //不允许重复，如果有新设备就添加，有旧设备就不添加
                    //允许重复，有新设备添加，有旧设备更新旧设备
                    //120为广播秤，130为厨房秤
                    if (qnBleDevice.getDeviceType() == 120) {
                        QNBleBroadcastDevice broadcastDevice = new QNBleBroadcastDevice();
                        broadcastDevice.buildData(context, scanResult);
                        mDeviceListener.onBroadcastDeviceDiscover(broadcastDevice);
                    } else if (qnBleDevice.getDeviceType() == 130) {
                        QNBleKitchenDevice kitchenDevice = new QNBleKitchenDevice();
                        kitchenDevice.buildData(scanResult);
                        mDeviceListener.onKitchenDeviceDiscover(kitchenDevice);
                        return;
                    }
                    // With duplicates allowed, every appearance is reported again and the cached
                    // entry is replaced in place. Without them, only the first appearance of a MAC
                    // in this scan is reported. In both modes, only-screen-on drops screen-off
                    // devices before caching. So a MAC first seen with its screen off and later
                    // with it on still has index -1 and is reported the second time.
                    if (mQNConfig.isAllowDuplicates()) {
                        if (mQNConfig.isOnlyScreenOn()) {
                            if (qnBleDevice.isScreenOn()) {
                                cacheDev(qnBleDevice, index);
                                mDeviceListener.onDeviceDiscover(qnBleDevice);
                            }
                        } else {
                            cacheDev(qnBleDevice, index);
                            mDeviceListener.onDeviceDiscover(qnBleDevice);
                        }

                    } else {
                        if (index == -1) {
                            if (mQNConfig.isOnlyScreenOn()) {
                                if (qnBleDevice.isScreenOn()) {
                                    cacheDev(qnBleDevice, index);
                                    mDeviceListener.onDeviceDiscover(qnBleDevice);
                                }
                            } else {
                                cacheDev(qnBleDevice, index);
                                mDeviceListener.onDeviceDiscover(qnBleDevice);
                            }
                        }
                    }
                    // Every matched non-kitchen device is logged here, even when the filters above
                    // sent no callback.
                    QNLogUtils.logAndWrite(TAG, "扫描到的设备：" + qnBleDevice.getMac() + "--" +
                            qnBleDevice.getBluetoothName());
                }

                break;

            case "action_start_scan":
                String starScanId = intent.getStringExtra("extra_scan_id");
                // Scans started by other callers of the same service carry a different id and
                // leave this state untouched.
                if (starScanId != null && starScanId.equals("qn-sdk-scan")) {
                    isScanning = true;
                    mDevices.clear();
                    mDeviceListener.onStartScan();
                    // The old timeout is cancelled before a new one is posted, so restarting a
                    // scan can't be cut short by a timer left from the previous start.
                    mHandler.removeCallbacks(stopAction);
                    int duration = mQNConfig.getDuration();
                    //扫描时长最少3秒，0表示不自动停止
                    if (duration != 0 && duration < 3000) {
                        duration = 3000;
                    }
                    if (duration != 0) {
                        mHandler.postDelayed(stopAction, duration);
                    }
                    QNLogUtils.log(TAG, "开始扫描，清除设备缓存");
                }
                break;

            case "action_stop_scan":
                String stopScanId = intent.getStringExtra("extra_scan_id");
                if (stopScanId != null && stopScanId.equals("qn-sdk-scan")) {
                    mDevices.clear();
                    mDeviceListener.onStopScan();
                    isScanning = false;
                    mHandler.removeCallbacks(stopAction);
                    QNLogUtils.log(TAG, "停止扫描，清除设备缓存");
                }
                break;

            case "action_scan_fail":
                isScanning = false;
                mDevices.clear();
                mHandler.removeCallbacks(stopAction);
                int errorCode = intent.getIntExtra("extra_scan_fail_type", 0);
                // Code 6 still resets the scan state but is not reported or logged; every other
                // code reaches onScanFail.
                if (errorCode != 6) {
                    mDeviceListener.onScanFail(errorCode);
                    QNLogUtils.companyLog(TAG, "扫描反馈码:" + errorCode);
                }
                break;
        }
    }

    /**
     * Only asks the service to stop and cancels the timer; isScanning and the cache are reset when
     * the matching stop broadcast comes back to onReceive.
     */
    public void stopScan() {
        BleScanService.stopScan(mContext, "qn-sdk-scan");
        mHandler.removeCallbacks(stopAction);
    }

    /**
     * Posted by the start branch as the scan timeout; it calls stopScan so a timed-out scan ends
     * the same way as a manual stop.
     */
    private Runnable stopAction = new Runnable() {
        @Override
        public void run() {
            stopScan();
        }
    };

    /**
     * Linear search on exact MAC string equality; returns -1 when the MAC is not cached.
     */
    private int indexOf(QNBleDevice bleDevice) {
        int index = -1;
        for (int i = 0; i < mDevices.size(); i++) {
            QNBleDevice dev = mDevices.get(i);
            if (dev.getMac().equals(bleDevice.getMac())) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Expects an index from indexOf taken on the current list: a valid index replaces that entry,
     * and -1 appends.
     */
    private void cacheDev(QNBleDevice dev, int index) {
        if (index > -1) {
            mDevices.set(index, dev);
        } else {
            mDevices.add(dev);
        }
    }

    @Override
    public void onStartSuccess() {

    }

    @Override
    public void onStartFailure() {

    }
}
