/*
 * Scans for a PP Bluetooth scale and forwards its weight readings to a LefuScaleScanListener. The
 * constructor stores the listener, reads the saved WeightScale and registers the object as the
 * static instance. scanLefuScale attaches a protocol filter whose callbacks send live readings to
 * the "unstable" methods and locked readings to the "stable" methods. The CE or CF variant is
 * chosen by whether the saved scale is a weighing scale. unRegisterAndPause disconnects and stops
 * the search on the most recently built scanner.
 */
package com.veldatia.one.utils;

import android.app.Activity;
import android.util.Log;

import com.veldatia.core.util.LoggerHelper;
import com.veldatia.one.MyApplication;
import com.veldatia.one.utils.scale.PPScaleHelper;
import com.belnofen.common_library.common.OnePreference;
import com.veldatia.one.model.WeightScale;
import com.peng.ppscale.business.ble.PPScale;
import com.peng.ppscale.business.ble.listener.ProtocalFilterImpl;
import com.peng.ppscale.vo.PPBodyFatModel;

public class LefuScaleConnHelper {

    private ProtocalFilterImpl protocalFilterImpl;
    private PPScale            ppScale;
    private WeightScale        localScale;
    /**
     * Holds the most recently constructed helper; getInstance returns null until a constructor has
     * run.
     */
    private static LefuScaleConnHelper INSTANCE;

    public static LefuScaleConnHelper getInstance(){
        return INSTANCE;
    }

    private LefuScaleScanListener lefuScaleScanListener;

    public interface LefuScaleScanListener {
        void showCEUnstableData(String weight);

        void showCEStableData(String weight);

        void showCFUnstableData(String weight);

        void showCFStableData(PPBodyFatModel ppBodyFatModel);
    }

    public LefuScaleConnHelper(LefuScaleScanListener lefuScaleScanListener) {
        this.lefuScaleScanListener = lefuScaleScanListener;
        localScale = OnePreference.getWeightScale();
        INSTANCE = this;
    }

    /**
     * Does nothing if scanLefuScale has never built a scanner.
     */
    public void unRegisterAndPause() {
        LoggerHelper.INSTANCE.showLog("LeFuScaleHelper:断开设备连接");
        if (ppScale != null) {
            ppScale.disConnect();
            ppScale.stopSearch();
        }
    }

    public void scanLefuScale(Activity activity) {
        // The saved scale is re-read on every scan, and both callbacks read this field when they
        // fire, so a scale type changed since construction is used for later readings.
        localScale = OnePreference.getWeightScale();
        LoggerHelper.INSTANCE.showLog("LeFuScaleHelper:开始扫描");
        // The filter and its two callbacks are created once and reused by each scanner built on
        // later scans.
        if (protocalFilterImpl == null) {
            protocalFilterImpl = new ProtocalFilterImpl();
            protocalFilterImpl.setPPProcessDateInterface((ppBodyBaseModel, ppBodyFatModel) -> {
                LoggerHelper.INSTANCE.showLog("LeFuScaleHelper:返回数据" + ppBodyBaseModel.getPpWeightKg());
                // Readings are dropped when no listener is set or no scale is saved.
                if (lefuScaleScanListener!=null&&localScale != null) {
                    if (localScale.isWeighingScale()) {
                        lefuScaleScanListener.showCEUnstableData(String.valueOf(ppBodyBaseModel.getPpWeightKg()
                        ));
                    } else {
                        Log.e("tempWeight", "ppBodyBaseModel.getPpWeightKg()--->" + ppBodyBaseModel.getPpWeightKg());
                        lefuScaleScanListener.showCFUnstableData(String.valueOf(ppBodyBaseModel.getPpWeightKg()));
                    }
                }
            });

            protocalFilterImpl.setPPLockDataInterface((ppBodyBaseModel, ppBodyFatModel) -> {
                LoggerHelper.INSTANCE.showLog("LeFuScaleHelper:锁定体重:" + ppBodyBaseModel.getPpWeightKg());
                if (lefuScaleScanListener!=null&&localScale != null) {
                    if (localScale.isWeighingScale()) {
                        lefuScaleScanListener.showCEStableData(String.valueOf(ppBodyBaseModel.getPpWeightKg()
                        ));
                    } else {
                        // Locked readings from a non-weighing scale pass the whole model object
                        // instead of a weight string.
                        lefuScaleScanListener.showCFStableData(ppBodyBaseModel);
                    }
                }
            });
        }
        // A new scanner is built on each call, replacing the field that unRegisterAndPause uses.
        // Its BLE options, device list and user model come from PPScaleHelper.
        ppScale = new PPScale.Builder(MyApplication.getContext()).setProtocalFilterImpl(protocalFilterImpl)
                .setBleOptions(PPScaleHelper.getBleOptions())
                .setDeviceList(PPScaleHelper.getBleDeviceModel())
                .setUserModel(PPScaleHelper.getBleUserModel())
                .build();
        if (ppScale != null) {
            ppScale.startSearchBluetoothScaleWithMacAddressList();
        }

    }

}
