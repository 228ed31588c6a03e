/*
 * Binds a Bluetooth body-fat scale through one of two SDKs: QNBleApi when the scale-type extra is
 * SCALE_TYPE_YOLANDA, or PPScale when it is SCALE_TYPE_LEFU. onResume starts scanning and onPause
 * stops it, so scanning runs only while the screen is in front. On the QNBleApi path, a
 * Bluetooth-state receiver registered in onStart and removed in onStop restarts the scan one
 * second after Bluetooth turns on. When either SDK reports a device, it is saved as the weight
 * scale and refresh events go out on EventBus. After a short delay the activity sets RESULT_OK,
 * opens ScaleBindSuccessActivity at most once and finishes, while a looping animation cycles
 * through four measuring tips.
 */
package com.veldatia.one.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veldatia.core.app.AppManager;
import com.veldatia.core.database.AccountPreference;
import com.veldatia.core.util.AppUtils;
import com.veldatia.core.util.BHToastUtil;
import com.veldatia.core.util.Helper;
import com.veldatia.core.util.LoggerHelper;
import com.veldatia.core.util.SpanUtils;
import com.veldatia.core.util.permission.BleUtil;
import com.veldatia.core.util.permission.DialogHelper;
import com.veldatia.core.util.permission.PermissionDialogCallback;
import com.veldatia.one.R;
import com.veldatia.one.app.common.ui.activity.BrowserActivity;
import com.veldatia.one.event.FatRefreshEvent;
import com.veldatia.one.ui.dialog.ConfigureWiFiDialog;
import com.veldatia.one.utils.scale.PPScaleHelper;
import com.veldatia.one.widgets.dialog.ScaleLocationDialog;
import com.veldatia.one.widgets.widget.WidgetManager;
import com.belnofen.common_library.common.OnePreference;
import com.belnofen.common_library.common.UserRepository;
import com.veldatia.one.event.RefreshScaleEvent;
import com.veldatia.one.model.User;
import com.veldatia.one.model.WeightScale;
import com.belnofen.common_library.utils.ViewUtils;
import com.veldatia.one.widgets.swipeback.SwipeBackActivity;
import com.peng.ppscale.business.ble.PPScale;
import com.peng.ppscale.business.ble.listener.ProtocalFilterImpl;
import com.peng.ppscale.vo.PPDeviceModel;
import com.skyfishjy.library.RippleBackground;
import com.umeng.analytics.MobclickAgent;
import com.yolanda.health.qnblesdk.listener.QNBleDeviceDiscoveryListener;
import com.yolanda.health.qnblesdk.listener.QNResultCallback;
import com.yolanda.health.qnblesdk.out.QNBleApi;
import com.yolanda.health.qnblesdk.out.QNBleBroadcastDevice;
import com.yolanda.health.qnblesdk.out.QNBleDevice;
import com.yolanda.health.qnblesdk.out.QNBleKitchenDevice;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

public class ScaleBindActivity extends SwipeBackActivity {
    /**
     * Request code that callers get back in onActivityResult when they use either start overload.
     */
    public static final  int    REQUEST_BIND      = 1;
    public static final  String EXTRA_SCALE_TYPE  = "extra_scale_type";
    /**
     * Values for EXTRA_SCALE_TYPE. Any other value, including the default 0 when the extra is
     * missing, matches neither scan branch, so nothing is scanned.
     */
    public static final  int    SCALE_TYPE_YOLANDA = 100;
    public static final  int    SCALE_TYPE_LEFU    = 200;
    /**
     * Key used twice: in the launching intent it carries a device-type string, and in the result
     * intent of the QNBleApi path it carries the discovered QNBleDevice.
     */
    public static final  String DEVICE             = "device";
    private static final String TAG                = "ScaleBindActivity";

    @BindView(R.id.ripple)  RippleBackground ripple;
    @BindView(R.id.tv_measure_tip) TextView tvMeasureTip;
    @BindView(R.id.tv_bind_tips) TextView   tv_bind_tips;
    /**
     * Shown in order by showMeasureTips through tipIndex % 4, so the array must keep exactly four
     * entries unless that modulus changes with it.
     */
    private String[] measureTips = {"不要把秤放在地毯上", "请光着脚站在秤上", "双腿分开", "身体不要摇晃"};

