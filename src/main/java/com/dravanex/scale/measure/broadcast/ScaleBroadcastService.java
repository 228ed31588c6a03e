/*
 * Runs a measurement session for a scale that only sends advertisements, as an Android service
 * that matches scan results to one scale and decodes their payload. A start intent carries the
 * scale and user. The service then makes sure the BLE scan service is running and asks it to scan
 * under its own scan id. Local broadcasts from that scan feed the receiver, which checks each
 * device MAC against the scale and passes advertisement bytes to a decoder. The decoder's
 * callbacks go to the presenter. A five-second timeout on the main-looper handler stops the
 * service when no advertisement arrives in time.
 */
package com.dravanex.scale.measure.broadcast;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.dravanex.qnble.blemanage.profile.CheckException;
import com.dravanex.qnble.scanner.BleScanService;
import com.dravanex.qnble.scanner.ScanResult;
import com.dravanex.qnble.utils.QNLogUtils;
import com.dravanex.qnble.utils.ServiceUtils;
import com.dravanex.scale.config.DecoderAdapterManager;
import com.dravanex.scale.decoder.MeasureCallback;
import com.dravanex.scale.decoder.MeasureDecoder;
import com.dravanex.scale.decoder.broadcast.BroadcastDecoderImpl;
import com.dravanex.scale.decoder.broadcast.BroadcastManagerCallbacks;
import com.dravanex.scale.decoder.broadcast.BroadcastNewDecoderImpl;
import com.dravanex.scale.measure.MeasurePresenter;
import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleUser;
import com.dravanex.scale.model.ScaleMeasuredBean;

import java.util.List;

/**
 * The service is its own decoder callback target, so decoder results and state changes come back
 * through the methods below. Fields keep the last scale, user, presenter and decoder across
 * repeated starts.
 */
public class ScaleBroadcastService extends Service implements BroadcastManagerCallbacks, MeasureCallback {
    private static final String TAG = "ScaleBroadcastService";

    private MeasurePresenter mPresenter;
    private MeasureDecoder mDecoder;

    private BleScale mScale;
    private BleUser mUser;

    private String mDeviceAddress;

    /**
     * Shared by the delayed scan start and the timeout runnable; onDestroy clears every pending
     * message on it.
     */
    private Handler mHandler;

    /**
     * Sent with start and stop requests and compared with the id in scan broadcasts, so only this
     * service's own scan events are handled.
     */
    private static final String SCAN_ID = "BROADCAST_SCAN_ID";

    /**
     * Becomes true on the first advertisement from the matching MAC. It gates forwarded state
     * changes and decides whether a scan stop counts as a disconnect.
     */
    private boolean isConnected;

    /**
     * Timeout that ends the service. It is armed when the scan starts and re-armed on each
     * non-empty matching advertisement, so the service stops 5 s after the last one.
     */
    private Runnable mConnectedOut = new Runnable() {
        @Override
        public void run() {
            stopSelf();
        }
    };

