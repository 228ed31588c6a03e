// Stand-in for the Cling band SDK's BluetoothDeviceInfo: a band found by a scan.
package com.tortavia.clingsdk.bleservice;

import android.bluetooth.BluetoothDevice;

public class BluetoothDeviceInfo {

    private final BluetoothDevice mBleDevice;
    private final int mRssi;

    public BluetoothDeviceInfo(BluetoothDevice device, int rssi) {
        mBleDevice = device;
        mRssi = rssi;
    }

    public BluetoothDevice getmBleDevice() {
        return mBleDevice;
    }
}
