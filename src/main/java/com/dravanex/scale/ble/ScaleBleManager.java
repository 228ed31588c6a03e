/*
 * Manages the GATT link to a scale: discovery picks either the Holtek or the standard
 * characteristic set, initGatt queues notification, indication and name or model requests, and
 * every notified, indicated or read value goes to one onReceiveData callback. The characteristic
 * fields are shared state: isRequiredServiceSupported fills them, initGatt and the public methods
 * read them, and onDeviceDisconnected clears them. Each writer sets the command as the
 * characteristic value and then writes it. Two of the writers fall back to the IBT write
 * characteristic when their preferred one is absent.
 */
package com.dravanex.scale.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;

import com.dravanex.qnble.blemanage.profile.BleManager;
import com.dravanex.qnble.blemanage.profile.BleManagerCallbacks;
import com.dravanex.scale.constant.BleConst;

import java.util.LinkedList;
import java.util.Queue;

public class ScaleBleManager extends BleManager<ScaleBleManager.ScaleBleManagerCallback> {

    /**
     * These stay null until discovery finds them, and only the IBT read and write pair are
     * required.
     */
    BluetoothGattCharacteristic nameReadCharacteristic;
    BluetoothGattCharacteristic internalModelCharacteristic;
    BluetoothGattCharacteristic ibtReadCharacteristic;
    BluetoothGattCharacteristic ibtWriteCharacteristic;
    BluetoothGattCharacteristic bleReadCharacteristic;
    BluetoothGattCharacteristic bleWriteCharacteristic;
    BluetoothGattCharacteristic batteryCharacteristic;

    /**
     * Constructor
     *
     * @param context 上下文参数
     */
    public ScaleBleManager(Context context) {
        super(context);
    }

    /**
     * Gatt 回调
     */
    private final BleManagerGattCallback gattCallback = new BleManagerGattCallback() {

        @Override
        protected Queue<Request> initGatt(final BluetoothGatt gatt) {
            // Requests run in list order: IBT notifications always, ble indications only if found,
            // then at most one of a name read or a fixed two-byte model write. It relies on the
            // fields that isRequiredServiceSupported filled for this gatt.
            final LinkedList<Request> requests = new LinkedList<>();
            requests.add(Request.newEnableNotificationsRequest(ibtReadCharacteristic));
            if (bleReadCharacteristic != null) {
                requests.add(Request.newEnableIndicationsRequest(bleReadCharacteristic));
            }
            if (nameReadCharacteristic != null) {
                requests.add(Request.newReadRequest(nameReadCharacteristic));
            } else if (internalModelCharacteristic != null) {
                requests.add(Request.newWriteRequest(internalModelCharacteristic, new byte[]{0x42, 0x04}));
            }
            return requests;
        }

        @Override
        protected boolean isRequiredServiceSupported(final BluetoothGatt gatt) {
            // The presence of the first IBT service alone selects the Holtek branch and triggers
            // setHoltek.
            boolean holtekUpload = gatt.getService(BleConst.UUID_IBT_SERVICES_1) != null;
            // 电池服务
            batteryCharacteristic = getCharacteristic(gatt, BleConst.UUID_BATERRY_INFO_SERVICE, BleConst.UUID_BATERRY_INFO_READER);
            if (holtekUpload) {
                mCallbacks.setHoltek();
                ibtReadCharacteristic = getCharacteristic(gatt, BleConst.UUID_IBT_SERVICES_1, BleConst.UUID_IBT_READ_1);
                ibtWriteCharacteristic = getCharacteristic(gatt, BleConst.UUID_IBT_SERVICES_1, BleConst.UUID_IBT_WRITE_1);
            } else {
                // Only this branch sets the ble, name and model characteristics, so on a Holtek
                // device they stay null after any earlier disconnect.
                ibtReadCharacteristic = getCharacteristic(gatt, BleConst.UUID_IBT_SERVICES, BleConst.UUID_IBT_READ);
                ibtWriteCharacteristic = getCharacteristic(gatt, BleConst.UUID_IBT_SERVICES, BleConst.UUID_IBT_WRITE);
                bleReadCharacteristic = getCharacteristic(gatt, BleConst.UUID_IBT_SERVICES, BleConst.UUID_IBT_BLE_READER);
                bleWriteCharacteristic = getCharacteristic(gatt, BleConst.UUID_IBT_SERVICES, BleConst.UUID_IBT_BLE_WRITER);
                nameReadCharacteristic = getCharacteristic(gatt, BleConst.UUID_IBT_NAME_SERVICES, BleConst.UUID_IBT_NAME_READ);
                internalModelCharacteristic = getCharacteristic(gatt, BleConst.UUID_IBT_SERVICES, BleConst.UUID_IBT_BLE_INTERNAL_MODEL);
            }
            // Missing optional characteristics do not fail this check.
            return (ibtReadCharacteristic != null) && (ibtWriteCharacteristic != null);
        }

        @Override
        protected void onDeviceDisconnected() {
            // Nulling every handle turns later writes and battery reads into no-ops until
            // discovery runs again.
            ibtReadCharacteristic = null;
            ibtWriteCharacteristic = null;

            bleReadCharacteristic = null;
            bleWriteCharacteristic = null;
            nameReadCharacteristic = null;
            internalModelCharacteristic = null;
            batteryCharacteristic = null;
        }

        @Override
        protected void onCharacteristicIndicated(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic) {
            // Indicated, notified and read values all reach the same callback, together with their
            // characteristic.
            mCallbacks.onReceiveData(characteristic);
        }

        @Override
        protected void onCharacteristicNotified(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic) {
            mCallbacks.onReceiveData(characteristic);
        }

        @Override
        protected void onCharacteristicRead(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic) {
            mCallbacks.onReceiveData(characteristic);
        }
    };

