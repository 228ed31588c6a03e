// Stand-in for the QN scale SDK's scan record: the raw advertisement bytes of a scanned device.
package com.dravanex.qnble.scanner;

public class ScanRecord {

    private final byte[] bytes;

    public ScanRecord(byte[] bytes) {
        this.bytes = bytes;
    }

    public byte[] getBytes() {
        return bytes;
    }
}
