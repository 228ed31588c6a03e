/*
 * Turns scale broadcasts into listener callbacks for one bound device and one bound user.
 * onReceive drops every intent until both are set, then switches on the action. Full measurements
 * are kept only when the sender MAC matches the bound device, and are converted with the bound
 * user. Stored batches are converted entry by entry. Live weight and battery level are passed
 * straight on, and connection-state codes are turned into the scale-state codes given to the
 * listener. The device and user can be replaced through the setters, but the listener is fixed at
 * construction.
 */
package com.yolanda.health.qnblesdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.dravanex.qnble.utils.QNLogUtils;
import com.dravanex.scale.model.BleScaleData;
import com.dravanex.scale.model.ScaleMeasuredBean;
import com.yolanda.health.qnblesdk.listener.QNScaleDataListener;
import com.yolanda.health.qnblesdk.out.QNBleDevice;
import com.yolanda.health.qnblesdk.out.QNScaleData;
import com.yolanda.health.qnblesdk.out.QNScaleStoreData;
import com.yolanda.health.qnblesdk.out.QNUser;

import java.util.ArrayList;
import java.util.List;

public class DataEventReceiver extends BroadcastReceiver {

    private static final String TAG = "DataEventReceiver";

    private QNBleDevice mCurDevice;
    private QNUser mCurUser;
    private QNScaleDataListener mDataListener;

    /**
     * The listener may be null; every branch in onReceive checks it before calling, so a null
     * listener still lets logging run but reports nothing.
     */
    public DataEventReceiver(@NonNull QNBleDevice device, @NonNull QNUser qnUser,
                             QNScaleDataListener listener) {
        mCurDevice = device;
        mCurUser = qnUser;
        mDataListener = listener;
    }

    /**
     * The device set here is the one real-time data must match by MAC and the one handed to every
     * callback; null makes onReceive ignore all intents until a device is set again.
     */
    public void setCurDevice(QNBleDevice curDevice) {
        mCurDevice = curDevice;
    }

