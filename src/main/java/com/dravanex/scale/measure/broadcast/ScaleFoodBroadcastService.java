/*
 * Runs a kitchen-scale measurement as a started service that reads BLE advertisements instead of
 * connecting. startFoodScan launches it, and onStartCommand builds the presenter and decoder,
 * starts the base scan service, then begins a scan tagged FOODFIT_BROADCAST_SCAN_ID 500 ms later.
 * The receiver registered in onCreate takes the MAC of any device named "KitchenScale" as the
 * target, writes it into deviceAddress, the presenter and bleScale, and passes that device's
 * advertisement bytes to the decoder. The overridden result methods forward to the presenter when
 * it exists, and getFoodScaleData republishes each reading as a local broadcast.
 */
package com.dravanex.scale.measure.broadcast;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.dravanex.qnble.scanner.BleScanService;
import com.dravanex.qnble.scanner.ScanResult;
import com.dravanex.qnble.utils.NotificationBuild;
import com.dravanex.qnble.utils.QNLogUtils;
import com.dravanex.scale.decoder.a.b;
import com.dravanex.scale.decoder.c;
import com.dravanex.scale.decoder.d;
import com.dravanex.scale.measure.MeasurePresenter;
import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleUser;
import com.dravanex.scale.model.ScaleMeasuredBean;

import java.util.List;

/**
 * 功能描述：厨房秤广播扫描模式服务
 */
public class ScaleFoodBroadcastService extends BleScanService implements c {
    private static final String TAG = ScaleFoodBroadcastService.class.getSimpleName();

    /**
     * 当前测量设备的mac地址
     */
    private String deviceAddress;
    /**
     * Null until onStartCommand and again after onDestroy, so every forwarding method checks it
     * first.
     */
    private MeasurePresenter measurePresenter;
    /**
     * Rebuilt on each onStartCommand around the shared bleScale and bleUser, and dropped in
     * onDestroy.
     */
    private d dataDecoder;

    /**
     * Created once in the constructor; the receiver later sets its MAC and onStartCommand sets its
     * category, so each decoder built afterwards sees those values.
     */
    private BleScale bleScale;
    private BleUser bleUser;

