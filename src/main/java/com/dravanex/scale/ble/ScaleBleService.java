/*
 * Runs one scale connection as an Android service: onStartCommand takes the scale and user from
 * the intent, and onDeviceConnected builds a config adapter chosen by scale category and registers
 * it with DecoderAdapterManager. Raw GATT values from ScaleBleManager are then forwarded to that
 * adapter. The c callbacks implemented here either turn results into local broadcasts tagged with
 * the device address or send commands back through the manager. The adapter, scale, user and
 * Holtek flag are shared state, and onDestroy unregisters the adapters and broadcasts connection
 * state 0.
 */
package com.dravanex.scale.ble;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.dravanex.qnble.blemanage.profile.BleManager;
import com.dravanex.qnble.blemanage.profile.BleProfileService;
import com.dravanex.qnble.utils.QNLogUtils;
import com.dravanex.scale.a.a;
import com.dravanex.scale.a.b;
import com.dravanex.scale.b.c;
import com.dravanex.scale.b.d;
import com.dravanex.scale.config.DecoderAdapterManager;
import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleScaleData;
import com.dravanex.scale.model.BleUser;
import com.dravanex.scale.model.ScaleMeasuredBean;

import java.util.ArrayList;
import java.util.List;

public class ScaleBleService extends BleProfileService implements c, ScaleBleManager.ScaleBleManagerCallback {
    /**
     * 进入测量
     */
    public static final int STATE_START_MEASURE = 5;
    /**
     * 实时测量
     */
    public static final int STATE_REAL_TIME = 6;
    /**
     * 体脂
     */
    public static final int STATE_BODYFAT = 7;
    /**
     * 心率
     */
    public static final int STATE_HEART_RATE = 8;
    /**
     * 测量完成
     */
    public static final int STATE_MEASURE_COMPLETED = 9;
    /**
     * wifi 名错误或者无名字
     */
    public static final int STATE_WIFI_NAME_ERROR = 201;
    /**
     * wifi 密码错误
     */
    public static final int STATE_WIFI_SECRET_ERROR = 202;
    /**
     * 设置网络成功
     */
    public static final int STATE_SET_WIFI_SUC = 22;
    /**
     * 设置网络失败
     */
    public static final int STATE_SET_WIFI_FAIL = 21;
    /**
     * 推送数据到 wifi 失败
     */
    public static final int STATE_WIFI_DATA_FAIL = 23;

    public static final byte UNIT_ST = 0x08;// ST计重单位
    public static final byte UNIT_KG = 0x01;// KG计重单位
    public static final byte UNIT_JIN = 0x04;// JIN计重单位
    public static final byte UNIT_LB = 0x02;// LB计重单位

    private ScaleBleManager bleManager;
    /**
     * Null until onDeviceConnected and again after onDestroy; onReceiveData and
     * onNeedSetFatAndBmiLevel do nothing while it is null.
     */
    private d configAdapter;
    /* 广播 action */
    public static final String BROADCAST_GET_REAL_TIME_DATA = "com.dravanex.scale.constant.BROADCAST_GET_REAL_TIME_DATA";
    public static final String BROADCAST_GET_STORE_DATA = "com.dravanex.scale.constant.BROADCAST_GET_STORE_DATA";
    public static final String BROADCAST_GET_REAL_TIME_WEIGHT = "com.dravanex.scale.constant.BROADCAST_GET_REAL_TIME_WEIGHT";
    public static final String BROADCAST_GET_BATTERY_DATA = "com.dravanex.scale.constant.BROADCAST_GET_BATTERY_DATA";
    /* 广播 extra key */
    public static final String EXTRA_MEASURED_DATA = "com.dravanex.scale.constant.EXTRA_MEASURED_DATA";
    /**
     * onStartCommand reads back the EXTRA_USER and EXTRA_SCALE keys that startService writes.
     */
    public static final String EXTRA_USER = "com.dravanex.ble.EXTRA_USER";
    public static final String EXTRA_STORE_DATA = "com.dravanex.scale.constant.EXTRA_STORE_DATAS";
    public static final String EXTRA_WEIGHT = "com.dravanex.scale.constant.EXTRA_WEIGHT";
    public static final String EXTRA_BATTERY_DATA = "com.dravanex.scale.constant.EXTRA_BATTERY_DATA";
    public static final String EXTRA_SCALE = "com.dravanex.ble.EXTRA_SCALE";
    /* 正在连接的蓝牙设备 */
    private BleScale scale;
    /* 正在操作的用户 */
    private BleUser user;

