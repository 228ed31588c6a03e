/*
 * Wraps the Cling band SDK behind one shared instance. It starts the SDK, scans for bands,
 * registers and deregisters a band, triggers data syncs and works out whether the user has a band
 * bound. Each result meant for a caller is re-posted through a Handler and handed to the single
 * listener currently set for that operation, which may be null. Binding state (clingId, source and
 * a connection flag) lives in OnePreference and is shared with the server through RecordApi, and
 * register and deregister also post EventBus events so other code can refresh. The connection flag
 * and device info only change after initClingSDK has installed the SDK's data and connection
 * listeners.
 */
package com.veldatia.one.utils;

import com.veldatia.core.util.Helper;
import com.veldatia.core.util.DataUtils;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.veldatia.one.MyApplication;
import com.belnofen.common_library.common.OnePreference;
import com.belnofen.common_library.common.UserRepository;
import com.veldatia.one.event.BandTypeEvent;
import com.veldatia.one.event.RefreshClingSmartBand;
import com.veldatia.core.http.JsonCallback;
import com.veldatia.one.http.api.RecordApi;
import com.veldatia.one.model.User;
import com.veldatia.one.model.UserBindSmartHardware;
import com.tortavia.clingsdk.ClingSdk;
import com.tortavia.clingsdk.bleservice.BluetoothDeviceInfo;
import com.tortavia.clingsdk.devicemodel.PERIPHERAL_DEVICE_INFO_CONTEXT;
import com.tortavia.clingsdk.devicemodel.PERIPHERAL_USER_PROFILE;
import com.tortavia.clingsdk.listener.OnBleListener;
import com.tortavia.clingsdk.listener.OnNetworkListener;
import com.tortavia.clingsdk.model.DayTotalDataModel;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TreeSet;

import org.json.JSONObject;

/**
 * Cling 管理类。
 *
 */
public class ClingManager {

    /**
     * Last device info the SDK reported on connection. It is static and shared, stays null until
     * onDeviceInfoReceived runs, and is read when registering and when pushing the user profile.
     */
    private static PERIPHERAL_DEVICE_INFO_CONTEXT mDeviceInfo = null;

    /**
     * Created in the private constructor, so it is bound to the Looper of the thread that first
     * calls getInstance, and every listener callback below runs on that thread.
     */
    private Handler mHandler;
    /**
     * Each listener slot holds at most one listener. Adding one replaces the previous listener and
     * removing sets the slot to null, which every posted runnable checks before calling.
     */
    private OnInitClingSDKListener onInitClingSDKListener;
    private OnScanClingDeviceListener onScanClingDeviceListener;
    private OnRegisterClingDeviceListener onRegisterClingDeviceListener;
    private OnDeregisterClingDeviceListener onDeregisterClingDeviceListener;
    private OnClingDataSyncListener onClingDataSyncListener;

    /**
     * Holder idiom: class initialization builds the instance lazily and only once, on the first
     * getInstance call.
     */
    private static class ClingManagerHolder {
        public static final ClingManager INSTANCE = new ClingManager();
    }

    private ClingManager() {
        mHandler = new Handler();
    }

    public static ClingManager getInstance() {
        return ClingManagerHolder.INSTANCE;
    }

    public void addInitClingSDKListener(OnInitClingSDKListener listener) {
        onInitClingSDKListener = listener;
    }

    public void removeInitClingSDKListener() {
        onInitClingSDKListener = null;
    }

    public void addScanClingDeviceListener(OnScanClingDeviceListener listener) {
        onScanClingDeviceListener = listener;
    }

    public void removeScanClingDeviceListener() {
        onScanClingDeviceListener = null;
    }

    public void addRegisterClingDeviceListener(OnRegisterClingDeviceListener listener) {
        onRegisterClingDeviceListener = listener;
    }

    public void removeRegisterClingDeviceListener() {
        onRegisterClingDeviceListener = null;
    }

    public void addDeregisterClingDeviceListener(OnDeregisterClingDeviceListener listener) {
        onDeregisterClingDeviceListener = listener;
    }

    public void removeDeregisterClingDeviceListener() {
        onDeregisterClingDeviceListener = null;
    }

    public void addClingDataSyncListener(OnClingDataSyncListener listener) {
        onClingDataSyncListener = listener;
    }

    public void removeClingDataSyncListener() {
        onClingDataSyncListener = null;
    }

