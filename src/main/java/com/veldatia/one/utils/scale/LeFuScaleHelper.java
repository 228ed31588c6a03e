package com.veldatia.one.utils.scale;

import com.veldatia.core.util.LoggerHelper;
import com.veldatia.one.MyApplication;
import com.veldatia.one.datalayer.database.OnePreference;
import com.veldatia.one.datalayer.database.UserRepository;
import com.belnofen.common_library.model.account.User;
import com.belnofen.common_library.model.tools.WeightScale;
import com.belnofen.common_library.utils.ListUtil;
import com.peng.ppscalelibrary.BleManager.Interface.BleDataProtocoInterface;
import com.peng.ppscalelibrary.BleManager.Manager.BleManager;
import com.peng.ppscalelibrary.BleManager.Model.BleDeviceModel;
import com.peng.ppscalelibrary.BleManager.Model.BleEnum;
import com.peng.ppscalelibrary.BleManager.Model.BleUserModel;
import com.peng.ppscalelibrary.BleManager.Model.LFPeopleGeneral;

import java.util.ArrayList;
import java.util.List;

/**
 * 乐福智能体脂秤
 */

public class LeFuScaleHelper {

    /**
     * Reread from preferences before each scan and each stop, because the bound scale can change
     * while this singleton lives.
     */
    private WeightScale localScale;

    /**
     * 管理者，获取蓝牙连接
     */
    private BleManager bleManager;

    /**
     * 当前登录用户对象
     */
    private User mUser;

    /**
     * 绑定回调集合
     */
    private List<LeFuScaleBindListener> scaleBindListeners;

    /**
     * 连接回调集合
     */
    private List<LeFuScaleConnectListener> scaleConnectListeners;

    /**
     * 是否正在连接
     */
    private volatile boolean isConnecting;


    private LeFuScaleHelper() {
        localScale = OnePreference.getWeightScale();
        bleManager = BleManager.shareInstance(MyApplication.getContext());
        mUser = UserRepository.getUser();
        scaleBindListeners = new ArrayList<>();
        scaleConnectListeners = new ArrayList<>();
    }

    /**
     * Holder class: the instance is built on the first getDefault call, and class initialisation
     * makes that thread safe.
     */
    private static class SingleHolder {
        public static LeFuScaleHelper INSTANCE = new LeFuScaleHelper();
    }

    public static LeFuScaleHelper getDefault() {
        return SingleHolder.INSTANCE;
    }

    /**
     * 开始扫描蓝牙智能体脂秤
     */
    public void startScan(final boolean isBinding) {
        updateLocalWeightScale();
        // Once data has arrived, further scans are ignored until stopScan clears the flag.
        if (isConnecting) return;
        LoggerHelper.INSTANCE.showLog("LeFuScaleHelper:开始扫描");
        bleManager.searchDevice(isBinding,
                getBleDeviceModel(isBinding),
                getBleUserModel(),
                new BleDataProtocoInterface() {
                    @Override
                    public void progressData(LFPeopleGeneral peopleGeneral, BleDeviceModel deviceInfo) {
                        LoggerHelper.INSTANCE.showLog("LeFuScaleHelper:返回数据" + peopleGeneral.lfWeightKg);
                        // Set on the first data from the scale, which blocks later startScan
                        // calls.
                        isConnecting = true;
                        // In weighing mode only connect listeners are told; in binding mode only
                        // bind listeners are.
                        if (!isBinding && !ListUtil.isEmpty(scaleConnectListeners)) {
                            notifyConnect(peopleGeneral, false);
                        }
                        if (deviceInfo == null || !isBinding || ListUtil.isEmpty(scaleBindListeners)) {
                            return;
                        }
                        LoggerHelper.INSTANCE.showLog("LeFuScaleHelper:绑定设备成功--" +
                                "deviceInfo" + deviceInfo.toString());
                        // 设备绑定的回调是发现并连接成功的回调
                        notifyBind(deviceInfo);
                    }

                    @Override
                    public void lockedData(LFPeopleGeneral peopleGeneral, BleDeviceModel deviceInfo, boolean isLanding) {
                        isConnecting = true;
                        LoggerHelper.INSTANCE.showLog("LeFuScaleHelper:锁定体重:" +
                                peopleGeneral.lfWeightKg);
                        if (!isBinding && !ListUtil.isEmpty(scaleConnectListeners)) {
                            notifyConnect(peopleGeneral, true);
                        }
                    }

                    @Override
                    public void historyData(boolean b, LFPeopleGeneral peopleGeneral, String s) {

                    }

                    @Override
                    public void deviceInfo(BleDeviceModel bleDeviceModel) {

                    }
                });
    }

    /**
     * 停止扫描
     */
    public void stopScan() {
        updateLocalWeightScale();
        // Yolanda 秤不在此处停止扫描
        if (localScale != null && localScale.isYolandaScale()) {
            return;
        }
        LoggerHelper.INSTANCE.showLog("LeFuScaleHelper:停止扫描");
        isConnecting = false;
        bleManager.stopSearch();
    }