    /**
     * The user is only read when converting real-time measurements; null blocks every action,
     * including stored, weight, battery and state intents.
     */
    public void setCurUser(QNUser curUser) {
        mCurUser = curUser;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent, device or user drops the broadcast with at most a log line and no
        // callback.
        if (intent != null) {
            if (mCurDevice == null) {
                QNLogUtils.logAndWrite(TAG, "当前绑定的设备为null");
                return;
            }
            if (mCurUser == null) {
                QNLogUtils.logAndWrite(TAG, "当前绑定的用户为null");
                return;
            }
            String action = intent.getAction();
            switch (action) {
                // A full measurement needs both the bean's data and the sender address; if either
                // is missing, the intent falls through to break with no callback and no log.
                case "com.dravanex.scale.constant.BROADCAST_GET_REAL_TIME_DATA":
                    ScaleMeasuredBean bean = intent.getParcelableExtra("com.dravanex.scale.constant.EXTRA_MEASURED_DATA");
                    String devMac = intent.getStringExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS");
                    BleScaleData bleScaleData = bean == null ? null : bean.getData();
                    if (bleScaleData != null && devMac != null) {
                        // Exact string equality, so a MAC from another scale or in a different
                        // letter case is logged and skipped rather than reported under the bound
                        // device.
                        if (!mCurDevice.getMac().equals(devMac)) {
                            QNLogUtils.logAndWrite(TAG, "获取数据的当前设备和传递绑定的设备不同:" + devMac +
                                    ";mCurDevice:" + mCurDevice.getMac());
                            break;
                        }
                        QNScaleData qnScaleData = new QNScaleData();
                        // The instance returned by convertData replaces the empty one, and the
                        // returned value is what reaches the listener.
                        qnScaleData = qnScaleData.convertData(mCurDevice, bleScaleData,
                                mCurUser);
                        if (mDataListener != null) {
                            mDataListener.onGetScaleData(mCurDevice, qnScaleData);
                        }
                        QNLogUtils.log(TAG, "获取到实时数据");
                    }
                    break;

                case "com.dravanex.scale.constant.BROADCAST_GET_STORE_DATA":
                    List<ScaleMeasuredBean> storeList = intent.getParcelableArrayListExtra(
                            "com.dravanex.scale.constant.EXTRA_STORE_DATAS");
                    // A null or empty list gives no callback at all. Entries with no bean or no
                    // data are skipped, so the listener can get a shorter list, or an empty one if
                    // every entry is skipped. For example, 3 entries with one null yields a list
                    // of 2.
                    if (storeList != null && !storeList.isEmpty()) {
                        List<QNScaleStoreData> storeDatas = new ArrayList<>();
                        for (ScaleMeasuredBean beans : storeList) {
                            if (beans == null || beans.getData() == null) continue;
                            QNScaleStoreData storeData = new QNScaleStoreData();
                            storeData = storeData.getStoreData(beans.getData(), mCurDevice);
                            storeDatas.add(storeData);
                        }
                        if (mDataListener != null) {
                            mDataListener.onGetStoredScale(mCurDevice, storeDatas);
                        }
                        QNLogUtils.log(TAG, "获取到存储数据");
                    }
                    break;

                case "com.dravanex.scale.constant.BROADCAST_GET_REAL_TIME_WEIGHT":
                    // A missing extra defaults to 0, and that 0 is still forwarded as a weight of
                    // 0.
                    double weight = intent.getDoubleExtra("com.dravanex.scale.constant.EXTRA_WEIGHT", 0);
                    if (mDataListener != null) {
                        mDataListener.onGetUnsteadyWeight(mCurDevice, weight);
                    }
                    QNLogUtils.log(TAG, "获取到实际体重：" + weight);
                    break;

                case "com.dravanex.scale.constant.BROADCAST_GET_BATTERY_DATA":
                    int electric = intent.getIntExtra("com.dravanex.scale.constant.EXTRA_BATTERY_DATA", 0);
                    // A real reading of 0 can't be told apart from a missing extra, so both are
                    // suppressed.
                    if (electric != 0) {
                        if (mDataListener != null) {
                            mDataListener.onGetElectric(mCurDevice, electric);
                        }
                        QNLogUtils.log(TAG, "获取到电量：" + electric);
                    }
                    break;

                case "com.dravanex.ble.BROADCAST_CONNECTION_STATE":
                    // A missing state extra gives 0, which matches no case, so nothing is
                    // reported; the same goes for any code not listed below.
                    int state = intent.getIntExtra("com.dravanex.ble.EXTRA_CONNECTION_STATE", 0);
                    //连接状态转换为回调给外部的秤状态
                    switch (state) {
                        // Codes 5 to 9 are passed on unchanged, so measurement states keep their
                        // numbers on the listener side.
                        case 5:
                            if (mDataListener != null) {
                                mDataListener.onScaleStateChange(mCurDevice, 5);
                            }
                            QNLogUtils.log(TAG, "蓝牙秤开始测量数据");
                            break;

                        case 6:
                            if (mDataListener != null) {
                                mDataListener.onScaleStateChange(mCurDevice, 6);
                            }
                            QNLogUtils.log(TAG, "蓝牙秤正在测试实时体重");
                            break;

                        case 7:
                            if (mDataListener != null) {
                                mDataListener.onScaleStateChange(mCurDevice, 7);
                            }
                            QNLogUtils.log(TAG, "蓝牙秤正在测试生物阻抗");
                            break;

                        case 8:
                            if (mDataListener != null) {
                                mDataListener.onScaleStateChange(mCurDevice, 8);
                            }
                            QNLogUtils.log(TAG, "蓝牙秤正在测试心率");

                            break;

                        case 9:
                            if (mDataListener != null) {
                                mDataListener.onScaleStateChange(mCurDevice, 9);
                            }
                            QNLogUtils.log(TAG, "蓝牙秤测量完成");
                            break;

                        // The WIFI codes are renumbered rather than passed on: 20 becomes 10, 21
                        // becomes 12 and 22 becomes 11. For example, a WIFI failure arriving as 21
                        // is reported as 12.
                        case 20:
                            if (mDataListener != null) {
                                mDataListener.onScaleStateChange(mCurDevice, 10);
                            }
                            QNLogUtils.log(TAG, "蓝牙秤正在设置WIFI");
                            break;

                        case 21:
                            if (mDataListener != null) {
                                mDataListener.onScaleStateChange(mCurDevice, 12);
                            }
                            QNLogUtils.log(TAG, "蓝牙秤设置WIFI失败");
                            break;

                        case 22:
                            if (mDataListener != null) {
                                mDataListener.onScaleStateChange(mCurDevice, 11);
                            }
                            QNLogUtils.log(TAG, "蓝牙秤设置WIFI成功");
                            break;


                    }

                    break;
            }
        }
    }

}
