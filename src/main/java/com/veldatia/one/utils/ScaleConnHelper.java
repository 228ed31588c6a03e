/*
 * Runs a Bluetooth body-fat scale session through the QN BLE SDK. It scans for the saved scale,
 * matches it by MAC address, connects with a user profile and passes weight readings to a
 * ScaleScanListener. The constructor registers a connection-state listener and publishes the
 * newest instance through getInstance. startScan installs the discovery listener and starts
 * discovery; when the saved scale's MAC appears, scanning stops and a connect follows 150 ms
 * later, which also registers the data listener once. The isConnecting flag gates rescans, and
 * disconnects and connect errors post a new startScan so the cycle repeats.
 */
package com.veldatia.one.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import com.veldatia.core.app.AppManager;
import com.veldatia.core.util.BHToastUtil;
import com.veldatia.core.util.DateFormatUtils;
import com.veldatia.core.util.Helper;
import com.veldatia.core.util.LoggerHelper;
import com.veldatia.core.util.permission.BleUtil;
import com.veldatia.one.MyApplication;
import com.veldatia.one.app.common.ui.activity.BrowserActivity;
import com.veldatia.one.event.UnRegisterScaleEvent;
import com.veldatia.one.widgets.dialog.ScaleLocationDialog;
import com.belnofen.common_library.common.OnePreference;
import com.belnofen.common_library.common.UserRepository;
import com.belnofen.common_library.model.ScaleUserModel;
import com.veldatia.one.model.User;
import com.veldatia.one.model.WeightScale;
import com.belnofen.common_library.utils.AccountManager;
import com.belnofen.common_library.utils.NumberUtils;
import com.yolanda.health.qnblesdk.constant.CheckStatus;
import com.yolanda.health.qnblesdk.listener.QNBleConnectionChangeListener;
import com.yolanda.health.qnblesdk.listener.QNBleDeviceDiscoveryListener;
import com.yolanda.health.qnblesdk.listener.QNResultCallback;
import com.yolanda.health.qnblesdk.listener.QNScaleDataListener;
import com.yolanda.health.qnblesdk.out.QNBleApi;
import com.yolanda.health.qnblesdk.out.QNBleBroadcastDevice;
import com.yolanda.health.qnblesdk.out.QNBleDevice;
import com.yolanda.health.qnblesdk.out.QNBleKitchenDevice;
import com.yolanda.health.qnblesdk.out.QNScaleData;
import com.yolanda.health.qnblesdk.out.QNScaleStoreData;
import com.yolanda.health.qnblesdk.out.QNUser;

import de.greenrobot.event.EventBus;

import java.util.Date;
import java.util.List;

/**
 * 连接体脂秤
 * 进行蓝牙扫描，连接，数据监听
 */

public class ScaleConnHelper {
    private static final String TAG = "ScaleConnHelper";
    /**
     * Set at the end of each constructor call and never cleared in this class, so it points at the
     * most recently built helper.
     */
    private static ScaleConnHelper INSTANCE;

    /**
     * Every call into this interface is null-checked, because removeListener can detach it while
     * SDK events keep arriving.
     */
    public interface ScaleScanListener {
        void onComplete();

        /**
         * Receives 0 right after connecting, then each live unsteady weight plus 0.001. A live
         * reading of 0.0 therefore arrives as 0.001f and is distinct from the connect signal.
         */
        void showScaleConnect(float progress);

        void showScaleResult(QNScaleData qnScaleData);

        void disConnect();

        /**
         * Called only for a device named BH20F whose reported level lies between 0 and 20
         * inclusive.
         */
        void showLowPower(int powerValue);
    }

    /**
     * Written from SDK callbacks and from public calls. volatile makes a write in one thread
     * visible to the thread that next checks it in startScan.
     */
    private volatile boolean isConnecting = false;

    private Context mContext;
    private QNBleApi bleApi;
    private ScaleScanListener scaleScanListener;
    private User mUser;
    /**
     * Reloaded from preferences on every startScan. Discovery matching and stopConnect both read
     * its mac, so both depend on an earlier startScan having loaded a scale.
     */
    private WeightScale scale;
    /**
     * The no-argument Handler binds to the looper of the thread running the constructor, so posted
     * rescans and delayed connects run on that thread.
     */
    private Handler mHandler;

    private ScaleDataListener scaleDataListener;
    private DeviceDiscoveryListener discoveryListener;


