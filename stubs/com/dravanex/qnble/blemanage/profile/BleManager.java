// Stand-in for the QN scale SDK's BleManager: instead of a GATT link, it connects to a scale the scanner stand-in has in range and goes through connecting, connected, services found and ready; no GATT requests run.
package com.dravanex.qnble.blemanage.profile;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dravanex.qnble.scanner.BleScanService;

import java.util.Queue;
import java.util.UUID;

public abstract class BleManager<E extends BleManagerCallbacks> {

    /** Error code when the device is not in range. */
    public static final int ERROR_NOT_IN_RANGE = 133;

    protected final Context mContext;
    protected E mCallbacks;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean connected;

    public BleManager(Context context) {
        mContext = context;
    }

    public void setGattCallbacks(E callbacks) {
        mCallbacks = callbacks;
    }

    protected abstract BleManagerGattCallback getGattCallback();

    public void connect(final String address) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                mCallbacks.onDeviceConnecting();
                if (BleScanService.getDevice(address) == null) {
                    mCallbacks.onError("device " + address + " not in range", ERROR_NOT_IN_RANGE);
                    mCallbacks.onDeviceDisconnected();
                    return;
                }
                connected = true;
                mCallbacks.onDeviceConnected();
                mCallbacks.onServicesDiscovered(false);
                mCallbacks.onDeviceReady();
            }
        });
    }

    public void disconnect() {
        if (!connected) {
            return;
        }
        connected = false;
        mCallbacks.onDeviceDisconnecting();
        getGattCallback().onDeviceDisconnected();
        mCallbacks.onDeviceDisconnected();
    }

    /** No GATT link, so nothing can be read. */
    protected boolean readCharacteristic(BluetoothGattCharacteristic characteristic) {
        return false;
    }

    /** No GATT link, so nothing can be written. */
    protected boolean writeCharacteristic(BluetoothGattCharacteristic characteristic) {
        return false;
    }

    protected BluetoothGattCharacteristic getCharacteristic(BluetoothGatt gatt, UUID service, UUID characteristic) {
        BluetoothGattService s = gatt.getService(service);
        return s == null ? null : s.getCharacteristic(characteristic);
    }

    /** What a profile does with its GATT link. */
    public abstract static class BleManagerGattCallback {

        protected abstract Queue<Request> initGatt(BluetoothGatt gatt);

        protected abstract boolean isRequiredServiceSupported(BluetoothGatt gatt);

        protected abstract void onDeviceDisconnected();

        protected void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        }

        protected void onCharacteristicNotified(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        }

        protected void onCharacteristicIndicated(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        }
    }

    /** One GATT operation of a profile's set-up queue. */
    public static final class Request {

        public enum Type { ENABLE_NOTIFICATIONS, ENABLE_INDICATIONS, READ, WRITE }

        public final Type type;
        public final BluetoothGattCharacteristic characteristic;
        public final byte[] value;

        private Request(Type type, BluetoothGattCharacteristic characteristic, byte[] value) {
            this.type = type;
            this.characteristic = characteristic;
            this.value = value;
        }

        public static Request newEnableNotificationsRequest(BluetoothGattCharacteristic characteristic) {
            return new Request(Type.ENABLE_NOTIFICATIONS, characteristic, null);
        }

        public static Request newEnableIndicationsRequest(BluetoothGattCharacteristic characteristic) {
            return new Request(Type.ENABLE_INDICATIONS, characteristic, null);
        }

        public static Request newReadRequest(BluetoothGattCharacteristic characteristic) {
            return new Request(Type.READ, characteristic, null);
        }

        public static Request newWriteRequest(BluetoothGattCharacteristic characteristic, byte[] value) {
            return new Request(Type.WRITE, characteristic, value);
        }
    }
}
