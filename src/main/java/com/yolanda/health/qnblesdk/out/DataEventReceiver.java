/*
 * Turns scale broadcasts into listener callbacks for one bound device and user. The constructor or
 * the setters supply the device, user and listener. onReceive drops every broadcast while the
 * device or user is null, then switches on the intent action to handle real-time measurements,
 * stored measurements, unsteady weight, battery level and connection-state changes. Measurement
 * beans are converted into QNScaleData or QNScaleStoreData using the bound device (and, for
 * real-time data, the user) before they reach the listener. A null listener only suppresses the
 * callbacks; the conversions and log lines still run.
 */
package com.yolanda.health.qnblesdk.out;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.dravanex.qnble.utils.QNLogUtils;
import com.dravanex.scale.model.BleScaleData;
import com.dravanex.scale.model.BleUser;
import com.dravanex.scale.model.ScaleMeasuredBean;
import com.yolanda.health.qnblesdk.listener.QNScaleDataListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DataEventReceiver extends BroadcastReceiver {
    /**
     * Bound device. Real-time data is accepted only from a broadcast whose address equals this
     * device's MAC, and every callback reports this device.
     */
    private QNBleDevice device;
    /**
     * Bound user. It is passed into the real-time conversion but is not passed to the stored-data
     * conversion.
     */
    private QNUser user;
    /**
     * May be null. Each callback is guarded, so without a listener events are only converted and
     * logged.
     */
    private QNScaleDataListener listener;

    public DataEventReceiver(@NonNull QNBleDevice device, @NonNull QNUser user, QNScaleDataListener listener) {
        this.device = device;
        this.user = user;
        this.listener = listener;
    }

    /**
     * Rebinds the device for later broadcasts. Passing null makes onReceive drop every broadcast
     * until a device is set again.
     */
    public void setDevice(QNBleDevice device) {
        this.device = device;
    }

    /**
     * Rebinds the user for later broadcasts. Passing null makes onReceive drop every broadcast,
     * even ones that do not use the user.
     */
    public void setUser(QNUser user) {
        this.user = user;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        // Both checks run before the action is read, so every action is ignored, with a written
        // log entry, until a device and a user are bound.
        if (device == null) {
            QNLogUtils.logAndWrite(new Object[]{"DataEventReceiver", "当前绑定的设备为null"});
            return;
        }
        if (user == null) {
            QNLogUtils.logAndWrite(new Object[]{"DataEventReceiver", "当前绑定的用户为null"});
            return;
        }
        // The action must be non-null, since a switch on a null String throws
        // NullPointerException. Actions with no case here match nothing and do nothing.
        switch (intent.getAction()) {
            case "com.dravanex.scale.constant.BROADCAST_GET_REAL_TIME_DATA": {
                // 接收实时数据
                ScaleMeasuredBean measuredBean = intent.getParcelableExtra("com.dravanex.scale.constant.EXTRA_MEASURED_DATA");
                String mac = intent.getStringExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS");

                // Reading the data only when the bean exists lets the single check below reject a
                // missing bean, missing data or missing address alike.
                BleScaleData scaleData = measuredBean == null ? null : measuredBean.getData();

                if (measuredBean == null || scaleData == null || mac == null) {
                    return;
                }
                // Readings whose address differs from the bound device's MAC are logged and
                // dropped, so only the bound scale's real-time data reaches the listener.
                if (!device.getMac().equals(mac)) {
                    QNLogUtils.logAndWrite(new Object[]{"DataEventReceiver", "获取数据的当前设备和传递绑定的设备不同:" + mac + ";mCurDevice:" + device.getMac()});
                    return;
                }
                // Conversion uses the bound user as well as the device, so a user changed through
                // setUser affects the next conversion.
                QNScaleData scaleFatData = new QNScaleData().convertData(device, scaleData, user);
                if (listener != null) {
                    listener.onGetScaleData(device, scaleFatData);
                }
                QNLogUtils.log(new Object[]{"DataEventReceiver", "获取到实时数据"});
                break;
            }
            case "com.dravanex.scale.constant.BROADCAST_GET_STORE_DATA": {
                // 接收存储数据
                // 转换实体
                List<ScaleMeasuredBean> list = intent.getParcelableArrayListExtra("com.dravanex.scale.constant.EXTRA_STORE_DATAS");
                // A missing or empty list returns before any callback. onGetStoredScale can still
                // receive an empty list if every bean is skipped below.
                if (list == null || list.isEmpty()) {
                    return;
                }
                // The beans are copied into a new list before the loop, so iteration walks this
                // copy rather than the list object taken from the intent.
                CopyOnWriteArrayList<ScaleMeasuredBean> scaleMeasuredBeans = new CopyOnWriteArrayList<>();
                scaleMeasuredBeans.addAll(list);
                CopyOnWriteArrayList<QNScaleStoreData> storeData = new CopyOnWriteArrayList<>();
                for (ScaleMeasuredBean bieMeasuredBean : scaleMeasuredBeans) {
                    // Null beans and beans without data are skipped, so the output can be shorter
                    // than the input. For example, three beans with one lacking data yield two
                    // entries.
                    if (bieMeasuredBean == null || bieMeasuredBean.getData() == null) {
                        continue;
                    }
                    QNScaleStoreData scaleStoreData = new QNScaleStoreData();

                    // 协议类型为 1 时设置返回具体的用户
                    if (bieMeasuredBean.getScaleProtocolType() == 1) {
                        BleUser bleUser = bieMeasuredBean.getUser();
                        // A user is attached only when the index is above 0 and not 255. For
                        // example, index 3 gives an entry with hasUser true, while 0 or 255 leave
                        // the entry without a user, as do all other protocol types.
                        if (bleUser.getUserIndex() > 0 && bleUser.getUserIndex() != 255) {
                            scaleStoreData.setUser(new QNUser().fromBleUser(bleUser));
                            scaleStoreData.setHasUser(true);
                        }
                    }

                    // buildStoreData receives only the measurement and the bound device; the bound
                    // user field plays no part in stored entries.
                    storeData.add(scaleStoreData.buildStoreData(bieMeasuredBean.getData(), device));
                }
                if (listener != null) {
                    listener.onGetStoredScale(device, storeData);
                }
                QNLogUtils.log("DataEventReceiver", "获取到存储数据");
                break;
            }
            case "com.dravanex.scale.constant.BROADCAST_GET_REAL_TIME_WEIGHT": {
                // A missing extra yields 0, which, unlike the battery case, is still passed on to
                // the listener as a weight.
                double weight = intent.getDoubleExtra("com.dravanex.scale.constant.EXTRA_WEIGHT", 0);
                if (listener != null) {
                    listener.onGetUnsteadyWeight(device, weight);
                }
                QNLogUtils.log("DataEventReceiver", "获取到实际体重：" + weight);
                break;
            }
            case "com.dravanex.scale.constant.BROADCAST_GET_BATTERY_DATA": {
                int battery = intent.getIntExtra("com.dravanex.scale.constant.EXTRA_BATTERY_DATA", 0);
                // 0 is both the default for a missing extra and a reported value of 0. Either way
                // the method returns with no callback and no log.
                if (battery == 0) {
                    return;
                }
                if (listener != null) {
                    listener.onGetElectric(device, battery);
                }
                QNLogUtils.log("DataEventReceiver", "获取到电量：" + battery);
                break;
            }
            case "com.dravanex.ble.BROADCAST_CONNECTION_STATE": {
                int blueToothState = intent.getIntExtra("com.dravanex.ble.EXTRA_CONNECTION_STATE", 0);
                // Only raw states 5 to 9 and 20 to 22 are handled. Any other state, including the
                // 0 default for a missing extra, is ignored.
                switch (blueToothState) {
                    // States 5 to 9 are passed to the listener unchanged.
                    case 5:
                        // 体脂秤开始测重
                        if (listener != null) {
                            listener.onScaleStateChange(device, 5);
                        }
                        QNLogUtils.log("DataEventReceiver", "蓝牙秤开始测量数据");
                        break;
                    case 6:
                        // 体脂秤测重
                        if (listener != null) {
                            listener.onScaleStateChange(device, 6);
                        }
                        QNLogUtils.log("DataEventReceiver", "蓝牙秤正在测试实时体重");
                        break;
                    case 7:
                        // 体脂秤测阻抗
                        if (listener != null) {
                            listener.onScaleStateChange(device, 7);
                        }
                        QNLogUtils.log("DataEventReceiver", "蓝牙秤正在测试生物阻抗");
                        break;
                    case 8:
                        // 体脂秤测心率
                        if (listener != null) {
                            listener.onScaleStateChange(device, 8);
                        }
                        QNLogUtils.log("DataEventReceiver", "蓝牙秤正在测试心率");
                        break;
                    case 9:
                        // 测量完成
                        if (listener != null) {
                            listener.onScaleStateChange(device, 9);
                        }
                        QNLogUtils.log("DataEventReceiver", "蓝牙秤测量完成");
                        break;
                    // The WIFI states are renumbered: raw 20 becomes 10, 22 becomes 11 and 21
                    // becomes 12, so the listener codes do not follow the raw order.
                    case 20:
                        // 蓝牙秤正在设置WIFI
                        if (listener != null) {
                            listener.onScaleStateChange(device, 10);
                        }
                        QNLogUtils.log("DataEventReceiver", "蓝牙秤正在设置WIFI");
                        break;
                    case 22:
                        // 蓝牙秤设置WIFI成功
                        if (listener != null) {
                            listener.onScaleStateChange(device, 11);
                        }
                        QNLogUtils.log("DataEventReceiver", "蓝牙秤设置WIFI成功");
                        break;
                    case 21:
                        // 蓝牙秤设置WIFI失败
                        if (listener != null) {
                            listener.onScaleStateChange(device, 12);
                        }
                        QNLogUtils.log("DataEventReceiver", "蓝牙秤设置WIFI失败");
                        break;
                }
                break;
            }
        }
    }
}