    /**
     * 判断当前为厨房秤广播扫描
     */
    private static final String FOODFIT_BROADCAST_SCAN_ID = "FOODFIT_BROADCAST_SCAN_ID";
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            return false;
        }
    });

    /**
     * Both models exist before any intent arrives, so the receiver and onStartCommand can write
     * into bleScale without null checks.
     */
    public ScaleFoodBroadcastService() {
        bleScale = new BleScale();
        bleUser = new BleUser();

    }

    /**
     * 开启搜索
     */
    public static void startFoodScan(Context context, String notificationTitle,
                                     String notificationDesc) {
        // The two extras are read back in onStartCommand and passed on to BleScanService.start and
        // the notification.
        Intent intent = new Intent(context, ScaleFoodBroadcastService.class);
        intent.putExtra("notification_title", notificationTitle);
        intent.putExtra("notification_desc", notificationDesc);
        // From API 26 a service started with startForegroundService must call startForeground soon
        // afterwards, which onStartCommand does.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /**
     * 停止搜索
     */
    public static void stopFoodScan(Context context) {
        // Stops the scan under the same ID that onStartCommand used to start it, then stops the
        // service, which leads to onDestroy.
        stopScan(context, FOODFIT_BROADCAST_SCAN_ID);
        Intent intent = new Intent();
        intent.setClass(context, ScaleFoodBroadcastService.class);
        context.stopService(intent);
    }

    @Override
    public void getFoodScaleData(boolean isWeightPeel, boolean isWeightNegative, boolean isWeightOverload,
                                 double weight, int scaleVersion, ScanResult scanResult) {
        // Receivers must match this action and the extra keys below exactly.
        Intent intent = new Intent("com.dravanex.scale.constant.BROADCAST_GET_FOOD_SCALE_DATA");
        // This is deviceAddress at the moment of the callback, so it can be "" if onGetData has
        // already cleared it.
        intent.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", deviceAddress);
        intent.putExtra("com.dravanex.scale.constant.EXTRA_IS_WEIGHT_PEEL", isWeightPeel);
        intent.putExtra("com.dravanex.scale.constant.EXTRA_IS_WEIGHT_NEGATIVE", isWeightNegative);
        intent.putExtra("com.dravanex.scale.constant.EXTRA_IS_WEIGHT_OVERLOAD", isWeightOverload);
        intent.putExtra("com.dravanex.scale.constant.EXTRA_WEIGHT", weight);
        intent.putExtra("com.dravanex.scale.constant.EXTRA_SCALE_VERSION", scaleVersion);
        intent.putExtra("com.dravanex.scale.constant.EXTRA_SCAN_RESULT_DATA", scanResult);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void onCreate() {
        //注册广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_device_appear");
        intentFilter.addAction("action_start_scan");
        intentFilter.addAction("action_stop_scan");

        // The receiver stays registered until onDestroy unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(scanReceiver, intentFilter);
    }

    /**
     * 广播接收者
     */
    private BroadcastReceiver scanReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Checked before the switch, because a switch on a null String throws
            // NullPointerException.
            if (!TextUtils.isEmpty(action)) {
                switch (action) {
                    case "action_start_scan":
                        // 开启搜索时
                        String startScanID = intent.getStringExtra("extra_scan_id");
                        // Only a scan start carrying this service's own ID reports state 5, so
                        // scans started by other callers are ignored.
                        if (startScanID != null && startScanID.equals(FOODFIT_BROADCAST_SCAN_ID)) {
                            onMeasureStateChange(5);
                        }
                        break;

                    case "action_stop_scan":
                        String stopScanID = intent.getStringExtra("extra_scan_id");
                        if (stopScanID != null) {
                            if (!stopScanID.equals(FOODFIT_BROADCAST_SCAN_ID)) {
                            }
                        }
                        break;

                    case "action_scan_fail":
                        // 扫描失败时
                        int scanFailType = intent.getIntExtra("extra_scan_fail_type", 0);
                        if (scanFailType == 0) {
                        }
                        break;

                    case "action_device_appear":
                        // 扫描到正在测量的设备
                        ScanResult scanResult = intent.getParcelableExtra("extra_device_appear");
                        if (scanResult != null) {

                            // Each "KitchenScale" advertisement overwrites the target. If two such
                            // scales are in range, the one seen most recently becomes
                            // deviceAddress.
                            if ("KitchenScale".equals(scanResult.getLocalName())) {
                                deviceAddress = scanResult.getMac();
                                measurePresenter.setDeviceAddress(deviceAddress);
                                bleScale.setMac(deviceAddress);
                            }

                            // Only advertisements from the current target pass, so once onGetData
                            // clears the address, packets are dropped until a "KitchenScale"
                            // advertisement sets it again.
                            if (!TextUtils.isEmpty(deviceAddress) && scanResult.getMac().equals(deviceAddress)) {
                                onMeasureStateChange(5);

                                byte[] scanRecord = scanResult.getScanRecord().getBytes();
                                // Null or zero-length records never reach the decoder.
                                if (scanRecord != null && scanRecord.length > 0) {

                                    dataDecoder.a(scanRecord, scanResult);
                                }
                            }
                        }

                }
            }
        }
    };

    @Override
    public void onDestroy() {
        if (measurePresenter != null) {
            // The presenter is sent state 0 while it still exists, before it is dropped below.
            measurePresenter.onMeasureStateChange(0);
        }
        if (measurePresenter != null) {
            measurePresenter = null;
        }
        if (dataDecoder != null) {
            dataDecoder = null;
        }
        if (handler != null) {
            // Removing all callbacks also cancels the delayed startScan if the service is
            // destroyed within 500 ms of onStartCommand.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        try {
            // Any exception here is printed and swallowed, so onDestroy still returns normally.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(scanReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onGetData(ScaleMeasuredBean scaleMeasuredBean) {
        // Clearing the target means later advertisements are accepted only after a "KitchenScale"
        // device is seen again.
        deviceAddress = "";
        if (measurePresenter != null) {
            measurePresenter.onGetData(scaleMeasuredBean);
        }
    }

    @Override
    public void onGetRealTimeWeight(double weight, double weightKg) {
        if (measurePresenter != null) {
            measurePresenter.onGetRealTimeWeight(weight, weightKg);
        }
    }

    @Override
    public void onGetStoreData(List<ScaleMeasuredBean> scaleMeasuredBean) {
        if (measurePresenter != null) {
            measurePresenter.onGetStoreData(scaleMeasuredBean);
        }
    }

    @Override
    public void onMeasureStateChange(int state) {
        if (measurePresenter != null) {
            measurePresenter.onMeasureStateChange(state);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String notificationTitle = intent.getStringExtra("notification_title");
        String notificationDesc = intent.getStringExtra("notification_desc");
        //  android 8.0以上适配
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationBuild notificationBuild = new NotificationBuild(this);
                Notification notification = notificationBuild.sendNotification(notificationTitle, notificationDesc);
                // Meets the startForeground requirement that startForegroundService sets.
                // stopForeground(true) right after it also removes the notification.
                startForeground(1, notification);
                stopForeground(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            QNLogUtils.logAndWrite(TAG, "厨房秤服务启动失败");
        }

        // A failed start is only logged. The presenter, decoder and delayed scan below are still
        // set up.
        if (!BleScanService.start(this, notificationTitle, notificationDesc)) {
            QNLogUtils.logAndWrite(TAG, "onCreate--启动扫描服务失败");
        }
        bleScale.setScaleCategory(123);

        // deviceAddress may still be null here on a first start, and the receiver updates the
        // presenter later through setDeviceAddress.
        measurePresenter = new MeasurePresenter(deviceAddress, this);
        // The decoder receives this service as both its first and last argument, together with the
        // shared scale and user models.
        dataDecoder = new b(this, bleScale, bleUser, this);
        // The scan request runs 500 ms later on the handler, after the BleScanService.start call
        // above has been issued.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                BleScanService.startScan(ScaleFoodBroadcastService.this, FOODFIT_BROADCAST_SCAN_ID);
            }
        }, 500);
        // If the system restarts the service, it redelivers the last intent, so the notification
        // extras are present again.
        return START_REDELIVER_INTENT;
    }


}
