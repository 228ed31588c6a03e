/*
 * Wraps ClingSdk behind one lazily created singleton that scans for, pairs, unpairs, connects,
 * configures and reads a wrist band, and keeps the device, local preferences and the server's
 * binding record in step. Local binding state lives in OnePreference: a band clingId and a source
 * that must both be non-empty for isBindDevice, plus a connection flag written by the SDK
 * connection callbacks. init must run first: it starts the SDK, asks the server for its binding
 * and installs the data and connection listeners. Results reach callers through listener
 * interfaces, mostly posted via a Handler, and daily totals go out through EventBus.
 */
package com.veldatia.one.home;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.veldatia.one.MyApplication;
import com.veldatia.one.database.HomeCustomModuleRepository;
import com.belnofen.common_library.common.OnePreference;
import com.belnofen.common_library.common.UserRepository;
import com.veldatia.core.http.JsonCallback;
import com.veldatia.one.http.api.RecordApi;
import com.veldatia.one.model.User;
import com.veldatia.one.model.UserBindSmartHardware;
import com.veldatia.one.pedometer.StepModel;
import com.veldatia.core.util.permission.BleUtil;
import com.veldatia.one.utils.ClingCompatUtils;
import com.veldatia.core.util.DataUtils;
import com.veldatia.one.utils.FastJsonUtils;
import com.veldatia.one.utils.HeartRateRecordUploadUtils;
import com.veldatia.one.utils.SleepRecordUploadUtils;
import com.veldatia.one.utils.StepRecordUploadUtils;
import com.veldatia.core.util.TextUtil;
import com.tortavia.clingsdk.ClingSdk;
import com.tortavia.clingsdk.bleservice.BluetoothDeviceInfo;
import com.tortavia.clingsdk.devicemodel.PERIPHERAL_DEVICE_INFO_CONTEXT;
import com.tortavia.clingsdk.devicemodel.PERIPHERAL_USER_PROFILE;
import com.tortavia.clingsdk.devicemodel.PERIPHERAL_USER_REMINDER_CONTEXT;
import com.tortavia.clingsdk.listener.OnBleListener;
import com.tortavia.clingsdk.listener.OnNetworkListener;
import com.tortavia.clingsdk.model.DayTotalDataModel;
import com.tortavia.clingsdk.model.DeviceConfiguration;
import com.tortavia.clingsdk.model.MinuteData;
import com.tortavia.clingsdk.model.TimeActivityModel;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

import org.json.JSONObject;

public class ClingProxy {

    /**
     * Callback used by unBindInfoFromServer: success receives the server's text reply, and fail is
     * called with null.
     */
    public interface ActionListener<T> {
        void success(T t);

        void fail(String str);
    }

    /** 语言类型:英语 */
    public static final int LANGUAGE_TYPE_EN = 0;
    /** 语言类型:简体中文 */
    public static final int LANGUAGE_TYPE_ZH_CN = 1;
    /**
     * Tags int arguments meant to hold one of the LANGUAGE_TYPE_ constants above; it declares no
     * members.
     */
    public @interface LanguageType {}

    public static final String ERROR_MSG_NO_OPEN_BLE = "请先开启蓝牙，等待App与手环完成连接后重试";
    public static final String ERROR_MSG_NO_CONNECTING = "手环与App未连接，请连接后重试";

    /**
     * Holder idiom: INSTANCE is built when getInstance first touches this class, and JVM class
     * initialization guarantees that happens once even across threads.
     */
    private static class ClingProxyHolder {
        private static final ClingProxy INSTANCE = new ClingProxy();
    }

    public static ClingProxy getInstance() {
        return ClingProxyHolder.INSTANCE;
    }

    /**
     * Only one scan listener at a time: setting replaces the previous one, and after removal scan
     * updates are dropped even while a scan is still running.
     */
    private ScanClingDeviceListener scanClingDeviceListener;

    public void setScanClingDeviceListener(ScanClingDeviceListener scanClingDeviceListener) {
        this.scanClingDeviceListener = scanClingDeviceListener;
    }

    public void removeScanClingDeviceListener() {
        scanClingDeviceListener = null;
    }

    /**
     * Single listener for registerClingDevice outcomes, called on the Handler thread; while null,
     * outcomes are dropped.
     */
    private RegisterClingDeviceListener registerClingDeviceListener;