    /**
     * 初始化 Cling SDK。
     *
     * @param context a Context.
     */
    public void initClingSDK(Context context) {
        String appKey = "YOUR_CLING_APP_KEY";
        String appSecret = "YOUR_CLING_APP_SECRET";

        // Success and failure both reach onInitClingSDKListener on the handler thread. The field
        // is read when the runnable runs, so a listener removed in between is not called.
        ClingSdk.init(context, appKey, appSecret, new OnNetworkListener() {
            @Override
            public void onSucceeded(Object callInfo, Object response) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (onInitClingSDKListener != null) {
                            onInitClingSDKListener.onInitSucceed();
                        }
                    }
                });
            }

            @Override
            public void onFailed(final int errorCode, final String errorString) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (onInitClingSDKListener != null) {
                            onInitClingSDKListener.onInitFailed(errorCode, errorString);
                        }
                    }
                });
            }
        });
        // These listeners are installed as soon as init is requested, not after it succeeds. They
        // keep the connection flag and mDeviceInfo current.
        ClingSdk.setBleDataListener(mBleDataListener);
        ClingSdk.setDeviceConnectListener(mDeviceConnectedListener);
    }

    /**
     * 扫描 Cling 设备。
     */
    public void scanClingDevice() {
        // Null or empty scan updates are dropped. The listener is null-checked before posting and
        // again inside the runnable.
        ClingSdk.startScan(600000, new OnBleListener.OnScanDeviceListener() {
            @Override
            public void onBleScanUpdated(Object o) {
                if (o != null) {
                    // Unchecked cast: the SDK delivers the update as an Object that this code
                    // treats as a list of BluetoothDeviceInfo.
                    final ArrayList<BluetoothDeviceInfo> arrayList = (ArrayList<BluetoothDeviceInfo>) o;
                    if (arrayList.size() > 0 && onScanClingDeviceListener != null) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (onScanClingDeviceListener != null) {
                                    onScanClingDeviceListener.onScanClingDevice(arrayList);
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * 注册 Cling 设备。
     *
     * @param userId           One 用户 ID。
     * @param clingDeviceInfo  Cling 设备信息。
     */
    public void registerClingDevice(int userId, BluetoothDeviceInfo clingDeviceInfo) {
        // On success the band is recorded locally before the caller is told. That means the
        // clingId from mDeviceInfo, the source derived from the SDK device type, an upload of the
        // binding, and EventBus notices for a band refresh and a step source of "cling".
        ClingSdk.registerDevice(userId, clingDeviceInfo.getmBleDevice(), new OnBleListener.OnRegisterDeviceListener() {
            @Override
            public void onRegisterDeviceSucceed() {
                // If no device info has arrived yet, the stored clingId is left unchanged, and the
                // upload below then sends nothing when that value is empty.
                if (mDeviceInfo != null) {
                    OnePreference.setClingBandClingId(mDeviceInfo.clingId);
                }

                OnePreference.setClingBandSource(getClingDeviceSource());
                uploadUserBindClingBandInfo(MyApplication.getContext());

                EventBus.getDefault().post(new RefreshClingSmartBand());
                postStepSourceChange("cling");

                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (onRegisterClingDeviceListener != null) {
                            onRegisterClingDeviceListener.onRegisterSucceed();
                        }
                    }
                });
            }

            @Override
            public void onRegisterDeviceFailed(final int errorCode, final String errorString) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (onRegisterClingDeviceListener != null) {
                            onRegisterClingDeviceListener.onRegisterFailed(errorCode, errorString);
                        }
                    }
                });
            }
        });
    }

    /**
     * 解除注册 Cling 设备。
     */
    public void deregisterClingDevice() {
        // On success the local binding is cleared, because an empty clingId and source make
        // getClingBindStatusByLocal false. Listeners are then told to refresh and that steps come
        // from "pedometer", and the SDK database is cleared before the caller is notified. The
        // server-side binding is not changed here.
        ClingSdk.deregisterDevice(new OnBleListener.OnDeregisterDeviceListener() {
            @Override
            public void onDeregisterDeviceSucceed() {
                OnePreference.setClingBandClingId("");
                OnePreference.setClingBandSource("");

                EventBus.getDefault().post(new RefreshClingSmartBand());
                postStepSourceChange("pedometer");

                ClingSdk.clearDatabase();

                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (onDeregisterClingDeviceListener != null) {
                            onDeregisterClingDeviceListener.onDeregisterSucceed();
                        }
                    }
                });
            }

            @Override
            public void onDeregisterDeviceFailed(final int errorCode, final String errorString) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (onDeregisterClingDeviceListener != null) {
                            onDeregisterClingDeviceListener.onDeregisterFailed(errorCode, errorString);
                        }
                    }
                });
            }
        });
    }

    /**
     * Broadcasts which source step data comes from: "cling" after registering, "pedometer" after
     * deregistering.
     */
    private void postStepSourceChange(String bandType) {
        BandTypeEvent event = new BandTypeEvent();
        event.bandType = bandType;
        EventBus.getDefault().post(event);
    }

    /**
     * 连接 Cling 设备。
     *
     * @param userId  One 用户 ID。
     * @param clingId Cling 设备 Id。
     */
    public void connectDeviceByClingId(int userId, String clingId) {
        // Passes straight to the SDK. The stored connected flag only changes when the SDK later
        // calls onDeviceConnected.
        ClingSdk.connectDeviceByClingid(userId, clingId);
    }

    /**
     * 同步 Cling 设备数据。
     */
    public void synchronizeClingDeviceData() {
        // Syncs only when the stored connection flag is true. Otherwise nothing happens and no
        // sync completion will follow. Completion is reported through onDataSyncingProgress.
        if (isClingDeviceConnected()) {
            ClingSdk.loadDeviceData();
        }
    }

    /**
     * 设置同步数据后的用户资料，包括用户性别、身高、体重等等信息。
     */
    private void setClingPeripheralUserProfile() {
        int userId = OnePreference.getClingUserId();
        // Pushes the profile when a band is bound locally or the SDK reports this device
        // registered for the stored Cling user id. Otherwise the call does nothing.
        if (getClingBindStatusByLocal() || ClingSdk.getIsDeviceRegistered(mDeviceInfo, userId)) {
            User user = UserRepository.getUser();
            int sex = user.getSex();
            PERIPHERAL_USER_PROFILE cfg = new PERIPHERAL_USER_PROFILE();
            // Height and weight are cast to int and so truncated, e.g. 172.8 cm becomes 172.
            cfg.height_in_cm = (int) user.getHeight();
            cfg.weight_in_kg = (int) user.getLatestWeight();
            cfg.stride_length_in_cm = 75;
            cfg.stride_length_run_in_cm = 105;
            cfg.stepRateForRunLength = 170;
            cfg.units_type = 0;
            // nickname_len equals the nine characters of "Better Me", so the two must change
            // together.
            cfg.nickname_len = 9;
            cfg.nickname = "Better Me";
            cfg.clock_orientation = 0;
            cfg.sleep_alarm_day_of_week = 1;
            // Bedtime 23:30 and wake time 7:30, each split into hour and minute fields.
            cfg.bed_hr = 23;
            cfg.bed_min = 30;
            cfg.wakeup_hr = 7;
            cfg.wakeup_min = 30;
            cfg.touch_virbration = 1;
            cfg.daily_goal = 5;
            cfg.training_display_option = 119;
            cfg.age = user.getAge();
            cfg.sex = sex;
            cfg.stride_length_run_indoor_in_cm = 100;
            cfg.hr_alarm_rate = 75;
            cfg.pace_alarm_zone = 134;
            cfg.app_setting = 1;
            cfg.caloryDisplayType = 1;
            cfg.healthinfolevel = 1;
            cfg.screen_display_option = 3345;

            ClingSdk.updateDeviceUserCfg(cfg);
        }
    }

    public interface OnInitClingSDKListener {
        void onInitSucceed();

        void onInitFailed(int errorCode, String errorString);
    }

    public interface OnScanClingDeviceListener {
        void onScanClingDevice(ArrayList<BluetoothDeviceInfo> bluetoothDeviceInfos);
    }

    public interface OnRegisterClingDeviceListener {
        void onRegisterSucceed();

        void onRegisterFailed(int errorCode, String errorString);
    }

    public interface OnDeregisterClingDeviceListener {
        void onDeregisterSucceed();

        void onDeregisterFailed(int errorCode, String errorString);
    }

    /**
     * Cling DataSync.
     */
    public interface OnClingDataSyncListener {
        /**
         * 数据同步完成后的回调。
         */
        void onDataSynchronized();
    }

    /**
     * Result of a bind status lookup: bindCling with the band source and clingId, or unBindCling
     * when no binding is found.
     */
    public interface OnClingBindStatusListener {
        void bindCling(String source, String clingId);

        void unBindCling();
    }

    /**
     * Returns the flag the connection listener stores in preferences from the last connect or
     * disconnect callback. It does not query the SDK.
     */
    public boolean isClingDeviceConnected() {
        return OnePreference.getClingDeviceConnectionStatus();
    }

    /**
     * Cling BLE 设备监听。
     */
    private OnBleListener.OnBleDataListener mBleDataListener = new OnBleListener.OnBleDataListener() {

        @Override
        public void onDataSyncingMinuteData(Object o) {

        }

        @Override
        public void onGetDayTotalData(DayTotalDataModel dayTotalDataModel) {

        }

        // Completion is detected only when the progress value's string form is exactly "1.0". Any
        // other value, e.g. "0.5", is only logged.
        @Override
        public void onDataSyncingProgress(Object o) {
            Helper.showLog("ClingManager-onDataSyncingProgress", "onDataSyncingProgress: " + o.toString());
            if ("1.0".equals(o.toString())) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (onClingDataSyncListener != null) {
                            onClingDataSyncListener.onDataSynchronized();
                        }
                    }
                });
            }
        }

        @Override
        public void onDataSyncedFromDevice() {

        }

        @Override
        public void onGotSosMessage() {

        }
    };

    /**
     * Keeps the stored connection flag in step with the SDK and captures device info, which
     * triggers pushing the user profile.
     */
    private OnBleListener.OnDeviceConnectedListener mDeviceConnectedListener = new OnBleListener.OnDeviceConnectedListener() {

        @Override
        public void onDeviceConnected() {
            OnePreference.setClingDeviceConnectionStatus(true);
        }

        @Override
        public void onDeviceDisconnected() {
            OnePreference.setClingDeviceConnectionStatus(false);
        }

        @Override
        public void onDeviceInfoReceived(Object o) {
            if (o == null) {
                return;
            }

            // Replaces the shared device info each time it is reported, then sends the profile,
            // whose registration check reads mDeviceInfo.
            mDeviceInfo = (PERIPHERAL_DEVICE_INFO_CONTEXT) o;
            setClingPeripheralUserProfile();
        }
    };

    /**
     * Provider value that marks a Cling entry in the server's hardware list and is sent when
     * uploading a binding.
     */
    private static final String PROVIDER = "cling_bluetooth";

    /**
     * 获取用户是否绑定 Cling 手环。
     * 先查询远端；远端没有绑定记录时，以 OnePreference 中存储的 Source 和 ClingId 为准。
     *
     * @param context a Context.
     * @param listener 监听 Cling 设备的绑定状态。
     */
    public void getUserBindClingStatus(final Context context, final OnClingBindStatusListener listener) {
        // A null context means no lookup and no callback. The remote answer wins, and a remote
        // binding is saved to preferences before the listener hears it. If the remote has none but
        // preferences hold both a clingId and a source, those are reported as bound and uploaded.
        if (context != null) {
            getClingBindStatusByRemote(context, new OnClingBindStatusListener() {
                @Override
                public void unBindCling() {
                    // 如果远端不知道用户绑定或解绑了 Cling 设备，但是我们本地有存储的话，就上传本地的 Cling 设备信息到远端。
                    if (getClingBindStatusByLocal()) {
                        listener.bindCling(OnePreference.getClingBandSource(), OnePreference.getClingBandClingId());
                        uploadUserBindClingBandInfo(context);
                    } else {
                        listener.unBindCling();
                    }
                }

                @Override
                public void bindCling(String source, String clingId) {
                    OnePreference.setClingBandSource(source);
                    OnePreference.setClingBandClingId(clingId);

                    listener.bindCling(source, clingId);
                }
            });
        }
    }

    /**
     * Same lookup, but each result reaches the listener 300 ms later on the handler thread.
     * Nothing happens if the context or the listener is null.
     */
    public void getUserBindClingStatusDelay(final Context context, final OnClingBindStatusListener listener) {
        if (context != null && listener != null) {
            getUserBindClingStatus(context, new OnClingBindStatusListener() {
                @Override
                public void unBindCling() {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listener.unBindCling();
                        }
                    }, 300);
                }

                @Override
                public void bindCling(final String source, final String clingId) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listener.bindCling(source, clingId);
                        }
                    }, 300);
                }
            });
        }
    }

    /**
     * 从远端获取用户是否绑定 Cling 手环。
     */
    private void getClingBindStatusByRemote(Context context, final OnClingBindStatusListener listener) {
        // A null body, an empty list, no matching entry and a request failure all count as
        // unbound, so the caller then falls back to local preferences.
        RecordApi.getUserBindSmartHardware(context, new JsonCallback(context) {
            @Override
            public void ok(JSONObject jsonObject) {
                if (jsonObject == null) {
                    listener.unBindCling();
                } else {
                    // 取第一个 provider 为 cling_bluetooth 且 source、band_account 都不为空的硬件。
                    String utensilsString = jsonObject.optString("utensils");
                    // Parses the "utensils" field as a list. The first entry with provider
                    // cling_bluetooth and a non-empty source and band_account wins, and the loop
                    // returns there, so later matches are ignored.
                    List<UserBindSmartHardware> userBindSmartHardwares
                            = FastJsonUtils.parseList(utensilsString, UserBindSmartHardware.class);

                    if (!DataUtils.isEmpty(userBindSmartHardwares)) {
                        for (UserBindSmartHardware userBindSmartHardware : userBindSmartHardwares) {
                            if (userBindSmartHardware != null
                                    && PROVIDER.equals(userBindSmartHardware.provider)
                                    && !TextUtils.isEmpty(userBindSmartHardware.source)
                                    && !TextUtils.isEmpty(userBindSmartHardware.band_account)) {
                                listener.bindCling(userBindSmartHardware.source, userBindSmartHardware.band_account);
                                return;
                            }
                        }

                        listener.unBindCling();
                    } else {
                        listener.unBindCling();
                    }
                }
            }

            @Override
            public void fail(String message) {
                // The default failure handling runs first, then the failure is reported as
                // unbound.
                super.fail(message);
                listener.unBindCling();
            }
        });
    }

    /**
     * Bound locally only when both the clingId and the source are non-empty.
     */
    public boolean getClingBindStatusByLocal() {
        return !TextUtils.isEmpty(OnePreference.getClingBandClingId())
                && !TextUtils.isEmpty(OnePreference.getClingBandSource());
    }

    /**
     * Uploads the locally stored binding. With no stored source, the source is derived from the
     * SDK device type. Nothing is sent if the context is null or the clingId or resulting source
     * is empty, and the reply only gets the default handling.
     */
    public void uploadUserBindClingBandInfo(final Context context) {
        String clingId = OnePreference.getClingBandClingId();
        String provider = PROVIDER;
        String source = OnePreference.getClingBandSource();
        if (TextUtils.isEmpty(source)) {
            source = getClingDeviceSource();
        }

        if (context != null && !TextUtils.isEmpty(clingId) && !TextUtils.isEmpty(source)) {
            RecordApi.postUserBindClingBand(context, clingId, provider, source, new JsonCallback(context) {
                @Override
                public void ok(JSONObject jsonObject) {
                    super.ok(jsonObject);
                }
            });
        }
    }

    /**
     * Maps the SDK device type to the source code sent to the server, e.g. type 2 gives "CBAND".
     * An account not bound with Cling, or a type outside the listed cases such as 5, gives "".
     */
    private String getClingDeviceSource() {
        String source = "";
        if (ClingSdk.isAccountBondWithCling()) {
            int clingType = ClingSdk.getClingDeviceType();
            switch (clingType) {
                case 1:
                    source = "W";
                    break;
                case 2:
                    source = "CBAND";
                    break;
                case 3:
                    source = "B2";
                    break;
                case 4:
                    source = "VBAND";
                    break;
                case 7:
                    source = "PBAND";
                    break;
                case 10:
                    source = "GO";
                    break;
            }
        }

        return source;
    }

    /**
     * Today's range in epoch seconds, from midnight to midnight plus 86399, with both ends
     * inclusive.
     */
    private TreeSet<DayTotalDataModel> getTodayTotalData() {
        long lTodayStartTime = getToDayBeginTime();
        long lTodayEndTime = 24 * 60 * 60 + lTodayStartTime - 1;

        return ClingSdk.getDayTotalList(lTodayStartTime, lTodayEndTime);
    }

    /**
     * The seven full days before today, from 604800 seconds before today's midnight to one second
     * before it.
     */
    private TreeSet<DayTotalDataModel> getSevenDayTotalData() {
        long lTodayStartTime = getToDayBeginTime();
        long lStartTime = lTodayStartTime - 7 * 24 * 60 * 60;
        long lEndTime = lTodayStartTime - 1;

        return ClingSdk.getDayTotalList(lStartTime, lEndTime);
    }

    /**
     * Local midnight in epoch seconds. Hour, minute and second are zeroed, and dividing by 1000
     * drops the leftover milliseconds.
     */
    private long getToDayBeginTime() {
        Calendar todayStart = Calendar.getInstance();
        todayStart.setTime(new Date(System.currentTimeMillis()));
        todayStart.set(Calendar.HOUR_OF_DAY, 0);
        todayStart.set(Calendar.MINUTE, 0);
        todayStart.set(Calendar.SECOND, 0);
        Date todayStartTime = todayStart.getTime();
        long lTodayStartTime = todayStartTime.getTime() / 1000;

        return lTodayStartTime;
    }
}
