/*
 * Drives body-fat scale measurement as one process-wide object. startScan records a page code and
 * requests location and Bluetooth permissions; once they are granted, the stored bound scale picks
 * which of two connection helpers scans. Each scan arms a one-minute timeout on a shared Handler
 * that unregisters both helpers, as stopScan, UnRegisterScaleEvent and ScaleConnHelper's
 * completion callback also do. Readings come back through helper callbacks: for baby accounts they
 * are published as WeightEvent values, otherwise they open or update a record dialog on the
 * activity the page code maps to.
 */
package com.veldatia.one.utils.scale;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.veldatia.core.app.AppManager;
import com.veldatia.core.util.DateFormatUtils;
import com.veldatia.core.util.DateHelper;
import com.veldatia.core.util.Helper;
import com.veldatia.core.util.permission.BleUtil;
import com.veldatia.core.util.permission.DialogHelper;
import com.veldatia.core.util.permission.PermissionUtils;
import com.veldatia.one.app.account.ui.activity.HealthCategoryActivity;
import com.veldatia.one.app.account.ui.activity.HealthRecordActivity;
import com.veldatia.one.app.home.ui.activity.main.MainActivity;
import com.veldatia.one.app.shop.ui.activity.ScaleIntroActivity;
import com.veldatia.one.app.tools.weight.WeightRecordActivity;
import com.veldatia.one.app.tools.weight.parent.ParentWeightRecordActivity;
import com.veldatia.one.event.UnRegisterScaleEvent;
import com.veldatia.one.model.mine.WeightRecord;
import com.veldatia.one.ui.ScaleConnectWaitActivity;
import com.veldatia.one.ui.fragment.LefuWeightRecordFragment;
import com.veldatia.one.ui.fragment.ScaleRecordFragment;
import com.veldatia.one.utils.LefuScaleConnHelper;
import com.veldatia.one.utils.ScaleConnHelper;
import com.veldatia.one.widgets.dialog.ScaleLocationDialog;
import com.belnofen.common_library.common.OnePreference;
import com.belnofen.common_library.event.ScaleConnectEvent;
import com.veldatia.one.event.RefreshScaleEvent;
import com.belnofen.common_library.model.WeightEvent;
import com.veldatia.one.model.WeightScale;
import com.belnofen.common_library.utils.AccountManager;
import com.belnofen.common_library.utils.NumberUtils;
import com.belnofen.common_library.utils.ViewUtils;
import com.peng.ppscale.vo.PPBodyFatModel;
import com.yolanda.health.qnblesdk.listener.QNResultCallback;
import com.yolanda.health.qnblesdk.out.QNBleDevice;
import com.yolanda.health.qnblesdk.out.QNScaleData;

import de.greenrobot.event.EventBus;

import java.util.Date;
import java.util.List;

/**
 * Reached only through getInstance; the constructor is private, so every caller shares the same
 * helpers, stored scale, timeout and dialog fields.
 */
public class ScaleScanUtils {

    /**
     * Page codes passed to startScan; getCurrentActivity maps each one to the activity that hosts
     * the dialog, and a code without a case falls back to the front activity.
     */
    public static final  int    WEIGHT_RECORD_PROGRESS = 99;
    public static final int PARENT_WEIGHT_RECORD_CALENDER = 106;
    public static final  int    WEIGHT_RECORD_CALENDER = 100;
    public static final  int    HEALTH_FILE            = 101;
    public static final  int    HOME_ADD_MENU          = 102;
    public static final  int    HOME_WEIGHT_BIND_BUTTON = 103;
    public static final int HOME_CARD_WEIGHT           = 104;
    public static final int HOME_CARD_BABY_WEIGHT      = 105;
    public static final  int HEALTH_CATEGORY            = 108;
    /**
     * Delay in milliseconds handed to Handler.postDelayed; a scan that gets no completion callback
     * is torn down by unRegisterWeightScaleRunnable after one minute.
     */
    private static final int    WEIGHT_SCALE_LENGTH    = 60000;

