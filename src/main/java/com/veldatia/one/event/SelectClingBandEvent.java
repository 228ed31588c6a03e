/*
 * Holds one BluetoothDeviceInfo in a public field, set once by the constructor and still writable.
 */
package com.veldatia.one.event;

import com.tortavia.clingsdk.bleservice.BluetoothDeviceInfo;

public class SelectClingBandEvent {
    public BluetoothDeviceInfo clingDevice;

    public SelectClingBandEvent(BluetoothDeviceInfo clingDevice) {
        this.clingDevice = clingDevice;
    }
}
