// Stand-in for the QN lite BLE SDK's QNResultCallback: a call's result code (0 success).
package com.torvavio.ble;

public interface QNResultCallback {
    void onCompete(int code);
}