    /**
     * Runs once, on the first getInstance call. Field initializers have already run, so
     * currentPage is HEALTH_FILE here and bodyFatScale resolves its activity for that page.
     * EventBus registration comes after the helpers exist, so event handlers find them built.
     */
    private ScaleScanUtils() {
        initScaleConnHelper();
        initLefuScaleConnHelper();
        bodyFatScale();
        EventBus.getDefault().register(this);
    }

    /**
     * The class loader initialises SingleHolder, and with it the constructor, only on the first
     * call.
     */
    public static ScaleScanUtils getInstance() {
        return ScaleScanUtils.SingleHolder.INSTANCE;
    }

    private static class SingleHolder {

        public static ScaleScanUtils INSTANCE = new ScaleScanUtils();
    }

    private ScaleConnHelper mScaleConnHelper;

    private WeightScale mWeightScale;

    private LefuScaleConnHelper mLefuScaleConnHelper;

    private boolean mIsConnecting = false;
    /**
     * A no-argument Handler binds to the Looper of the thread that builds the singleton, so the
     * timeout runs on that thread, and that thread must have a Looper.
     */
    private Handler mHandler = new Handler();
    private ScaleLocationDialog locationDialog;
    /**
     * Defaults to HEALTH_FILE until startScan supplies another code; the no-argument startScan
     * reuses the last value.
     */
    private int currentPage = HEALTH_FILE;


