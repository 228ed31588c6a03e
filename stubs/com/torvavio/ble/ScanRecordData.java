// Stand-in for the QN lite BLE SDK's ScanRecordData: one AD structure of an advertisement (its length byte and its data).
package com.torvavio.ble;

class ScanRecordData {
    final int length;
    final byte[] bytes;

    ScanRecordData(int length, byte[] bytes) {
        this.length = length;
        this.bytes = bytes;
    }
}