    private AnimatorSet      animatorSet;
    private ObjectAnimator   objectAnimator;
    private QNBleApi         bleApi;
    private User             mUser;
    private PPScale          ppScale;
    /**
     * Created on the main thread, so delayed runnables run on the UI thread, where setResult and
     * finish are called.
     */
    private Handler          mHandler   = new Handler();
    private int              scaleType;
    /**
     * Grows by one per tip cycle, and the modulo in showMeasureTips keeps the lookup in range.
     */
    private int              tipIndex   = 0;
    /**
     * Both PPScale callbacks lead to the same bind method, and an SDK may report more than once
     * before finish takes effect. This flag keeps the success screen from opening twice.
     */
    private boolean          isBindSuccess = false;

    private BroadcastReceiver mBleReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra yields 0, which matches no case, so such broadcasts are ignored.
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
            switch (state) {
                case BluetoothAdapter.STATE_ON:
                    // Only STATE_ON restarts scanning, one second later; turning-on, turning-off
                    // and off states do nothing.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startScan();
                        }
                    }, 1000);
                    break;
            }
        }
    };

    /**
     * Puts no device type in the intent, so the BHEASY2021 checks in onCreate and
     * bindLeFuScaleSuccess cannot match.
     */
    public static void start(Activity activity, int scaleType) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, ScaleBindActivity.class);
        intent.putExtra(EXTRA_SCALE_TYPE, scaleType);
        activity.startActivityForResult(intent, REQUEST_BIND);
    }

    /**
     * deviceType is stored in the saved WeightScale on the PPScale path and compared with
     * "BHEASY2021" for the first-bind hint.
     */
    public static void start(Activity activity, int scaleType,String deviceType) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, ScaleBindActivity.class);
        intent.putExtra(EXTRA_SCALE_TYPE, scaleType);
        intent.putExtra(DEVICE, deviceType);
        activity.startActivityForResult(intent, REQUEST_BIND);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scale_bind);
        // Must follow setContentView, because the binding looks up the views under the window's
        // decor view.
        ButterKnife.bind(this);
        mUser = UserRepository.getUser();

        scaleType = getIntent().getIntExtra(EXTRA_SCALE_TYPE, 0);
        if (scaleType == SCALE_TYPE_YOLANDA) {
            // Only this branch creates bleApi. scanYolandaScale and stopScanYolandaScale
            // dereference it, and they are reached only when scaleType is SCALE_TYPE_YOLANDA.
            bleApi = QNBleApi.getInstance(this);
            initYolandaDeviceDiscoveryListener();
        }

        String deviceType = getStringExtra(DEVICE);
        // The self-weight hint is shown until the first successful bind of this device type, which
        // sets "is_bind_bheasy2021" in bindLeFuScaleSuccess.
        if (TextUtils.equals("BHEASY2021", deviceType)) {
            boolean isBindBhEasy2021 = AccountPreference.INSTANCE.getBooleanValue("is_bind_bheasy2021", false);
            if (!isBindBhEasy2021) {
                tv_bind_tips.setText(new SpanUtils()
                        .appendImage(R.drawable.ic_smallic_notice, 2)
                        .append(" 首次将秤放置在地面时，秤面会显示秤的自重(1.25kg);请耐心等待10秒，数字消失后即可上秤测量")
                        .create());
                tv_bind_tips.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Started here and stopped in onStop, so the ripple runs only while the activity is
        // visible.
        ripple.startRippleAnimation();
        showMeasureTips();

        if (scaleType == SCALE_TYPE_YOLANDA) {
            // Registered only for the QNBleApi path; onStop unregisters under the same condition,
            // which keeps the pair balanced.
            registerReceiver(
                    mBleReceiver,
                    new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));

            // Suggests enabling location services when they are off, unless the user has set
            // "do_not_remind_again".
            if (ctx != null && !AppUtils.isLocServiceEnable(ctx) && !UserRepository.getBooleanValue("do_not_remind_again")) {
                new ScaleLocationDialog().show(this, getSupportFragmentManager());
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the Bluetooth-enable request or the
        // location settings screen, so scanning picks up again after each.
        startScan();
    }

    private void showOpenBleMsg() {
        ViewUtils.showOpenBleMsg(this);
    }

    // 扫描
    private void startScan() {
        if (scaleType == SCALE_TYPE_YOLANDA) {
            scanYolandaScale();
        } else if (scaleType == SCALE_TYPE_LEFU) {
            scanLFScale();
        }
    }

    private void scanLFScale() {
        // When Bluetooth is off, only a dialog is shown. The scan itself starts on the next
        // onResume, after the user comes back from the enable request.
        if (BleUtil.isBleOpen()) {
            startCanLFScale();
        } else {
            DialogHelper.INSTANCE.showDialog(this,
                    "蓝牙\n\n绑定体脂秤需要手机\"蓝牙\"权限，是蓝牙连接基础权限，是否前往设置？",
                    new PermissionDialogCallback() {
                        @Override
                        public void onGranted() {
                        }

                        @Override
                        public void clickCancel() {
                        }

                        @Override
                        public void clickOk() {
                            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                            // onActivityResult does nothing with request code 2; the rescan comes
                            // from onResume.
                            activity.startActivityForResult(intent, 2);
                        }
                    }, false, "残忍拒绝", "前往开启");
        }
    }

    private void startCanLFScale() {
        LoggerHelper.INSTANCE.showLog("开始扫描乐福体脂称");
        // One PPScale is built per activity and reused across pause and resume. Both the lock-data
        // and the process-data callbacks end in bindLeFuScaleSuccess, so either kind of reading
        // completes the bind.
        if (ppScale == null) {
            ProtocalFilterImpl filter = new ProtocalFilterImpl();
            filter.setPPLockDataInterface(((ppBodyBaseModel, ppDeviceModel) ->
                    bindLeFuScaleSuccess(ppDeviceModel)));
            filter.setPPProcessDateInterface(((ppBodyBaseModel, ppDeviceModel) ->
                    bindLeFuScaleSuccess(ppDeviceModel)));
            ppScale = new PPScale.Builder(this)
                    .setProtocalFilterImpl(filter)
                    .setBleOptions(PPScaleHelper.getBleOptions())
                    .setUserModel(PPScaleHelper.getBleUserModel())
                    .build();
        }

        if (ppScale != null) {
            ppScale.startSearchBluetoothScaleWithMacAddressList();
        }
    }

    private void bindLeFuScaleSuccess(PPDeviceModel deviceModel) {
        if (deviceModel != null) {
            String deviceType = getStringExtra(DEVICE);
            // The saved scale takes its name and MAC from the SDK's device model and its type from
            // the launch intent.
            final WeightScale weightScale = new WeightScale(deviceModel.getDeviceName(), deviceModel.getDeviceMac(),
                    deviceType);
            OnePreference.setWeightScale(weightScale);
            WidgetManager.refreshToolsWidget(ScaleBindActivity.this);
            EventBus.getDefault().post(new FatRefreshEvent());

            stopScanLFScale();

            // After 50 ms the runnable refreshes the scale list and sets the result. Guarded by
            // isBindSuccess, it may offer Wi-Fi setup, marks the BHEASY2021 first bind and opens
            // the success screen.
            mHandler.postDelayed(() -> {
                // 创建秤后刷新秤列表
                EventBus.getDefault().post(new RefreshScaleEvent());

                setResult(RESULT_OK);
                if (!isBindSuccess) {
                    // The Wi-Fi dialog is shown on the activity from preTwoActivity rather than on
                    // this one, because this one finishes right after. That activity must be an
                    // AppCompatActivity to supply a fragment manager.
                    Activity preActivity = AppManager.getAppManager().preTwoActivity();
                    if (weightScale.isWifiScale() && preActivity != null && preActivity instanceof AppCompatActivity) {
                        ConfigureWiFiDialog wiFiDialog = new ConfigureWiFiDialog();
                        wiFiDialog.show(preActivity, ((AppCompatActivity) preActivity).getSupportFragmentManager(),
                                "ConfigureWiFiDialog");
                    }

                    if (TextUtils.equals("BHEASY2021", deviceType)) {
                        AccountPreference.INSTANCE.setValue("is_bind_bheasy2021", true);
                    }
                    ScaleBindSuccessActivity.start(activity);
                    isBindSuccess = true;
                }
                // Runs even when isBindSuccess was already set, so a repeated callback still
                // closes the screen.
                finish();
            }, 50);
        }
    }

    private void stopScanLFScale() {
        LoggerHelper.INSTANCE.showLog("停止扫描乐福体脂称");
        // Null when startCanLFScale never ran, for example while Bluetooth stayed off.
        if (ppScale != null) {
            ppScale.disConnect();
            ppScale.stopSearch();
        }
    }


    private void scanYolandaScale() {
        LoggerHelper.INSTANCE.showLog("开始扫描云康宝体脂称");
        // Discovered devices arrive through the DeviceDiscoveryListener set in onCreate; this
        // callback only logs the start result.
        bleApi.startBleDeviceDiscovery(new QNResultCallback() {
            @Override
            public void onResult(int code, String msg) {
                LoggerHelper.INSTANCE.showLog(
                        "绑定体脂称界面:startBleDeviceDiscovery#onResult---code=" + code + ", msg = " + msg);
                Helper.simpleLog(TAG, "scanResult, code = " + code + ", msg = " + msg);
            }
        });
    }

    private void stopScanYolandaScale() {
        LoggerHelper.INSTANCE.showLog("停止扫描云康宝体脂称");
        LoggerHelper.INSTANCE.showLog("绑定体脂称界面:stopBleDeviceDiscovery#停止扫描蓝牙设备");
        bleApi.stopBleDeviceDiscovery(new QNResultCallback() {
            @Override
            public void onResult(int code, String msg) {
                LoggerHelper.INSTANCE.showLog(
                        "绑定体脂称界面:stopBleDeviceDiscovery#onResult, code = " + code + ", msg = " + msg);
                Helper.simpleLog(TAG, "stopScanResult, code = " + code + ", msg = " + msg);
            }
        });
    }

    private void scanFail(int errorCode) {
        // Codes 6 and 7 get their own handling: 6 opens the bundled bind_error.html in
        // BrowserActivity, and 7 offers the location settings. Every other code shows a toast with
        // the number.
        if (errorCode == 6) {
            BrowserActivity.comeOnBaby(activity, "", "file:///android_asset/html/bind_error.html");
            return;
        }
        if (errorCode == 7) {
            // 提示打开位置服务
            new AlertDialog.Builder(this).setMessage("为保证体脂秤正常连接，请打开手机的位置服务。")
                    .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivityForResult(intent, 2312);
                        }
                    })
                    .setNegativeButton("取消", null)
                    .show();
            return;
        }
        BHToastUtil.show("扫描失败，错误码: " + errorCode);
    }

    // 添加设备
    public void onDeviceDiscover(QNBleDevice device) {
        // The device name fills both the name and the device-type slot of WeightScale.
        WeightScale weightScale = new WeightScale(device.getName(), device.getMac(), device.getName());

        LoggerHelper.INSTANCE.showLog(
                "绑定体脂称界面:QNBleDeviceDiscoveryListener#onDeviceDiscover扫描到蓝牙设备，保存设备信息到本地---deviceName = " + device.getName() +
                        ", deviceMac = " + device.getMac() + ", ModeId = " + device.getModeId());

        // The scale is saved and the scan stopped at once; posting the device, setting the result
        // and finishing wait one second.
        OnePreference.setWeightScale(weightScale);
        WidgetManager.refreshToolsWidget(ScaleBindActivity.this);
        stopScanYolandaScale();
        MobclickAgent.onEvent(activity, "finish_bind_scale");
        EventBus.getDefault().post(new FatRefreshEvent());

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The device is posted on EventBus and also returned to the caller under DEVICE in
                // the result intent.
                EventBus.getDefault().post(device);
                Intent intent = new Intent();
                intent.putExtra(DEVICE, device);
                setResult(RESULT_OK, intent);
                if (!isBindSuccess) {
                    ScaleBindSuccessActivity.start(activity);
                    isBindSuccess = true;
                }
                finish();
            }
        }, 1000);
    }

    private void initYolandaDeviceDiscoveryListener() {
        LoggerHelper.INSTANCE.showLog("绑定体脂称界面:setBleDeviceDiscoveryListener#设置扫描回调对象");
        // The listener holds the activity only weakly, so the SDK object keeps no destroyed
        // activity alive. Callbacks that arrive after collection are dropped.
        bleApi.setBleDeviceDiscoveryListener(new DeviceDiscoveryListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Mirrors startScan in onResume, so neither SDK keeps scanning while the screen is paused.
        if (scaleType == SCALE_TYPE_YOLANDA) {
            stopScanYolandaScale();
        } else if (scaleType == SCALE_TYPE_LEFU) {
            stopScanLFScale();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (scaleType == SCALE_TYPE_YOLANDA) {
            // Must match the registration in onStart, since unregistering a receiver that was
            // never registered throws IllegalArgumentException.
            unregisterReceiver(mBleReceiver);
        }

        ripple.stopRippleAnimation();
        if (animatorSet != null) {
            // Listeners are removed before end(). end() fires onAnimationEnd, which would
            // otherwise start the next animator and restart the tip loop after the screen stopped.
            animatorSet.removeAllListeners();
            animatorSet.end();
        }
        if (objectAnimator != null) {
            objectAnimator.removeAllListeners();
            objectAnimator.end();
        }
    }

    /**
     * One cycle fades the tip in over 1600 ms while it rises 20 px, hides it, snaps it back over
     * 100 ms, then shows the next tip. For example, tipIndex 5 shows measureTips[1]. Each call
     * replaces animatorSet and objectAnimator, so onStop always ends the latest pair.
     */
    private void showMeasureTips() {
        tvMeasureTip.setAlpha(0);
        tvMeasureTip.setText(measureTips[tipIndex % 4]);
        tvMeasureTip.setVisibility(View.VISIBLE);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(tvMeasureTip, "alpha", 0, 1);
        ObjectAnimator translate = ObjectAnimator.ofFloat(tvMeasureTip, "translationY", 0, -20);
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(alpha, translate);
        animatorSet.setDuration(1600);
        animatorSet.start();
        objectAnimator = ObjectAnimator.ofFloat(tvMeasureTip, "translationY", -20, 0);
        objectAnimator.setDuration(100);
        // Attached right after start(), long before the 1600 ms run ends, so it still fires for
        // this run.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                tvMeasureTip.setVisibility(View.INVISIBLE);
                objectAnimator.start();
            }
        });
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                tipIndex++;
                showMeasureTips();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Static, so it holds no implicit reference to the activity, only the WeakReference.
     */
    private static class DeviceDiscoveryListener implements QNBleDeviceDiscoveryListener {

        WeakReference<ScaleBindActivity> weakReference;

        DeviceDiscoveryListener(ScaleBindActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void onDeviceDiscover(QNBleDevice device) {
            ScaleBindActivity activity = weakReference.get();
            if (activity != null) {
                activity.onDeviceDiscover(device);
            }
        }

        @Override
        public void onStartScan() {
            LoggerHelper.INSTANCE.showLog("绑定体脂称界面:QNBleDeviceDiscoveryListener#onStartScan#开始扫描");
        }

        @Override
        public void onStopScan() {
            LoggerHelper.INSTANCE.showLog("绑定体脂称界面:QNBleDeviceDiscoveryListener#onStopScan#停止扫描");
        }

        @Override
        public void onScanFail(int errorCode) {
            LoggerHelper.INSTANCE.showLog("绑定体脂称界面:QNBleDeviceDiscoveryListener#onScanFail#扫描错误--code:" + errorCode);

            // Null once the activity has been collected, in which case the error is dropped.
            ScaleBindActivity activity = weakReference.get();
            if (activity != null) {
                activity.scanFail(errorCode);
            }
        }

        /**
         * Broadcast and kitchen devices are ignored; only onDeviceDiscover leads to a bind.
         */
        @Override
        public void onBroadcastDeviceDiscover(QNBleBroadcastDevice device) {
        }

        @Override
        public void onKitchenDeviceDiscover(QNBleKitchenDevice device) {
        }
    }
}