    /**
     * Returns null until the first helper is constructed.
     */
    public static @Nullable ScaleConnHelper getInstance() {
        return INSTANCE;
    }

    /**
     * The user is read once here. createUserQNUser later builds the profile from this snapshot, so
     * later profile changes are not picked up by this instance.
     */
    public ScaleConnHelper(ScaleScanListener l) {
        Helper.simpleLog(TAG, "ScaleConnHelper初始化:" + this.toString());
        mContext = MyApplication.getContext();
        this.scaleScanListener = l;
        bleApi = QNBleApi.getInstance(mContext);
        mUser = UserRepository.getUser();
        mHandler = new Handler();
        discoveryListener = new DeviceDiscoveryListener();

        // The connection listener is registered before INSTANCE is published, so a helper obtained
        // from getInstance already has it in place.
        initBleConnectStatus();

        INSTANCE = this;
    }

    /**
     * Pending handler work is dropped first so a queued rescan or the delayed connect cannot fire
     * after the pause. Discovery then stops and the flag clears so a later startScan may run. A
     * connected scale stays connected; stopConnect handles that.
     */
    public void unRegisterAndPause() {
        mHandler.removeCallbacksAndMessages(null);
        stopScan();
        isConnecting = false;
    }

    /**
     * After this, SDK events are only logged, since each forward to the listener checks for null
     * first.
     */
    public void removeListener() {
        scaleScanListener = null;
    }

    /**
     * 开始扫描
     */
    public void startScan() {
        // Without a saved scale there is nothing to match discovered devices against, so no scan
        // starts.
        scale = OnePreference.getWeightScale();
        if (scale == null) return;
        // Keeps a rescan from starting while the SDK reports a connection in progress or in place.
        // The flag is cleared by a disconnect, a connect error, unRegisterAndPause,
        // notShowWithUnsteadyWeight or stopConnect's callback.
        if (isConnecting) return;
        // Registered on every start so discovery results reach DeviceDiscoveryListener.
        initDeviceDiscoveryListener();
        if (!hasBleFeature()) return;
        LoggerHelper.INSTANCE.showLog("连接体脂秤获取体重数据:startBleDeviceDiscovery#开始扫描蓝牙设备");
        // The result code is only logged; nothing here retries a failed start.
        bleApi.startBleDeviceDiscovery(new QNResultCallback() {
            @Override
            public void onResult(int code, String msg) {
                Helper.simpleLog(TAG, "scanResult, code = " + code + ", msg = " + msg);
            }
        });
    }

    /**
     * 连接体脂秤
     */
    private void connectDevice(QNBleDevice bleDevice) {
        // Set before connecting so readings from the new connection have a receiver. It is created
        // and registered only once per helper.
        initDataListener();
        if (!hasBleFeature()) return;
        LoggerHelper.INSTANCE.showLog("连接体脂秤获取体重数据:connectDevice#连接轻牛蓝牙设备");
        bleApi.connectDevice(bleDevice, createQNUser(), new QNResultCallback() {
            @Override
            public void onResult(int code, String msg) {
                LoggerHelper.INSTANCE.showLog("连接体脂秤获取体重数据:connectDevice#onResult#连接设备返回---" + msg);
                Helper.simpleLog(TAG, "连接设备返回:" + msg);
            }
        });
    }

    private void stopScan() {
        if (!hasBleFeature()) return;
        LoggerHelper.INSTANCE.showLog("连接体脂秤获取体重数据:stopBleDeviceDiscovery#停止扫描蓝牙设备");
        bleApi.stopBleDeviceDiscovery(new QNResultCallback() {
            @Override
            public void onResult(int code, String msg) {
                Helper.simpleLog(TAG, "stopScanResult, code = " + code + ", msg = " + msg);
            }
        });
    }

