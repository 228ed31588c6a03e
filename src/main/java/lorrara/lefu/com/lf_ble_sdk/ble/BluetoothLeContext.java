/*
 * Holds one process-wide BluetoothManager and BluetoothAdapter, which initialize fills in and the
 * getters return. It also reports whether the adapter is on and can ask the user to turn Bluetooth
 * on. initialize must run before the other calls can see an adapter. Until it does, isBluetoothOn
 * returns false, and openBLE always prompts when BLE is supported.
 */
package lorrara.lefu.com.lf_ble_sdk.ble;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class BluetoothLeContext {

    private static BluetoothLeContext sInstance = null;

    private BluetoothManager bluetoothManager;

    private BluetoothAdapter bluetoothAdapter;

    private BluetoothLeContext() {

    }

    /**
     * 当前系统是否支持BLE
     */
    private boolean isBluetoothLeSupported(Context context) {
        return context.getPackageManager().
                hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    /**
     * Lazily creates the single instance. The second null check, made under the class lock, stops
     * two threads that both saw null from each building an instance.
     */
    public static BluetoothLeContext getInstance() {
        if (sInstance == null) {
            synchronized (BluetoothLeContext.class) {
                if (sInstance == null) {
                    sInstance = new BluetoothLeContext();
                }
            }
        }
        return sInstance;
    }

    public BluetoothAdapter getBluetoothAdapter() {
        return bluetoothAdapter;
    }

    public BluetoothManager getBluetoothManager() {
        return bluetoothManager;
    }

    /* 初始化安卓蓝牙管理者、蓝牙适配器 */
    public boolean initialize(Context context) {
        if (bluetoothManager == null) {
            bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            if (bluetoothManager == null) {
                return false;
            }
        }
        // The adapter is read again on every call, even when the manager is already cached, so
        // calling initialize again refreshes it. A false result means the system gives no adapter.
        bluetoothAdapter = bluetoothManager.getAdapter();
        return bluetoothAdapter != null;
    }

    public boolean isBluetoothOn() {
        if (bluetoothAdapter == null) {
            return false;
        }
        return bluetoothAdapter.isEnabled();
    }

    public void openBLE(Activity activity) {
        if (isBluetoothLeSupported(activity)) {
            if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
                Intent enableBtIntent = new Intent(
                        BluetoothAdapter.ACTION_REQUEST_ENABLE);
                // Request code 2001 comes back to the activity's onActivityResult. Nothing is
                // started when BLE is unsupported or the adapter is already enabled.
                activity.startActivityForResult(enableBtIntent, 2001);
            }
        }
    }
}