    /**
     * Only setHoltek assigns this, always to true, so once a Holtek device is seen it stays true
     * for this service instance.
     */
    private boolean holtek;

    private b fatAndBmiCalculator;

    @Override
    protected BleManager initializeManager() {
        // Created on the first call and reused afterwards, built on the application context rather
        // than the service.
        if (bleManager == null) {
            bleManager = new ScaleBleManager(getApplicationContext());
        }
        return bleManager;
    }

    /**
     * 尝试连接蓝牙设备
     *
     * @param context 上下文
     * @param scale   待测蓝牙设备
     * @param user    测量用户
     * @return true 连接请求发送成功，false 无效连接请求
     */
    public static boolean startService(Context context, BleScale scale, BleUser user) {
        // The result is true only when Context.startService returns a component name; a null
        // result, or any exception (which is printed), gives false.
        boolean isSucess = false;
        try {
            final Intent service = new Intent(context, ScaleBleService.class);
            service.putExtra(EXTRA_SCALE, scale);
            service.putExtra(EXTRA_USER, user);
            isSucess = (context.startService(service) != null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSucess;
    }

    @Override
    public boolean isHoltek() {
        return this.holtek;
    }

    @Override
    public void onDeviceConnected() {
        super.onDeviceConnected();
        // Depends on onStartCommand having stored scale and user. Category 1 gets a
        // com.dravanex.scale.b.b that is also set as the double decoder adapter; any other
        // category gets a d registered only as the config adapter.
        if (scale.getScaleCategory() == 1) {
            configAdapter = new com.dravanex.scale.b.b(this);
            DecoderAdapterManager.getInstance().setDoubleDecoderAdapter((com.dravanex.scale.b.b) configAdapter);
        } else {
            configAdapter = new d(this);
        }
        DecoderAdapterManager.getInstance().setConfigAdapter(configAdapter);
        configAdapter.a(scale);
        configAdapter.a(user);
    }

    @Override
    public void onDestroy() {
        // Adapters are unregistered first. The double decoder slot is cleared only for category 1,
        // mirroring onDeviceConnected, and the null check covers a start that never got valid
        // extras.
        configAdapter = null;
        DecoderAdapterManager.getInstance().setConfigAdapter(null);
        if (scale != null && scale.getScaleCategory() == 1) {
            DecoderAdapterManager.getInstance().setDoubleDecoderAdapter(null);
        }
        // 断开连接
        if (mConnected) {
            bleManager.disconnect();
        }
        // mConnected is forced to false even when no disconnect was needed, and state 0 is
        // broadcast with the address before the address is cleared.
        mConnected = false;
        Intent broadcast = new Intent("com.dravanex.ble.BROADCAST_CONNECTION_STATE");
        broadcast.putExtra("com.dravanex.ble.EXTRA_CONNECTION_STATE", 0);
        broadcast.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", mDeviceAddress);
        LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast);
        mDeviceAddress = null;
        QNLogUtils.logAndWrite("秤连接服务onDestroy");
        super.onDestroy();
    }

    @Override
    public void onGetBatteryInfo(final int batteryLevel) {
        final Intent broadcast = new Intent(BROADCAST_GET_BATTERY_DATA);
        broadcast.putExtra(EXTRA_BATTERY_DATA, batteryLevel);
        LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast);
    }