    public void setRegisterClingDeviceListener(RegisterClingDeviceListener registerClingDeviceListener) {
        this.registerClingDeviceListener = registerClingDeviceListener;
    }

    public void removeRegisterClingDeviceListener() {
        registerClingDeviceListener = null;
    }

    /**
     * Single listener for deregisterClingDevice outcomes, called on the Handler thread; while
     * null, outcomes are dropped.
     */
    private DeregisterClingDeviceListener deregisterClingDeviceListener;

    public void setDeregisterClingDeviceListener(DeregisterClingDeviceListener deregisterClingDeviceListener) {
        this.deregisterClingDeviceListener = deregisterClingDeviceListener;
    }

    public void removeDeregisterClingDeviceListener() {
        deregisterClingDeviceListener = null;
    }

    public interface ScanClingDeviceListener {
        void onScanClingDevice(ArrayList<BluetoothDeviceInfo> deviceInfos);
    }

    public interface RegisterClingDeviceListener {
        /** 绑定成功 */
        void onRegisterSucceed();

        /** 绑定失败 */
        void onRegisterFailed(String errorStr);
    }

    public interface DeregisterClingDeviceListener {
        /** 解绑成功 */
        void onDeregisterSucceed();

        /** 解绑失败 */
        void onDeregisterFailed(String errorStr);
    }

    /**
     * Both lists keep insertion order; the add methods skip an instance already present by equals,
     * so adding the same listener twice still notifies it once.
     */
    private List<BindStatusChangedListener> bindStatusChangedListenerList = new ArrayList<>();
    private List<ClingDataSyncListener> clingDataSyncListenerList = new ArrayList<>();

    public void addClingDataSyncListener(ClingDataSyncListener clingDataSyncListener) {
        if (clingDataSyncListenerList.indexOf(clingDataSyncListener) == -1) {
            clingDataSyncListenerList.add(clingDataSyncListener);
        }
    }

    public void removeClingDataSyncListener(ClingDataSyncListener clingDataSyncListener) {
        clingDataSyncListenerList.remove(clingDataSyncListener);
    }

    /**
     * Runs on the Handler thread once the SDK reports sync progress "1.0", calling every listener
     * in the order it was added.
     */
    private void notifyClingDataSyncListener() {
        if (!DataUtils.isEmpty(clingDataSyncListenerList)) {
            for (ClingDataSyncListener clingDataSyncListener : clingDataSyncListenerList) {
                clingDataSyncListener.onDataSynchronized();
            }
        }
    }

    public interface ClingDataSyncListener {
        void onDataSynchronized();
    }

    public void addBindStatusListener(BindStatusChangedListener bindStatusChangedListener) {
        if (bindStatusChangedListenerList.indexOf(bindStatusChangedListener) == -1) {
            bindStatusChangedListenerList.add(bindStatusChangedListener);
        }
    }

    public void removeBindStatusListener(BindStatusChangedListener bindStatusChangedListener) {
        bindStatusChangedListenerList.remove(bindStatusChangedListener);
    }

