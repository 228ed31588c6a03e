// Stand-in for the old Qiniu SDK's InputStreamAt: the bytes of an upload.
package com.qiniu.utils;

public class InputStreamAt {

    private final byte[] data;

    public InputStreamAt(byte[] data) {
        this.data = data;
    }

    public byte[] readAll() {
        return data;
    }
}