    /**
     * isConnecting clears only when the SDK answers the disconnect. If scale is still null,
     * reading its mac throws, the empty catch swallows it, and the flag is left unchanged.
     */
    public void stopConnect() {
        try {
            bleApi.disconnectDevice(scale.mac, new QNResultCallback() {
                @Override
                public void onResult(int code, String msg) {
                    isConnecting = false;
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * 创建轻牛用户对象
     */
    private QNUser createQNUser() {
        // A parent account measures for the scale user chosen in AccountManager. Otherwise the
        // logged-in user's own profile is used.
        if (AccountManager.isParent()) {
            return createParentQNUser();
        } else {
            return createUserQNUser();
        }
    }

    /**
     * 创建自己的轻牛user对象
     */
    private QNUser createUserQNUser() {
        // Sex 1 maps to male, 0 to female and any other value to an empty string. A birthday that
        // fails to parse falls back to the current date.
        String gender = 1 == mUser.getSex() ? "male" : mUser.getSex() == 0 ? "female" : "";
        Date birthday = DateFormatUtils.string2date(mUser.birthday, "yyyy-MM-dd");
        Date birthDate = birthday == null ? new Date() : birthday;
        LoggerHelper.INSTANCE.showLog("连接体脂秤获取体重数据:buildUser#创建用户");
        // The (int) cast drops any fractional part of the height, e.g. 172.6 becomes 172.
        QNUser qnUser = bleApi.buildUser(UserRepository.getUserKey(), (int) mUser.height, gender, birthDate, 0,
                new QNResultCallback() {
                    @Override
                    public void onResult(int code, String msg) {
                        LoggerHelper.INSTANCE.showLog("连接体脂秤获取体重数据:buildUser#onResult#创建用户信息返回----" + msg);
                        Helper.simpleLog(TAG, "创建用户信息返回:" + msg);
                    }
                });
        return qnUser;
    }

    /**
     * 创建孩子的轻牛user对象
     */
    private QNUser createParentQNUser() {
        ScaleUserModel scaleUserModel = AccountManager.getScaleUserModel();
        // With no scale user selected, the parent's own profile is used instead.
        if (scaleUserModel == null) {
            return createUserQNUser();
        }
        // Unlike createUserQNUser, every non-male value maps to female here.
        String gender = scaleUserModel.isMale() ? "male" : "female";
        Date birthday = DateFormatUtils.string2date(scaleUserModel.getBirthday(), "yyyy-MM-dd");
        Date birthDate = birthday == null ? new Date() : birthday;
        LoggerHelper.INSTANCE.showLog("连接体脂秤获取体重数据:buildUser#创建用户");
        QNUser qnUser = bleApi.buildUser(scaleUserModel.getRole_user_key(),
                NumberUtils.safeParseInt(scaleUserModel.getHeight()),
                gender, birthDate, 0, new QNResultCallback() {
                    @Override
                    public void onResult(int code, String msg) {
                        LoggerHelper.INSTANCE.showLog("连接体脂秤获取体重数据:buildUser#onResult#创建用户信息返回----" + msg);
                        Helper.simpleLog(TAG, "创建用户信息返回:" + msg);
                    }
                });
        return qnUser;
    }

    /**
     * 初始化设备扫描监听
     */
    private void initDeviceDiscoveryListener() {
        if (!hasBleFeature()) return;
        // Reused across scans, so registering it again does not replace it with a new object.
        if (discoveryListener == null) {
            discoveryListener = new DeviceDiscoveryListener();
        }
        LoggerHelper.INSTANCE.showLog("连接体脂秤获取体重数据:setBleDeviceDiscoveryListener#设置扫描回调对象");
        bleApi.setBleDeviceDiscoveryListener(discoveryListener);
    }

    /**
     * 体脂秤测量数据监听
     */
    private void initDataListener() {
        if (!hasBleFeature()) return;
        // The null check makes registration happen once. Later connects reuse the same listener,
        // which the log of its identity helps confirm.
        if (scaleDataListener == null) {
            scaleDataListener = new ScaleDataListener();
            LoggerHelper.INSTANCE.showLog("连接体脂秤获取体重数据:setDataListener#设置数据监听ScaleDataListener:" + scaleDataListener.toString());
            bleApi.setDataListener(scaleDataListener);
        }
    }


    /**
     * 初始化蓝牙连接状态监听
     */
    private void initBleConnectStatus() {
        if (!hasBleFeature()) return;
        LoggerHelper.INSTANCE.showLog("连接体脂秤获取体重数据:setBleConnectionChangeListener#设置蓝牙连接变化监听器");
        bleApi.setBleConnectionChangeListener(new QNBleConnectionChangeListener() {
            @Override
            public void onConnecting(final QNBleDevice bleDevice) {
                LoggerHelper.INSTANCE.showLog("连接体脂秤获取体重数据:QNBleConnectionChangeListener#onConnecting#正在连接------"
                        + "deviceName = " + bleDevice.getName() + ", "
                        + "deviceMac = " + bleDevice.getMac() + ", "
                        + "ModeId = " + bleDevice.getModeId());
                // Set as soon as the SDK starts connecting, so startScan refuses to rescan during
                // the attempt.
                isConnecting = true;
            }

            @Override
            public void onConnected(final QNBleDevice bleDevice) {
                LoggerHelper.INSTANCE.showLog("连接体脂秤获取体重数据:QNBleConnectionChangeListener#onConnected#已连接------"
                        + "deviceName = " + bleDevice.getName() + ", "
                        + "deviceMac = " + bleDevice.getMac() + ", "
                        + "ModeId = " + bleDevice.getModeId());
                Helper.simpleLog(TAG, "onConnected");
                if (scaleScanListener != null) {
                    // 0 tells the UI a connection exists before any weight has arrived.
                    scaleScanListener.showScaleConnect(0f);
                }
                isConnecting = true;
            }

            @Override
            public void onServiceSearchComplete(QNBleDevice bleDevice) {
                LoggerHelper.INSTANCE.showLog("连接体脂秤获取体重数据:QNBleConnectionChangeListener#onServiceSearchComplete");
            }

            @Override
            public void onDisconnecting(QNBleDevice bleDevice) {
                LoggerHelper.INSTANCE.showLog("连接体脂秤获取体重数据:QNBleConnectionChangeListener#onDisconnecting#正在断开连接");
                Helper.simpleLog(TAG, "onDisconnecting");
            }

            @Override
            public void onDisconnected(QNBleDevice bleDevice) {
                LoggerHelper.INSTANCE.showLog("连接体脂秤获取体重数据:QNBleConnectionChangeListener#onDisconnecting#断开连接");

                Helper.simpleLog(TAG, "onDisconnected");
                if (scaleScanListener != null) {
                    scaleScanListener.disConnect();
                }
                // Posting defers startScan until this callback has returned. If both run on the
                // handler's thread, isConnecting has been cleared below by then. A direct call
                // here would still see the flag true and return without scanning.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        startScan();
                    }
                });
                isConnecting = false;
            }

            @Override
            public void onConnectError(QNBleDevice bleDevice, int errorCode) {
                Helper.simpleLog(TAG, "onConnectError");
                // Only the timeout error shows a toast; other error codes reach the rescan
                // silently.
                if (errorCode == CheckStatus.ERROR_BLE_CONNECT_OVERTIME.getCode()) {
                    BHToastUtil.show("连接设备超时");
                }
                // Cleared before the rescan is posted, so the posted startScan passes its
                // isConnecting guard.
                isConnecting = false;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        startScan();
                    }
                });
            }
        });
    }

    /**
     * Clears the flag so the next startScan may proceed and tells the listener the session is
     * complete. The scale itself is not disconnected here.
     */
    public void notShowWithUnsteadyWeight() {
        isConnecting = false;
        if (scaleScanListener != null) {
            scaleScanListener.onComplete();
        }
    }

    /**
     * 轻牛sdk，扫描监听
     */
    class DeviceDiscoveryListener implements QNBleDeviceDiscoveryListener {

        @Override
        public void onDeviceDiscover(final QNBleDevice bleDevice) {
            LoggerHelper.INSTANCE.showLog("连接体脂秤获取体重数据:QNBleDeviceDiscoveryListener#onDeviceDiscover扫描到蓝牙设备，保存设备信息到本地---"
                    + "deviceName = " + bleDevice.getName() + ", "
                    + "deviceMac = " + bleDevice.getMac() + ", "
                    + "ModeId = " + bleDevice.getModeId());
            // Any device other than the saved scale is ignored and scanning continues.
            if (scale == null || !bleDevice.getMac().equals(scale.mac)) {
                return;
            }
            // Discovery stops before connecting. The connect runs 150 ms later on the handler, and
            // unRegisterAndPause cancels it if called within that window.
            stopScan();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    connectDevice(bleDevice);
                }
            }, 150);
        }

        @Override
        public void onKitchenDeviceDiscover(QNBleKitchenDevice kitchenDevice) {

        }

        @Override
        public void onBroadcastDeviceDiscover(QNBleBroadcastDevice broadcastDevice) {

        }

        @Override
        public void onStartScan() {
            LoggerHelper.INSTANCE.showLog("连接体脂秤获取体重数据:QNBleDeviceDiscoveryListener#onStartScan#开始扫描");
            Helper.simpleLog(TAG, "onStartScan");
        }

        @Override
        public void onStopScan() {
            LoggerHelper.INSTANCE.showLog("连接体脂秤获取体重数据:QNBleDeviceDiscoveryListener#onStopScan#停止扫描");
            Helper.simpleLog(TAG, "onStopScan");
        }

        @Override
        public void onScanFail(int code) {
            LoggerHelper.INSTANCE.showLog("连接体脂秤获取体重数据:QNBleDeviceDiscoveryListener#onScanFail#扫描错误--code:" + code);

            // The context comes from the application at construction. If it is null, the failure
            // is only logged.
            if (mContext == null) return;
            // Code 6 opens a bundled HTML page in BrowserActivity. Code 7 shows
            // ScaleLocationDialog over the current activity, when there is one, and always posts
            // UnRegisterScaleEvent. Any other code is shown to the user in a toast.
            if (code == 6) {
                BrowserActivity.comeOnBaby(mContext, "", "file:///android_asset/html/bind_error.html");
            } else if (code == 7) {
                Activity activity = AppManager.getAppManager().currentActivity();
                if (activity != null) {
                    new ScaleLocationDialog().show(activity, ((FragmentActivity) activity).getSupportFragmentManager());
                }
                EventBus.getDefault().post(new UnRegisterScaleEvent());
            } else {
                BHToastUtil.show("扫描失败，错误码: " + code);
            }
        }
    }

    /**
     * 轻牛sdk，测量数据监听
     */
    class ScaleDataListener implements QNScaleDataListener {

        @Override
        public void onGetUnsteadyWeight(QNBleDevice bleDevice, double weight) {
            LoggerHelper.INSTANCE.showLog("连接体脂秤获取体重数据:QNScaleDataListener#onGetUnsteadyWeight#收到秤上传的实时重量" + "weight:" + weight);
            Helper.simpleLog(TAG, "onGetUnsteadyWeight, weight = " + weight + "------" + ScaleConnHelper.this.toString());
            if (scaleScanListener != null) {
                // Adding 0.001 keeps a real reading of zero apart from the 0 sent on connect, e.g.
                // 0.0 becomes 0.001f and 62.5 becomes about 62.501f.
                scaleScanListener.showScaleConnect((float) weight + 0.001f);
            }
        }

        @Override
        public void onGetScaleData(final QNBleDevice bleDevice, final QNScaleData data) {
            LoggerHelper.INSTANCE.showLog("连接体脂秤获取体重数据:QNScaleDataListener#onGetScaleData#获取到了实时的稳定测量数据，更新界面数据");
            Helper.simpleLog(TAG, "onGetScaleData");
            if (scaleScanListener != null) {
                // The full measurement goes to the listener. isConnecting stays true until
                // notShowWithUnsteadyWeight, a disconnect or stopConnect clears it.
                scaleScanListener.showScaleResult(data);
            }
        }

        @Override
        public void onScaleStateChange(QNBleDevice bleDevice, int scaleState) {

        }

        @Override
        public void onGetStoredScale(QNBleDevice bleDevice, List<QNScaleStoreData> storedDataList) {
            // Stored offline readings are only logged and are not forwarded to the listener.
            Helper.simpleLog(TAG, "onGetStoredScale");
        }

        @Override
        public void onGetElectric(QNBleDevice bleDevice, int electric) {
            LoggerHelper.INSTANCE.showLog("连接体脂秤获取体重数据:QNScaleDataListener#onGetElectric#获取电量");
            // Both bounds are inclusive: a level of 20 or 0 is reported, while 21 or -1 is not.
            // Other device names never trigger the callback.
            if ("BH20F".equals(bleDevice.getName()) && electric <= 20 && electric >= 0) {
                if (scaleScanListener != null) {
                    scaleScanListener.showLowPower(electric);
                }
            }
        }

        @Override
        public void onScaleEventChange(QNBleDevice bleDevice, int eventCode) {

        }

    }

    /**
     * Every SDK call except stopConnect's disconnect passes through this check, so a device
     * without Bluetooth LE support makes those calls return without effect.
     */
    private boolean hasBleFeature() {
        return bleApi != null && BleUtil.hasBleFeature(mContext);
    }

}