    /**
     * Bound to the main looper so that posted runnables run on the main thread whoever calls.
     */
    public ScaleBroadcastService() {
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * 从给定上下文启动此服务
     */
    public static boolean start(Context context, BleScale scale, BleUser user) {
        Intent intent = new Intent(context, ScaleBroadcastService.class);
        intent.putExtra("com.dravanex.scale.constant.EXTRA_SCALE", scale);
        intent.putExtra("com.dravanex.scale.constant.EXTRA_USER", user);

        boolean result;
        try {
            // Reports true only when startService returns a non-null component; any exception is
            // logged and reported as false.
            result = context.startService(intent) != null;
        } catch (Exception e) {
            e.printStackTrace();
            QNLogUtils.logAndWrite(TAG, e.getLocalizedMessage());
            result = false;
        }
        return result;
    }

    /**
     * 从给定上下文启动此服务
     *
     * @param isNotCheckGPS 是否不检查GPS权限
     */
    public static boolean start(Context context, BleScale scale, BleUser user, boolean isNotCheckGPS) {
        Intent intent = new Intent(context, ScaleBroadcastService.class);
        intent.putExtra("com.dravanex.scale.constant.EXTRA_SCALE", scale);
        intent.putExtra("com.dravanex.scale.constant.EXTRA_USER", user);
        // Read in onStartCommand with a default of false, so the other start overload never skips
        // the GPS check.
        intent.putExtra("com.dravanex.scale.constant.EXTRA_NOT_CHECK_GPS_PERMISSION", isNotCheckGPS);

        boolean result;
        try {
            result = context.startService(intent) != null;
        } catch (Exception e) {
            e.printStackTrace();
            QNLogUtils.logAndWrite(TAG, e.getLocalizedMessage());
            result = false;
        }
        return result;
    }

    /**
     * 停止秤测量服务
     */
    public static boolean stop(Context context) {
        Intent intent = new Intent(context, ScaleBroadcastService.class);
        // Returns what stopService returns, which is true only if a running service was stopped.
        return context.stopService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered once per service instance here and unregistered in onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_start_scan");
        filter.addAction("action_stop_scan");
        filter.addAction("action_scan_fail");
        filter.addAction("action_device_appear");
        LocalBroadcastManager.getInstance(this).registerReceiver(mScanReceiver, filter);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent carries no scale or user, so the service cannot measure and stops without
        // asking for a restart.
        if (intent == null) {
            stopSelf();
            return START_NOT_STICKY;
        }

        BleUser user = intent.getParcelableExtra("com.dravanex.scale.constant.EXTRA_USER");
        BleScale scale = intent.getParcelableExtra("com.dravanex.scale.constant.EXTRA_SCALE");
        boolean isNotCheckGPS = intent.getBooleanExtra("com.dravanex.scale.constant.EXTRA_NOT_CHECK_GPS_PERMISSION", false);

        if (user == null || scale == null) {
            stopSelf();
            return START_NOT_STICKY;
        }

        mUser = user;
        mScale = scale;

        mDeviceAddress = scale.getMac();

        // The scan request is always posted to the main handler, even with zero delay. So it runs
        // only after this method returns, when the presenter and decoder below already exist.
        startConnect(isNotCheckGPS);

        // A repeated start keeps the existing presenter and decoder and only updates their
        // address, scale and user.
        if (mPresenter == null) {
            mPresenter = new MeasurePresenter(mDeviceAddress, this);
        } else {
            mPresenter.setDeviceAddress(mDeviceAddress);
        }

        if (mDecoder == null) {
            // Categories 120 and 121 use BroadcastDecoderImpl and 122 uses
            // BroadcastNewDecoderImpl. No decoder is created here for any other category.
            if (scale.getScaleCategory() == 121 || scale.getScaleCategory() == 120) {
                mDecoder = new BroadcastDecoderImpl(this, scale, user, this);
            } else if (scale.getScaleCategory() == 122) {
                mDecoder = new BroadcastNewDecoderImpl(this, scale, user, this);
            }
        } else {
            mDecoder.setScale(scale);
            mDecoder.setUser(user);
        }

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * If the scan service is not running yet, it is started and the scan request waits 200 ms;
     * otherwise the request is posted with no delay.
     */
    private void startConnect(final boolean isNotCheckGPS) {
        long timeDelay = 0L;

        // give the freshly started scan service time to come up before scanning
        if (!ServiceUtils.isServiceRunning(this, BleScanService.class.getName())) {
            timeDelay = 200L;
            BleScanService.start(this);
        }

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                BleScanService.startScan(ScaleBroadcastService.this, SCAN_ID, isNotCheckGPS);
            }
        }, timeDelay);
    }

    private void disConnect() {
        BleScanService.stopScan(this, SCAN_ID);
    }

    @Override
    public void onDestroy() {
        // Cleared first so that state changes reported during teardown are not forwarded; the
        // presenter gets state 0 directly instead.
        isConnected = false;

        disConnect();
        // Drops the pending scan start and the timeout so neither runs after destruction.
        mHandler.removeCallbacksAndMessages(null);

        if (mPresenter != null) {
            mPresenter.onMeasureStateChange(0);
        }

        // Undoes the global adapter set in onDeviceConnected.
        DecoderAdapterManager
                .getInstance()
                .setConfigAdapter(null);

        if (mPresenter != null) {
            mPresenter = null;
        }

        if (mDecoder != null) {
            // Only the older decoder is told to stop advertising, and only on API 21 or higher.
            if (Build.VERSION.SDK_INT >= 21) {
                if (mDecoder instanceof BroadcastDecoderImpl) {
                    BroadcastDecoderImpl decoder = (BroadcastDecoderImpl) mDecoder;
                    decoder.stopAdvertise();
                }
            }
            mDecoder = null;
        }

        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mScanReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

        QNLogUtils.logAndWrite(TAG, "广播秤测量服务结束");
        super.onDestroy();
    }

    @Override
    public void onMeasureStateChange(int broadcastState) {
        // Decoder state changes reach the presenter only once a matching advertisement has been
        // seen.
        if (isConnected && mPresenter != null) {
            mPresenter.onMeasureStateChange(broadcastState);
        }
    }

    @Override
    public void onGetRealTimeWeight(double allWeight, double leftWeight) {
        if (mPresenter != null) {
            mPresenter.onGetRealTimeWeight(allWeight, leftWeight);
        }
    }

    @Override
    public void onGetData(ScaleMeasuredBean data) {
        if (mPresenter != null) {
            mPresenter.onGetData(data);
        }
    }

    @Override
    public void onGetStoreData(List<ScaleMeasuredBean> dataStore) {
        if (mPresenter != null) {
            mPresenter.onGetStoreData(dataStore);
        }
    }

    @Override
    public void onDeviceConnected() {
        // State 1 is sent only on the change from not connected to connected. Later matching
        // advertisements only set the decoder as the config adapter again.
        if (!isConnected && mPresenter != null) {
            mPresenter.onMeasureStateChange(1);
        }
        isConnected = true;

        DecoderAdapterManager
                .getInstance()
                .setConfigAdapter(mDecoder);
    }

    @Override
    public void onDeviceDisconnected() {
        // Cancels the timeout so it cannot run again before the service stops itself.
        mHandler.removeCallbacks(mConnectedOut);
        stopSelf();
    }

    @Override
    public void onError(String msg, int error) {
        if (mPresenter != null) {
            mPresenter.onError(msg, error);
        }
        // Every error ends the session after the presenter is told, including scan failures from
        // the receiver.
        stopSelf();
    }

    private BroadcastReceiver mScanReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            String id;
            switch (action) {
                case "action_scan_fail":
                    // Zero is the default when the extra is missing and is treated as no failure.
                    int type = intent.getIntExtra("extra_scan_fail_type", 0);
                    if (type != 0) {
                        onError("扫描广播秤失败", type);
                    }
                    break;
                case "action_device_appear":
                    ScanResult device = intent.getParcelableExtra("extra_device_appear");
                    if (device != null) {
                        // Without a scale MAC no advertisement can be matched, so the service
                        // reports check exception 1212 and stops.
                        if (mScale == null || TextUtils.isEmpty(mScale.getMac())) {
                            QNLogUtils.logAndWrite(TAG, "广播秤中的当前设备信息异常");
                            CheckException.sendCheckException(context, 1212);
                            stopSelf();
                            return;
                        }
                        // Exact String.equals comparison, so both MACs must use the same letter
                        // case and format.
                        if (device.getMac().equals(mScale.getMac())) {
                            onDeviceConnected();
                            byte[] data = device.getScanRecord().getBytes();
                            if (data != null && data.length > 0) {
                                // each advertisement from the scale extends the timeout
                                mHandler.removeCallbacks(mConnectedOut);
                                mHandler.postDelayed(mConnectedOut, 5000);
                                // Only non-empty payloads reach the decoder. For example, adverts
                                // at 0 s and 3 s with data move the timeout to 8 s.
                                mDecoder.decodeData(data);
                            }
                        }
                    }
                    break;
                case "action_stop_scan":
                    id = intent.getStringExtra("extra_scan_id");
                    // A stop of this scan counts as a disconnect only after a match. Before any
                    // match it is ignored and the pending timeout still ends the service.
                    if (id != null && id.equals(SCAN_ID)) {
                        if (isConnected) {
                            onDeviceDisconnected();
                        }
                    }
                    break;
                case "action_start_scan":
                    id = intent.getStringExtra("extra_scan_id");
                    if (id != null && id.equals(SCAN_ID)) {
                        onMeasureStateChange(5);
                        // First arming of the timeout: if no matching advertisement with data
                        // arrives within 5 s, the service stops.
                        mHandler.postDelayed(mConnectedOut, 5000);
                    }
                    break;
            }
        }
    };
}