    /**
     * Schedules the home-module repository refresh and one runnable per bind listener, each 100 ms
     * later. Each runnable calls isBindDevice when it runs, not when it is posted, so listeners
     * see the preferences as they stand then; after dealWithDeregisterSucceed clears the id, every
     * listener receives false.
     */
    private void notifyBindStatusChanged() {

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                HomeCustomModuleRepository.getInstance().notifyItemDisplayConditionDependDataChanged();
            }
        }, 100L);

        if (!DataUtils.isEmpty(bindStatusChangedListenerList)) {
            for (final BindStatusChangedListener bindStatusChangedListener : bindStatusChangedListenerList) {
                if (mHandler != null) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            bindStatusChangedListener.bindStatusChanged(ClingProxy.this.isBindDevice());
                        }
                    }, 100L);
                } else {
                    break;
                }
            }
        }
    }

    public interface BindStatusChangedListener {
        void bindStatusChanged(boolean connected);
    }
    /**
     * Latest device info from onDeviceInfoReceived, null until the band first reports it;
     * registerClingDevice reads its clingId and setClingPeripheralUserProfile passes it to the
     * SDK's registration check.
     */
    private PERIPHERAL_DEVICE_INFO_CONTEXT mDeviceInfo;
    /**
     * Held in memory only, so it starts false in every process; only onGetBindToServerStatus and
     * onGetNoBindToServerStatus write it.
     */
    private boolean bindServer = false;

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the singleton, so
     * every post below runs on that thread.
     */
    private Handler mHandler = new Handler();

    /**
     * Of these SDK data callbacks, only daily totals and sync progress trigger any action.
     */
    private OnBleListener.OnBleDataListener mBleDataListener = new OnBleListener.OnBleDataListener() {
        @Override
        public void onGotSosMessage() {
        }

        @Override
        public void onDataSyncedFromDevice() {
            // 数据同步完成
        }

        @Override
        public void onGetDayTotalData(DayTotalDataModel dayTotalDataModel) {
            if (dayTotalDataModel != null) {
                StepModel model = new StepModel();
                model.step = dayTotalDataModel.mStepTotal;
                // Date expects milliseconds, so mDayBeginTime is treated as seconds and multiplied
                // by 1000; e.g. 86400 becomes 86400000 ms, one day past the epoch, and the day
                // string is then formatted in the device's default time zone.
                model.record_on = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                        .format(new Date(dayTotalDataModel.mDayBeginTime * 1000L));
                model.distance = dayTotalDataModel.mDistanceTotal;
                model.calories = dayTotalDataModel.mCaloriesSport;
                // Posted straight from the SDK callback thread, not through mHandler, to any
                // EventBus subscriber for StepModel.
                EventBus.getDefault().post(model);
            }
        }

        @Override
        public void onDataSyncingProgress(Object object) {
            // Only a progress whose text is exactly "1.0" notifies sync listeners; "0.5" or "1" is
            // ignored.
            if ("1.0".equals(object.toString())) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ClingProxy.this.notifyClingDataSyncListener();
                    }
                });
            }
        }

        @Override
        public void onDataSyncingMinuteData(Object o) {

        }
    };

    /**
     * These callbacks persist the connection flag read by isClingDeviceConnected, which picks the
     * paths in synchronizeClingDeviceData and deregisterClingDevice.
     */
    private OnBleListener.OnDeviceConnectedListener mDeviceConnectedListener = new OnBleListener
            .OnDeviceConnectedListener() {
        @Override
        public void onDeviceConnected() {
            // 手环连接成功
            OnePreference.setClingDeviceConnectionStatus(true);
        }

        @Override
        public void onDeviceDisconnected() {
            OnePreference.setClingDeviceConnectionStatus(false);
        }

        @Override
        public void onDeviceInfoReceived(Object object) {
            if (object != null) {
                // Each new info replaces the previous one and re-sends the user profile, which
                // setClingPeripheralUserProfile skips unless the band is bound or registered.
                mDeviceInfo = (PERIPHERAL_DEVICE_INFO_CONTEXT) object;
                setClingPeripheralUserProfile();
            }
        }
    };

    private ClingProxy() {
    }

    /**
     * Does nothing on hardware without BLE; onResume, onPause and onDestroy apply the same check.
     * The server query replies asynchronously, so bind listeners learn the server's answer only
     * after init returns.
     */
    public void init(Context context) {
        if (BleUtil.hasBleFeature(context)) {
            ClingSdk.init(MyApplication.getContext(), "YOUR_CLING_APP_ID", "YOUR_CLING_APP_SECRET",
                    new OnNetworkListener() {
                        @Override
                        public void onSucceeded(Object callInfo, Object response) {
                        }

                        @Override
                        public void onFailed(int errorCode, String errorMessage) {
                        }
                    });
            ClingSdk.start(MyApplication.getContext());
            // Runs before getServerBindStatus, whose no-binding path uploads whatever local
            // binding exists when the reply arrives.
            ClingCompatUtils.getInstance().initBindOldClingStatus(context);
            getServerBindStatus(context);
            ClingSdk.setBleDataListener(mBleDataListener);
            ClingSdk.setDeviceConnectListener(mDeviceConnectedListener);
        }
    }

    public void onResume() {
        if (BleUtil.hasBleFeature(MyApplication.getContext())) {
            ClingSdk.onResume(MyApplication.getContext());
        }
    }

    public void onPause() {
        if (BleUtil.hasBleFeature(MyApplication.getContext())) {
            ClingSdk.onPause(MyApplication.getContext());
        }
    }

    public void onDestroy() {
        if (BleUtil.hasBleFeature(MyApplication.getContext())) {
            ClingSdk.stop(MyApplication.getContext());
            // Clears the persisted flag after stopping, so isClingDeviceConnected reports false
            // until the next connect callback.
            OnePreference.setClingDeviceConnectionStatus(false);
        }
    }

    /**
     * Stops any earlier scan before setting the type filter and starting a new one; each update
     * holding at least one device goes to the scan listener on the Handler thread.
     */
    public void scanClingDevice() {
        ClingSdk.stopScan();
        ClingSdk.setClingDeviceType(17);
        ClingSdk.startScan(600000, new OnBleListener.OnScanDeviceListener() {
            @Override
            public void onBleScanUpdated(Object object) {
                if (object != null) {
                    final ArrayList<BluetoothDeviceInfo> clingDeviceList = (ArrayList<BluetoothDeviceInfo>) object;
                    if (clingDeviceList.size() > 0 && scanClingDeviceListener != null) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Checked again because the listener can be removed between the
                                // post and this run.
                                if (scanClingDeviceListener != null) {
                                    scanClingDeviceListener.onScanClingDevice(clingDeviceList);
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Registers under the user id saved by setClingId.
     */
    public void registerClingDevice(BluetoothDeviceInfo clingDeviceInfo) {
        ClingSdk.registerDevice(OnePreference.getClingUserId(), clingDeviceInfo.getmBleDevice(),
                new OnBleListener.OnRegisterDeviceListener() {
                    @Override
                    public void onRegisterDeviceSucceed() {
                        // 绑定成功
                        if (mDeviceInfo != null) {
                            // If no device info has arrived yet, no clingId is stored, and
                            // isBindDevice stays false because it needs both the id and the
                            // source.
                            OnePreference.setClingBandClingId(mDeviceInfo.clingId);
                        }
                        // getClingDeviceType keeps a source already stored, otherwise maps the
                        // SDK's device type; an unmapped type stores "".
                        OnePreference.setClingBandSource(getClingDeviceType());
                        // bindInfoToServer itself skips the request when the id or the source is
                        // empty.
                        bindInfoToServer(MyApplication.getContext());
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The register listener is called right away, while bind listeners
                                // get their own updates 100 ms later.
                                notifyBindStatusChanged();
                                if (registerClingDeviceListener != null) {
                                    registerClingDeviceListener.onRegisterSucceed();
                                }
                            }
                        });
                    }

                    @Override
                    public void onRegisterDeviceFailed(final int status, final String error) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (registerClingDeviceListener != null) {
                                    // E.g. status 5 with error "timeout" gives "激活失败!(
                                    // 错误码：5错误信息：timeout )"; the empty string adds nothing between
                                    // the code and the label.
                                    registerClingDeviceListener.onRegisterFailed("激活失败!( 错误码：" + status + "" +
                                            "错误信息：" + error + " )");
                                }
                            }
                        });
                    }
                });
    }

    /**
     * When connected, the band is asked to deregister and local state is cleared only if it
     * succeeds; when not connected, local state is cleared at once without contacting the band.
     * The server record is left alone; unBindInfoFromServer handles that.
     */
    public void deregisterClingDevice() {
        if (isClingDeviceConnected()) {
            ClingSdk.deregisterDevice(new OnBleListener.OnDeregisterDeviceListener() {
                @Override
                public void onDeregisterDeviceSucceed() {
                    // 解绑回调
                    dealWithDeregisterSucceed();

                }

                @Override
                public void onDeregisterDeviceFailed(final int errorCode, final String errorMsg) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (deregisterClingDeviceListener != null) {
                                deregisterClingDeviceListener
                                        .onDeregisterFailed("解绑失败!( 错误码：" + errorCode + "错误信息：" + errorMsg+ " )");
                            }
                        }
                    });
                }
            });
        } else {
            dealWithDeregisterSucceed();
        }
    }

    /**
     * Clearing the id and the source makes isBindDevice false; the saved alarm JSON and the SDK
     * database are wiped too, while bindServer keeps its value.
     */
    private void dealWithDeregisterSucceed() {
        // 解绑成功回调
        OnePreference.setClingBandClingId("");
        OnePreference.setClingBandSource("");
        OnePreference.setClingAlarmJsonString("");
        ClingSdk.clearDatabase();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                notifyBindStatusChanged();
                if (deregisterClingDeviceListener != null) {
                    deregisterClingDeviceListener.onDeregisterSucceed();
                }
            }
        });
    }

    /**
     * 手环翻腕亮屏
     * @param screenOnWhenFlipWrist true 开启 false 关闭
     */
    public void setScreenOnWhenFlipWrist(boolean screenOnWhenFlipWrist) {
        // The preference is written first, and isScreenOnWhenFlipWrist reads it back; the band
        // then receives a new DeviceConfiguration where this code sets only bActFlipWristEn, 1 for
        // on and 0 for off.
        OnePreference.setScreenOnWhenFlipWrist(screenOnWhenFlipWrist);
        DeviceConfiguration deviceConfiguration = new DeviceConfiguration();
        if (screenOnWhenFlipWrist) {
            deviceConfiguration.bActFlipWristEn = 1;
        } else {
            deviceConfiguration.bActFlipWristEn = 0;
        }
        ClingSdk.setPerpheralConfiguration(deviceConfiguration);
    }

    public boolean isScreenOnWhenFlipWrist() {
        return OnePreference.isScreenOnWhenFlipWrist();
    }

    /**
     * Sent to the band and then persisted; getLanguageType returns the persisted value, not a
     * value read from the band.
     */
    public void setLanguageType(@LanguageType int type) {
        ClingSdk.setPeripheralLanguage(type);
        OnePreference.setClingDeviceLanguageType(type);
    }

    public int getLanguageType() {
        return OnePreference.getClingDeviceLanguageType();
    }

    /**
     * @param clingId 设置用户 id
     */
    public void setClingId(int clingId) {
        // This id is used by registerClingDevice, connectDeviceByClingId and the registration
        // check in setClingPeripheralUserProfile.
        OnePreference.setClingUserId(clingId);
    }

    /**
     * 设置闹钟参数信息到手环
     */
    public void setClingAlarm(PERIPHERAL_USER_REMINDER_CONTEXT context) {
        ClingSdk.addPerpheralReminderInfo(context);
    }

    /**
     * 给手环设置用户信息
     */
    private void setClingPeripheralUserProfile() {
        // Proceeds when the local binding is complete or the SDK reports mDeviceInfo registered to
        // this user; otherwise nothing is sent.
        int clingUserId = OnePreference.getClingUserId();
        // 设备已绑定或已注册时，才设置用户信息
        if (!isBindDevice() && !ClingSdk.getIsDeviceRegistered(mDeviceInfo, clingUserId)) {
            return;
        }
        User userInfo = UserRepository.getUser();
        int gender = userInfo.getSex();
        PERIPHERAL_USER_PROFILE mUserProfile = new PERIPHERAL_USER_PROFILE();
        // The int casts truncate toward zero: a height of 172.9 gives 172 and a weight of 65.8
        // gives 65. Only height, weight, age and sex come from the user; every other field gets
        // the same fixed value on each call.
        mUserProfile.height_in_cm = (int) userInfo.getHeight();
        mUserProfile.weight_in_kg = (int) userInfo.getLatestWeight();
        mUserProfile.stride_length_in_cm = 75;
        mUserProfile.stride_length_run_in_cm = 105;
        mUserProfile.stepRateForRunLength = 170;
        mUserProfile.units_type = 0;
        mUserProfile.nickname_len = 9;
        mUserProfile.nickname = "Better Me";
        mUserProfile.clock_orientation = 0;
        mUserProfile.sleep_alarm_day_of_week = 1;
        mUserProfile.bed_hr = 23;
        mUserProfile.bed_min = 30;
        mUserProfile.wakeup_hr = 7;
        mUserProfile.wakeup_min = 30;
        mUserProfile.touch_virbration = 1;
        mUserProfile.daily_goal = 5;
        mUserProfile.training_display_option = 119;
        mUserProfile.age = userInfo.getAge();
        mUserProfile.sex = gender;

        mUserProfile.stride_length_run_indoor_in_cm = 100;
        mUserProfile.hr_alarm_rate = 75;
        mUserProfile.pace_alarm_zone = 0x86;
        mUserProfile.app_setting = 1;
        mUserProfile.caloryDisplayType = 1;
        mUserProfile.healthinfolevel = 1;
        mUserProfile.screen_display_option = 0x0D11;

        ClingSdk.updateDeviceUserCfg(mUserProfile);
    }

    /**
     * 利用uid连接蓝牙
     */
    public void connectDeviceByClingId() {
        // Both ids are read at call time, so callers must store them first.
        ClingSdk.connectDeviceByClingid(OnePreference.getClingUserId(), OnePreference.getClingBandClingId());
    }

    /**
     * 同步手环数据
     */
    public void synchronizeClingDeviceData() {
        // When not connected, this call only asks for a connection; data is loaded only by a call
        // made while the connection flag is true.
        if (!isClingDeviceConnected()) {
            connectDeviceByClingId();
        } else {
            ClingSdk.loadDeviceData();
        }
    }

    /********************************* 手环绑定解绑 *******************************/

    /**
     * 手环是否激活
     * @return true 已激活
     */
    public boolean isBindDevice() {
        // Requires both values to be non-empty: registration and the server reply set them, and
        // dealWithDeregisterSucceed clears both.
        return !TextUtils.isEmpty(OnePreference.getClingBandClingId()) && !TextUtils.isEmpty(OnePreference
                .getClingBandSource());
    }

    /**
     * 手环是否连接到App
     */
    public boolean isClingDeviceConnected() {
        // Persisted flag: true after onDeviceConnected, false after onDeviceDisconnected or
        // onDestroy.
        return OnePreference.getClingDeviceConnectionStatus();
    }

    /**
     * 服务端是否绑定手环
     * @return true 服务端已绑定手环
     */
    public boolean isBindServer() {
        return bindServer;
    }

    /**
     * Trace: a stored source "VBAND" is returned unchanged; with none stored, a bound account and
     * SDK type 10, it returns "GO"; type 5 or an unbound account gives "".
     */
    private String getClingDeviceType() {
        String clingBandSource = "";
        if (!TextUtil.isEmpty(OnePreference.getClingBandSource())) {
            clingBandSource = OnePreference.getClingBandSource();
        } else if (ClingSdk.isAccountBondWithCling()) {
            int clingDeviceType = ClingSdk.getClingDeviceType();
            switch (clingDeviceType) {
                case 3:
                    clingBandSource = "B2";
                    break;
                case 2:
                    clingBandSource = "CBAND";
                    break;
                case 4:
                    clingBandSource = "VBAND";
                    break;
                case 10:
                    clingBandSource = "GO";
                    break;
                case 1:
                    clingBandSource = "W";
                    break;
                case 7:
                    clingBandSource = "PBAND";
                    break;
                default:
                    break;
            }
        }
        return clingBandSource;
    }

    /********************************* 对手环各种数据做操作的一些工具 *******************************/

    /** @return 获得从开始时间到结束时间的每日总数据 */
    public TreeSet<DayTotalDataModel> getDayTotalDataBetween(long startTime, long endTime) {
        return ClingSdk.getDayTotalSet(startTime, endTime);
    }

    /** @return 获得从开始时间到结束时间的每分钟数据 */
    public ArrayList<MinuteData> getMinuteTotalDataBetween(long startTime, long endTime) {
        return ClingSdk.getMinuteData(startTime, endTime);
    }

    /** @return 获得从开始时间到结束时间的所有泡泡 */
    public TreeSet<TimeActivityModel> getSportBubble(long startTime, long endTime) {
        return ClingSdk.getSportBubble(startTime, endTime);
    }

    /********************************* 手环相关数据信息上传到云端 *******************************/

    /** 上传各类手环数据至云端 */
    public void uploadDataToServer(Context context) {
        // Starts the sleep, step and heart-rate uploads in that order.
        SleepRecordUploadUtils.uploadSleepRecord(context);
        StepRecordUploadUtils.uploadStepRecord(context);
        HeartRateRecordUploadUtils.uploadHeartRate(context);
    }

    /** 获取服务端是否绑定手环状态 */
    private void getServerBindStatus(final Context context) {
        RecordApi.getUserBindSmartHardware(context, new JsonCallback(context) {
            @Override
            public void ok(JSONObject object) {
                if (object == null) {
                    onGetNoBindToServerStatus(context);
                } else {
                    // A missing "utensils" field yields optString's default empty string before
                    // parsing.
                    String bandJson = object.optString("utensils");
                    List<UserBindSmartHardware> bandList = FastJsonUtils.parseList(bandJson, UserBindSmartHardware
                            .class);
                    if (!DataUtils.isEmpty(bandList)) {
                        for (UserBindSmartHardware userBindSmartHardware : bandList) {
                            // The first entry with provider "cling_bluetooth" and a non-empty
                            // source and band_account wins, and later entries are ignored; if none
                            // qualifies, the no-binding path runs.
                            if (userBindSmartHardware != null && "cling_bluetooth"
                                    .equals(userBindSmartHardware.provider) && !TextUtils.isEmpty(userBindSmartHardware
                                    .source) && !TextUtils.isEmpty(userBindSmartHardware.band_account)) {
                                onGetBindToServerStatus(userBindSmartHardware.source, userBindSmartHardware
                                        .band_account);
                                return;
                            }
                        }
                        onGetNoBindToServerStatus(context);
                    } else {
                        onGetNoBindToServerStatus(context);
                    }
                }
            }

            @Override
            public void fail(String msg) {
                // A failed request is treated as if the server had no binding, so an existing
                // local binding gets uploaded.
                super.fail(msg);
                onGetNoBindToServerStatus(context);
            }
        });
    }

    /** 服务端绑定手环 */
    private void onGetBindToServerStatus(String source, String clingId) {
        // The connection is delayed by 300 ms, and the ids are written synchronously right after
        // this post, so connectDeviceByClingId reads the server's values.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 利用绑定信息连接蓝牙
                ClingProxy.this.connectDeviceByClingId();
            }
        }, 300L);
        OnePreference.setClingBandSource(source);
        OnePreference.setClingBandClingId(clingId);
        // The server's source and clingId overwrite any local binding.
        bindServer = true;
        notifyBindStatusChanged();
    }

    /** 服务端未绑定手环 */
    private void onGetNoBindToServerStatus(Context context) {
        // Stays false even when the upload below is sent; only a later server reply handled by
        // onGetBindToServerStatus sets it to true.
        bindServer = false;
        // 客户端已绑定，服务端未绑定，上传服务端
        if (isBindDevice()) {
            bindInfoToServer(context);
        }
        notifyBindStatusChanged();
    }

    /** 手环绑定信息上传服务端 */
    private void bindInfoToServer(Context context) {
        String clingBandNo = OnePreference.getClingBandClingId();
        String clingBandProvider = "cling_bluetooth";
        String deviceSource = OnePreference.getClingBandSource();
        if (TextUtils.isEmpty(deviceSource)) {
            // Falls back to the stored source or to a mapping of the SDK's device type, which can
            // still give "".
            deviceSource = getClingDeviceType();
        }
        // No request is made when the context is null or either value is empty.
        if (context != null && !TextUtils.isEmpty(clingBandNo) && !TextUtils.isEmpty(deviceSource)) {
            RecordApi.postUserBindClingBand(context, clingBandNo, clingBandProvider, deviceSource, new JsonCallback
                    (context) {
                @Override
                public void ok(JSONObject object) {
                    super.ok(object);
                }
            });
        }
    }

    /**
     * Sends clientSide unchanged to RecordApi.unbindBand; local preferences and the band itself
     * are left as they are.
     */
    public void unBindInfoFromServer(Context context, final int clientSide, final ActionListener actionListener) {
        RecordApi.unbindBand(context, clientSide, new JsonCallback(context) {
            // Each request gets its own flag; ok sets it, and onFinish reports fail(null) only
            // when ok(String) had not run before it.
            private boolean succeeded;

            @Override
            public void ok(String object) {
                super.ok(object);
                succeeded = true;
                if (actionListener != null) {
                    actionListener.success(object);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (actionListener != null && !succeeded) {
                    actionListener.fail(null);
                }
            }
        });
    }
}
