// Stand-in for the QN lite BLE SDK's QNBleScanCallback: each scale a scan sees.
package com.torvavio.ble;

public interface QNBleScanCallback extends QNResultCallback {
    void onScan(QNBleDevice device);
}