    /**
     * Cancels a pending timeout and stops event delivery. SingleHolder still holds the instance,
     * so getInstance keeps returning this object, which no longer receives EventBus events.
     */
    public void onDestroy() {
        if (mHandler != null) {
            mHandler.removeCallbacks(unRegisterWeightScaleRunnable);
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Shared timeout task. It is the only runnable posted, and removeCallbacks runs before each
     * postDelayed, so at most one timeout is pending.
     */
    private Runnable unRegisterWeightScaleRunnable = new Runnable() {

        public void run() {
            unRegisterWeightScale();
        }
    };

    /**
     * 开始绑定蓝牙体脂秤
     */
    public void startScan(int currentPage) {
        // The page code is stored first because getCurrentActivity reads it when the settings
        // dialog, intro screen or record dialog needs a host.
        this.currentPage = currentPage;
        isScanning = true;
        requestPermission();
    }

    /**
     * Rescans for the last page given, or HEALTH_FILE if none was ever given.
     */
    public void startScan() {
        startScan(currentPage);
    }

    public void stopScan(){
        // Clearing the flag stops the show methods from opening new dialogs, but dialogs already
        // shown stay open; both helpers are then unregistered.
        isScanning = false;
        unRegisterWeightScale();
    }

    /**
     * Gates only dialog creation; baby-account events and updates to existing dialogs do not check
     * it.
     */
    private boolean isScanning = false;

    /**
     * 请求权限
     */
    @SuppressLint("WrongConstant")
    private void requestPermission() {
        // Location permissions are requested along with the Bluetooth ones. Scanning continues
        // only from onGranted.
        PermissionUtils.permission(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission
                .ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN)
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                        startRealScanDevice();
                    }

                    @Override
                    public void onDenied(List<String> permissionsDeniedForever,
                                         List<String> permissionsDenied) {
                        // A plain denial does nothing and the user can retry. Only a permanent
                        // denial opens the app-settings dialog. In both cases no scan starts and
                        // isScanning stays true.
                        if (!permissionsDeniedForever.isEmpty()) {
                            DialogHelper.INSTANCE.showOpenAppSettingDialog(getCurrentActivity(), "绑定体脂秤需要手机定位权限，可保证蓝牙连接更加稳定。请前往设置开启");
                        }
                    }
                }).request();
    }

    private void startRealScanDevice() {
        // With no bound scale, the intro screen opens instead of a scan, on the activity the page
        // code maps to.
        if (isNotBindScale()) {
            ScaleIntroActivity.startActivity(getCurrentActivity());
            return;
        }
        connectWeightScale();
    }

    /**
     * 连接体脂秤
     */
    private void connectWeightScale() {
        // isYolandaScale selects the helper: true goes to connectYolandaScale, anything else to
        // connectLefuScale.
        WeightScale scale = mWeightScale;
        if (isNotBindScale()) {
            return;
        }
        if (scale.isYolandaScale()) {
            connectYolandaScale();
        } else {
            connectLefuScale();
        }
    }

    /**
     * 连接袋鼠云体脂秤
     */
    private void connectYolandaScale() {
        // Both guards return silently: with Bluetooth off, neither a scan nor a timeout starts,
        // and the caller is not told.
        if (mScaleConnHelper == null) {
            return;
        }
        if(!BleUtil.isBleOpen()) {
            return;
        }
        // The scan starts before the timeout is armed. Removing the old timeout first gives a
        // repeated call a fresh 60000 ms window instead of a second timer.
        mScaleConnHelper.startScan();
        if (mHandler != null) {
            mHandler.removeCallbacks(unRegisterWeightScaleRunnable);
            mHandler.postDelayed(unRegisterWeightScaleRunnable, WEIGHT_SCALE_LENGTH);
        }
        mIsConnecting = true;
    }

    /**
     * 连接乐福体脂秤
     */
    private void connectLefuScale() {
        if (mLefuScaleConnHelper == null) {
            return;
        }
        if(!BleUtil.isBleOpen()) {
            return;
        }
        // Unlike ScaleConnHelper, this helper receives the host activity, which is null when
        // neither the mapped activity nor MainActivity is found.
        mLefuScaleConnHelper.scanLefuScale(getCurrentActivity());
        if (mHandler != null) {
            mHandler.removeCallbacks(unRegisterWeightScaleRunnable);
            mHandler.postDelayed(unRegisterWeightScaleRunnable, WEIGHT_SCALE_LENGTH);
        }
        mIsConnecting = true;
    }

    /**
     * 初始化袋鼠云体脂秤控制类
     */
    private void initScaleConnHelper() {
        // Forwards each ScaleConnHelper callback to the matching private method; onComplete ends
        // the session the same way the timeout does.
        mScaleConnHelper = new ScaleConnHelper(new ScaleConnHelper.ScaleScanListener() {

            @Override
            public void showScaleResult(QNScaleData mQNScaleData) {
                ScaleScanUtils.this.showScaleResult(mQNScaleData);
            }

            @Override
            public void showScaleConnect(float tempWeight) {
                ScaleScanUtils.this.showScaleConnect(tempWeight);
            }

            @Override
            public void showLowPower(int level) {
                ScaleScanUtils.this.showLowPower(level);
            }

            @Override
            public void disConnect() {
                ScaleScanUtils.this.disConnect();
            }

            @Override
            public void onComplete() {
                unRegisterWeightScale();
            }
        });
        Helper.simpleLog("ScaleConnHelper", "ScaleScanUtils#ScaleConnHelper初始化:" + mScaleConnHelper.toString());
    }

    private void initLefuScaleConnHelper() {
        // Forwards the four reading kinds: CE stable and unstable weights as strings, CF unstable
        // weight as a string, and the CF stable result as a full PPBodyFatModel.
        mLefuScaleConnHelper = new LefuScaleConnHelper(new LefuScaleConnHelper.LefuScaleScanListener() {
            @Override
            public void showCEStableData(String weight) {
                ScaleScanUtils.this.showCEStableData(weight);
            }

            @Override
            public void showCEUnstableData(String weight) {
                ScaleScanUtils.this.showCEUnstableData(weight);
            }

            @Override
            public void showCFStableData(PPBodyFatModel ppBodyFatModel) {
                ScaleScanUtils.this.showCFStableData(ppBodyFatModel);
            }

            @Override
            public void showCFUnstableData(String weight) {
                ScaleScanUtils.this.showCFUnstableData(weight);
            }
        });
    }

    /**
     * 获取sp数据
     */
    private void bodyFatScale() {
        // When BleUtil.hasBleFeature returns false, mWeightScale keeps its old value; on the first
        // run it stays null, and isNotBindScale then reports no bound scale.
        if (!BleUtil.hasBleFeature(getCurrentActivity())) {
            return;
        }
        WeightScale scale = OnePreference.getWeightScale();
        // A missing saved scale becomes a new WeightScale; isNotBindScale then decides from its
        // mac field.
        if (scale == null) {
            scale = new WeightScale();
        }
        mWeightScale = scale;
    }

    /**
     * 显示袋鼠云体脂称数据
     */
    private void showYolandaScaleFragment() {
        AppCompatActivity activity;
        // getCurrentActivity casts its MainActivity lookup to AppCompatActivity; if that cast
        // fails, the front activity is tried through safetyGetActivity.
        try {
            activity = getCurrentActivity();
        } catch (ClassCastException e) {
            activity = safetyGetActivity(AppManager.getAppManager().currentActivity());
        }
        if (activity == null) {
            return;
        }
        // Readings that arrive outside a started scan never open a dialog.
        if (!isScanning) {
            return;
        }

        postConnectSuccessEvent();
        ScaleRecordFragment videoCourseDialog = ScaleRecordFragment.newInstance(null, DateFormatUtils.date2string(new
                Date(), "yyyy-MM-dd"));
        videoCourseDialog.show(activity, activity.getSupportFragmentManager(), "scale_record");
        // Stored so that showScaleResult, showScaleConnect, showLowPower and disConnect send later
        // data to this dialog.
        mRecordFragment = videoCourseDialog;
        mIsConnecting = false;
    }

    /**
     * 显示乐福CF体脂称数据
     */
    private void showLefuCFWeightScaleFragment() {
        AppCompatActivity activity = getCurrentActivity();
        if (activity == null) {
            return;
        }
        if (!isScanning) {
            return;
        }
        // Drops a call that ViewUtils.isFastDoubleClick flags as repeated, so a burst of live
        // readings that arrives before the first dialog is added opens only one.
        if (ViewUtils.isFastDoubleClick()) {
            return;
        }
        postConnectSuccessEvent();
        ScaleRecordFragment fragment = ScaleRecordFragment.newInstance(null, DateFormatUtils.date2string(new Date(),
                "yyyy-MM-dd"));
        fragment.show(activity, activity.getSupportFragmentManager(), "scale_record");
        // Same dialog class as the ScaleConnHelper path, but kept in its own field so each helper
        // updates only its own dialog.
        mLefuCFWeightRecordFragment = fragment;
        mIsConnecting = false;
    }

    /**
     * 显示乐福CE体脂称数据
     */
    private void showLefuCEWeightScaleFragment() {
        AppCompatActivity activity = getCurrentActivity();
        if (activity == null) {
            return;
        }
        if (!isScanning) {
            return;
        }
        if (ViewUtils.isFastDoubleClick()) {
            return;
        }
        postConnectSuccessEvent();
        // CE readings use LefuWeightRecordFragment, a different dialog class with its own tag.
        LefuWeightRecordFragment fragment = LefuWeightRecordFragment.newInstance();
        fragment.show(activity, activity.getSupportFragmentManager(), "LefuWeightRecordFragment");
        mLefuCEWeightRecordFragment = fragment;
        mIsConnecting = false;
    }

    private void postConnectSuccessEvent() {
        // Posted with true whenever a dialog opens, and for baby accounts when
        // ScaleConnectWaitActivity is open during live readings.
        EventBus.getDefault().post(new ScaleConnectEvent(true));
    }

    /**
     * 断开连接，结束服务，注销监听
     */
    private void unRegisterWeightScale() {
        // Both helpers are unregistered whichever scale is bound, so the timeout and stopScan need
        // not know the scale type. isScanning is left unchanged, so after a timeout the flag is
        // still set.
        if (mScaleConnHelper != null) {
            mScaleConnHelper.unRegisterAndPause();
            mIsConnecting = false;
        }
        if (mLefuScaleConnHelper != null) {
            mLefuScaleConnHelper.unRegisterAndPause();
            mIsConnecting = false;
        }
    }

    /**
     * 是否未绑定体脂称
     */
    public boolean isNotBindScale() {
        // True when no scale is loaded or its mac is null or empty.
        return mWeightScale == null || TextUtils.isEmpty(mWeightScale.mac);
    }

    /**
     * 刷新体脂称信息
     */
    public void onEventMainThread(QNBleDevice device) {
        // greenrobot EventBus delivers onEventMainThread methods on the main thread. Reloading the
        // saved scale lets the next scan use a newly stored device.
        bodyFatScale();
    }

    /**
     * 刷新体脂称信息
     */
    public void onEventMainThread(RefreshScaleEvent event) {
        // Reloads mWeightScale from preferences, the same as a QNBleDevice event.
        bodyFatScale();
    }

    /**
     * 断开体脂称连接
     */
    public void onEventMainThread(UnRegisterScaleEvent event) {
        // Lets other code end the session. Like the timeout, it leaves isScanning as it was.
        unRegisterWeightScale();
    }

    private AppCompatActivity getCurrentActivity() {
        // Each page code names an activity class to look up in AppManager; the three home codes
        // share MainActivity, and both weight record codes share WeightRecordActivity. Example:
        // HOME_ADD_MENU (102) resolves to MainActivity, while an unlisted code such as 107 uses
        // the front activity.
        Activity activity = null;
        switch (currentPage) {
            case PARENT_WEIGHT_RECORD_CALENDER:
               activity =  safetyGetActivity(AppManager.getAppManager().findActivity(ParentWeightRecordActivity.class));
               break;
            case WEIGHT_RECORD_PROGRESS:
                activity =  safetyGetActivity(AppManager.getAppManager().findActivity(WeightRecordActivity.class));
                break;
            case WEIGHT_RECORD_CALENDER:
                activity =  safetyGetActivity(AppManager.getAppManager().findActivity(WeightRecordActivity.class));
                break;
            case HOME_CARD_WEIGHT:
                activity =  safetyGetActivity(AppManager.getAppManager().findActivity(MainActivity.class));
                break;
            case HOME_WEIGHT_BIND_BUTTON:
                activity =  safetyGetActivity(AppManager.getAppManager().findActivity(MainActivity.class));
                break;
            case HOME_ADD_MENU:
                activity =  safetyGetActivity(AppManager.getAppManager().findActivity(MainActivity.class));
                break;
            case HEALTH_FILE:
                activity =  safetyGetActivity(AppManager.getAppManager().findActivity(HealthRecordActivity.class));
                break;
            case HEALTH_CATEGORY:
                activity =  safetyGetActivity(AppManager.getAppManager().findActivity(HealthCategoryActivity.class));
                break;
            default:
                activity =  safetyGetActivity(AppManager.getAppManager().currentActivity());
                break;
        }
        // When the mapped activity is missing, MainActivity is used if it is open; otherwise null
        // is returned and the show methods return early.
        if(activity == null && AppManager.getAppManager().findActivity(MainActivity.class) != null){
            activity =  (AppCompatActivity)AppManager.getAppManager().findActivity(MainActivity.class);
        }
        return (AppCompatActivity)activity;
    }

    private AppCompatActivity safetyGetActivity(Activity activity) {
        // A null or non-AppCompat activity is swapped for MainActivity, because the dialogs need
        // getSupportFragmentManager; the result can still be null.
        if(activity instanceof AppCompatActivity){
           return (AppCompatActivity)activity;
        }
        return (AppCompatActivity)AppManager.getAppManager().findActivity(MainActivity.class);
    }

    /**
     * Dialog for ScaleConnHelper readings; null until the first one opens.
     */
    private ScaleRecordFragment mRecordFragment;

    private void showScaleResult(QNScaleData mQNScaleData) {
        // Baby accounts never get a dialog. setFatThreshold is applied with the hmac and 1, its
        // result is ignored, and the final weight goes to the weight publisher as a stable
        // WeightEvent.
        if (AccountManager.isBaby()) {
            mQNScaleData.setFatThreshold(mQNScaleData.getHmac(), 1, new QNResultCallback() {

                @Override
                public void onResult(int code, String msg) {

                }
            });
            WeightRecord record = new WeightRecord(mQNScaleData, DateHelper.format(new Date
                    ()));
            AccountManager.INSTANCE.getMWeightPublisher().onNext(new WeightEvent(true,
                    record.weight));
        } else {
            // For other accounts, a final result reaches only a dialog that has not been removed;
            // if none is present, the result is dropped.
            if (mRecordFragment != null && !mRecordFragment.isRemoved() && mRecordFragment
                    instanceof ScaleRecordFragment) {
                mQNScaleData.setFatThreshold(mQNScaleData.getHmac(), 1, new QNResultCallback() {

                    @Override
                    public void onResult(int code, String msg) {

                    }
                });
                WeightRecord record = new WeightRecord(mQNScaleData, DateHelper.format(new Date
                        ()));
                mRecordFragment.setRecord(record);
            }
        }

    }

    private void showScaleConnect(float tempWeight) {
        // For baby accounts, a live weight also confirms the connection, but only while
        // ScaleConnectWaitActivity is open; the weight is published with the stable flag false.
        if (AccountManager.isBaby()) {
            if (AppManager.getAppManager().isOpenActivity(ScaleConnectWaitActivity.class)) {
                postConnectSuccessEvent();
            }
            AccountManager.INSTANCE.getMWeightPublisher().onNext(new WeightEvent(false, String
                    .valueOf(tempWeight)));
        } else {
            // An attached dialog just gets the live weight, and nothing further runs.
            if (mRecordFragment != null && mRecordFragment.isAdded() && mRecordFragment
                    instanceof ScaleRecordFragment) {
                mRecordFragment.setEmpty(false);
                mRecordFragment.showUnSteadyWeight(tempWeight);
                //dialog已展示给正常体重
                return;
            } else if (mRecordFragment != null && mRecordFragment.isAdded()) {
                mRecordFragment.dismiss();
            }
            // A new dialog opens only when none exists or the old one was removed; one that is
            // neither added nor removed is left alone.
            if (mRecordFragment == null || mRecordFragment.isRemoved() || !(mRecordFragment
                    instanceof
                    ScaleRecordFragment)) {
                showYolandaScaleFragment();
            }
        }
    }

    private void showLowPower(int level) {
        // The low-battery level is shown only in an existing dialog for a non-baby account;
        // otherwise it is dropped.
        if (!AccountManager.isBaby()) {
            if (mRecordFragment != null && !mRecordFragment.isRemoved() && mRecordFragment
                    instanceof ScaleRecordFragment) {
                mRecordFragment.showLowPowerReminder(level);
            }
        }
    }

    private void disConnect() {
        // A disconnect only notifies an existing dialog; the helpers and the timeout are not
        // touched here.
        if (!AccountManager.isBaby()) {
            if (mRecordFragment != null && !mRecordFragment.isRemoved() && mRecordFragment
                    instanceof ScaleRecordFragment) {
                mRecordFragment.disconnect();
            }
        }
    }

    private LefuWeightRecordFragment mLefuCEWeightRecordFragment;

    public void showCEStableData(String weight) {
        // For normal accounts, a stable CE weight updates only a dialog that is still present;
        // baby accounts receive the string weight as a stable WeightEvent.
        if (!AccountManager.isBaby()) {
            if (mLefuCEWeightRecordFragment != null && !mLefuCEWeightRecordFragment.isRemoved() &&
                    mLefuCEWeightRecordFragment instanceof LefuWeightRecordFragment) {
                mLefuCEWeightRecordFragment.showStableWeight(weight);
            }
        } else {
            AccountManager.INSTANCE.getMWeightPublisher().onNext(new WeightEvent(true, weight));
        }
    }

    public void showCEUnstableData(String weight) {

        // Same flow as showScaleConnect for CE data: baby accounts publish the live string weight,
        // and other accounts update or open a LefuWeightRecordFragment.
        if (AccountManager.isBaby()) {
            if (AppManager.getAppManager().isOpenActivity(ScaleConnectWaitActivity.class)) {
                postConnectSuccessEvent();
            }
            AccountManager.INSTANCE.getMWeightPublisher().onNext(new WeightEvent(false,
                    weight));
        } else {
            if (mLefuCEWeightRecordFragment != null && mLefuCEWeightRecordFragment
                    .isAdded() && mLefuCEWeightRecordFragment instanceof
                    LefuWeightRecordFragment) {
                mLefuCEWeightRecordFragment.showUnstableWeight(weight);
                //dialog已展示给正常体重
                return;
            } else if (mLefuCEWeightRecordFragment != null && mLefuCEWeightRecordFragment
                    .isAdded()) {
                mLefuCEWeightRecordFragment.dismiss();
            }
            if (mLefuCEWeightRecordFragment == null || mLefuCEWeightRecordFragment
                    .isRemoved
                            () || !(mLefuCEWeightRecordFragment instanceof LefuWeightRecordFragment)) {
                showLefuCEWeightScaleFragment();
            }
        }
    }

    /**
     * On both branches, the PPBodyFatModel is turned into a WeightRecord stamped with the current
     * time before use.
     */
    public void showCFStableData(PPBodyFatModel ppBodyFatModel) {
        if (AccountManager.isBaby()) {
            WeightRecord record = new WeightRecord(ppBodyFatModel, DateHelper
                    .format(new Date()));
            AccountManager.INSTANCE.getMWeightPublisher().onNext(new
                    WeightEvent(true, record.weight));
        } else {
            if (mLefuCFWeightRecordFragment != null && !mLefuCFWeightRecordFragment
                    .isRemoved() && mLefuCFWeightRecordFragment
                    instanceof ScaleRecordFragment) {
                WeightRecord record = new WeightRecord(ppBodyFatModel, DateHelper
                        .format(new Date
                                ()));
                mLefuCFWeightRecordFragment.setRecord(record);
            }
        }
    }

    /**
     * Dialog for CF readings, kept apart from mRecordFragment.
     */
    private ScaleRecordFragment mLefuCFWeightRecordFragment;

    public void showCFUnstableData(String weight) {
        if (AccountManager.isBaby()) {
            if (AppManager.getAppManager().isOpenActivity(ScaleConnectWaitActivity.class)) {
                postConnectSuccessEvent();
            }
            AccountManager.INSTANCE.getMWeightPublisher().onNext(new WeightEvent(false,
                    weight));
        } else {
            // Same flow as showCEUnstableData, except that an attached dialog gets a number from
            // NumberUtils.safeParseFloatWithOneDot.
            Helper.showLog("测量中：" + weight);
            if (mLefuCFWeightRecordFragment instanceof ScaleRecordFragment &&
                    mLefuCFWeightRecordFragment.isAdded()) {

                // Values above 0.001 show as unsteady weight, exactly 0.0 resets the dialog
                // through emptyData, and anything else, such as a negative value, is ignored.
                // Example: a string parsed as 62.5 is shown, while one parsed as 0.0 empties the
                // dialog.
                if (NumberUtils.safeParseFloatWithOneDot(weight) > 0.001f) {
                    mLefuCFWeightRecordFragment.setEmpty(false);
                    mLefuCFWeightRecordFragment.showUnSteadyWeight(NumberUtils.safeParseFloatWithOneDot(weight));
                } else if (NumberUtils.safeParseFloatWithOneDot(weight) == 0.0f) {
                    mLefuCFWeightRecordFragment.emptyData(NumberUtils.safeParseFloatWithOneDot(weight));

                }
                //dialog已展示给正常体重
                return;
            } else if (mLefuCFWeightRecordFragment != null && mLefuCFWeightRecordFragment
                    .isAdded()) {
                mLefuCFWeightRecordFragment.dismiss();
            }
            // Reached only when the stored dialog is not attached; a new dialog opens if none
            // exists or the old one was removed.
            if (mLefuCFWeightRecordFragment == null || mLefuCFWeightRecordFragment
                    .isRemoved
                            () || !(mLefuCFWeightRecordFragment instanceof ScaleRecordFragment)) {
                showLefuCFWeightScaleFragment();
            }
        }
    }
}