    @Override
    protected BleManagerGattCallback getGattCallback() {
        return gattCallback;
    }

    /**
     * 读取电池电量
     *
     * @return true 请求发送，false 无效的请求
     */
    public boolean readBattery() {
        // Returns false without any GATT call when no battery characteristic exists. Otherwise the
        // value itself arrives later via onCharacteristicRead.
        if (batteryCharacteristic != null) {
            return readCharacteristic(batteryCharacteristic);
        }
        return false;
    }

    /**
     * 向 ble 类型设备的写特征写数据
     *
     * @param command 数据指令
     */
    public void writeBleData(final byte[] command) {
        // Uses the ble write characteristic first and the IBT write characteristic otherwise, so a
        // Holtek device gets ble commands on its IBT write characteristic. With neither present,
        // the command is dropped.
        BluetoothGattCharacteristic writeCharacteristic = (bleWriteCharacteristic == null) ? ibtWriteCharacteristic : bleWriteCharacteristic;
        if (writeCharacteristic != null) {
            writeCharacteristic.setValue(command);
            writeCharacteristic(writeCharacteristic);
        }

    }

    /**
     * 向设备的型号特征写型号指令，没有时使用写特征
     *
     * @param command 数据指令
     */
    public void writeModelData(final byte[] command) {
        // Same fallback, but preferring the internal model characteristic.
        BluetoothGattCharacteristic writeCharacteristic = (internalModelCharacteristic == null) ? ibtWriteCharacteristic : internalModelCharacteristic;
        if (writeCharacteristic != null) {
            writeCharacteristic.setValue(command);
            writeCharacteristic(writeCharacteristic);
        }
    }

    /**
     * 向蓝牙设备写数据
     *
     * @param command 数据指令
     */
    public void writeScaleData(final byte[] command) {
        // There is no fallback here, so a null IBT write handle drops the command.
        if (ibtWriteCharacteristic != null) {
            ibtWriteCharacteristic.setValue(command);
            writeCharacteristic(ibtWriteCharacteristic);
        }
    }

    /**
     * setHoltek is called from isRequiredServiceSupported, and onReceiveData from the three value
     * callbacks.
     */
    public interface ScaleBleManagerCallback extends BleManagerCallbacks {
        /**
         * 发现 Holtek 方案的服务时回调
         */
        void setHoltek();

        /**
         * @param characteristic 接收到的蓝牙数据
         */
        void onReceiveData(final BluetoothGattCharacteristic characteristic);
    }
}