    /**
     * 获取当前用户的相关信息
     *
     * @return 当前用户信息
     */
    private BleUserModel getBleUserModel() {
        // A height of 0 is taken as a profile not yet loaded, so the user is fetched again.
        if (mUser.height == 0) {
            mUser = UserRepository.getUser();
        }
        // Height is truncated to an int, e.g. 172.6 becomes 172.
        BleUserModel userModel = new BleUserModel((int) mUser.height,
                mUser.getAge(),
                mUser.isMale() ? BleEnum.BleSex.Male : BleEnum.BleSex.Female,
                BleEnum.BleUnit.BLE_UNIT_KG,
                0
        );
        return userModel;
    }

    /**
     * 绑定成功回调
     */
    private void notifyBind(BleDeviceModel deviceInfo) {
        // Loops over a copy, because unRegisterBindListener removes from the list during the loop.
        for (LeFuScaleBindListener listener : new ArrayList<>(scaleBindListeners)) {
            if (listener == null) {
                continue;
            }
            // Every listener that succeeds also triggers stopScan through unRegisterBindListener.
            listener.bindSuccess(deviceInfo);
            // 在绑定成功的回调后，立刻释放掉该回调
            unRegisterBindListener(listener);
        }
    }

    /**
     * 体重数据返回
     */
    private void notifyConnect(LFPeopleGeneral peopleGeneral, boolean isLocked) {
        // A scale must be stored in preferences, since localScale is dereferenced below.
        checkScale();
        // Loops over the live list, so these callbacks must not register or unregister connect
        // listeners.
        for (LeFuScaleConnectListener listener : scaleConnectListeners) {
            if (listener == null) {
                continue;
            }
            // Weighing-only scales get just the kg value through the CE methods; other scales get
            // the full data object through the CF methods.
            if (localScale.isWeighingScale()) {
                if (isLocked) {
                    listener.showCELockedData(peopleGeneral.lfWeightKg);
                    continue;
                }
                listener.showCEProgressData(peopleGeneral.lfWeightKg);
                continue;
            }

            // 获取完整数据的相关的回调
            if (isLocked) {
                listener.showCFLockedData(peopleGeneral);
                continue;
            }
            listener.showCFProgressData(peopleGeneral);
        }
    }

    private void checkScale() {
        if (localScale == null) {
            localScale = OnePreference.getWeightScale();
        }
    }

    /**
     * @param isBinding 是否是绑定动作
     * @return 当前已经绑定的设备，一般是 一个
     */
    private List<BleDeviceModel> getBleDeviceModel(boolean isBinding) {
        List<BleDeviceModel> deviceModelList = new ArrayList<>();
        // Binding passes an empty device list; weighing passes only the stored scale.
        if (isBinding) {
            return deviceModelList;
        }
        checkScale();
        // 如果是获取体重值的动作，需要传入连接绑定的设备信息
        deviceModelList.add(new BleDeviceModel(localScale.mac, localScale.deviceName));
        return deviceModelList;
    }

    public void registerBindListener(LeFuScaleBindListener listener) {
        if (scaleBindListeners == null) {
            scaleBindListeners = new ArrayList<>();
        }
        scaleBindListeners.add(listener);
    }

    /**
     * 取消绑定秤的回调并停止扫描
     */
    public void unRegisterBindListener(LeFuScaleBindListener listener) {
        if (scaleBindListeners == null) {
            return;
        }
        // Removing any bind listener stops scanning, even when others remain.
        scaleBindListeners.remove(listener);
        stopScan();
    }

    /**
     * 注册连接 回调
     */
    public void registerConnectListener(LeFuScaleConnectListener listener) {
        if (scaleConnectListeners == null) {
            scaleConnectListeners = new ArrayList<>();
        }
        scaleConnectListeners.add(listener);
    }

    public void unRegisterConnectListener(LeFuScaleConnectListener listener) {
        if (scaleConnectListeners == null) {
            return;
        }
        scaleConnectListeners.remove(listener);
        // Removing any connect listener stops scanning, even when others remain.
        stopScan();
    }


    public interface LeFuScaleConnectListener {
        /**
         * 体脂数据
         *
         * @param peopleGeneral
         */
        void showCFProgressData(LFPeopleGeneral peopleGeneral);

        /**
         * 锁定的体脂数据
         *
         * @param peopleGeneral
         */
        void showCFLockedData(LFPeopleGeneral peopleGeneral);

        /**
         * 称重秤体重值
         *
         * @param weight
         */
        void showCEProgressData(double weight);

        /**
         * 称重秤锁定体重值
         *
         * @param weight
         */
        void showCELockedData(double weight);
    }

    public interface LeFuScaleBindListener {

        void bindSuccess(BleDeviceModel deviceInfo);

        void bindFail(BleDeviceModel deviceInfo);
    }

    /**
     * 更新本地的体脂秤信息
     */
    private void updateLocalWeightScale() {
        localScale = OnePreference.getWeightScale();
    }

}