    @Override
    public void onGetData(final ScaleMeasuredBean data) {
        if (data.getData().getWeight() == 0) {
            // 过滤掉为0的那些体重数据
            QNLogUtils.log("过滤掉为0的那些体重数据");
        } else {
            // Only the copy from generate() is broadcast, and a null copy sends nothing.
            final ScaleMeasuredBean clone = data.generate();
            if (clone != null) {
                final Intent broadcast = new Intent(BROADCAST_GET_REAL_TIME_DATA);
                broadcast.putExtra(EXTRA_MEASURED_DATA, clone);
                broadcast.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", mDeviceAddress);
                LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast);
            }
        }
    }

    @Override
    public void onGetRealTimeWeight(final double weight) {
        final Intent broadcast = new Intent(BROADCAST_GET_REAL_TIME_WEIGHT);
        // Besides the weight, this broadcast also carries connection state 1 and the device
        // address.
        broadcast.putExtra("com.dravanex.ble.EXTRA_CONNECTION_STATE", 1);
        broadcast.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", mDeviceAddress);
        broadcast.putExtra(EXTRA_WEIGHT, weight);
        LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast);
    }

    @Override
    public void onGetStoreData(final List<ScaleMeasuredBean> datas) {
        // A null or empty list produces no broadcast.
        if (datas == null || datas.isEmpty()) {
            return;
        }
        final Intent broadcast = new Intent(BROADCAST_GET_STORE_DATA);
        QNLogUtils.log("ScaleBleService", "BROADCAST_GET_STORE_DATA--onGetStoreData:" + datas.size());
        // The raw cast requires the list to be an ArrayList at run time.
        broadcast.putParcelableArrayListExtra(EXTRA_STORE_DATA, (ArrayList) datas);
        broadcast.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", mDeviceAddress);
        LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast);
    }

    @Override
    public void onMeasureStateChange(final int newState) {
        QNLogUtils.log("ScaleBleService", "onMeasureStateChange--newState:" + newState);
        // States that arrive while not connected are logged but not broadcast.
        if (mConnected) {
            final Intent broadcast = new Intent("com.dravanex.ble.BROADCAST_CONNECTION_STATE");
            broadcast.putExtra("com.dravanex.ble.EXTRA_CONNECTION_STATE", newState);
            broadcast.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", mDeviceAddress);
            LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast);
        }
    }

    @Override
    public void onNeedSetFatAndBmiLevel(final ScaleMeasuredBean data) {
        // generate() runs before the adapter check, and with no adapter nothing else happens.
        final ScaleMeasuredBean clone = data.generate();
        if (configAdapter == null) {
            return;
        }

        /* 优先使用已设置的计算器，没有则使用默认计算器 */
        fatAndBmiCalculator = com.dravanex.scale.a.c.a().b();
        // The calculator is looked up again on every call, so the field holds only the one used
        // last.
        if (fatAndBmiCalculator == null) {
            fatAndBmiCalculator = new a();
        }
        if (clone != null) {
            final BleScaleData bleScaleData = clone.getData();
            // Arguments go in this order: measured body fat, the calculator's a result, measured
            // BMI, then the calculator's b result, all taken from the copied data.
            configAdapter.a(bleScaleData.getBodyfat(), fatAndBmiCalculator.a(bleScaleData), bleScaleData.getBmi(), fatAndBmiCalculator.b(bleScaleData));
        }
    }

    @Override
    public void onReceiveData(final BluetoothGattCharacteristic characteristic) {
        // Values that arrive before onDeviceConnected builds the adapter, or after onDestroy
        // clears it, are dropped without logging.
        if (configAdapter != null) {
            final byte[] data = characteristic.getValue();
            QNLogUtils.logAndWrite("收到 " + QNLogUtils.byte2hex(data));
            configAdapter.a(characteristic);
        }
    }

    @Override
    public void onWriteBleData(final byte[] command) {
        QNLogUtils.logAndWrite("发送 " + QNLogUtils.byte2hex(command));
        // Goes through ScaleBleManager's fallback: the ble write characteristic first, otherwise
        // the IBT write characteristic.
        bleManager.writeBleData(command);
    }

    @Override
    public void onWriteScaleData(final byte[] command) {
        QNLogUtils.logAndWrite("发送 " + QNLogUtils.byte2hex(command));
        // Always uses the IBT write characteristic.
        bleManager.writeScaleData(command);
    }

    @Override
    public void readBattery() {
        // Short-circuits to false when no manager exists. A battery value, when read, returns
        // through onReceiveData.
        final boolean success = (bleManager != null) && bleManager.readBattery();
        QNLogUtils.log("ScaleBleService", "readBattery:" + success);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final BleUser _user = intent.getParcelableExtra(EXTRA_USER);
        final BleScale _scale = intent.getParcelableExtra(EXTRA_SCALE);
        // Both extras are required. Without them, the service stops itself if no manager exists,
        // or disconnects the current one, and returns 2 (START_NOT_STICKY) without calling super.
        if (_user == null || _scale == null) {
            if (bleManager == null) {
                stopSelf();
            } else {
                bleManager.disconnect();
            }
            return 2;
        } else {
            // The fields are replaced before super runs, so the base class sees mDeviceAddress
            // taken from the scale's MAC.
            user = _user;
            scale = _scale;
            mDeviceAddress = _scale.getMac();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void setHoltek() {
        holtek = true;
    }

    public void onWriteModelData(byte[] command) {
        // Routes to writeModelData, so the internal model characteristic is used when present and
        // the IBT write characteristic otherwise.
        QNLogUtils.logAndWrite("发送型号命令: " + QNLogUtils.byte2hex(command));
        bleManager.writeModelData(command);
    }
}
