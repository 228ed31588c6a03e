// Stand-in for the QN lite BLE SDK's AdvertisementParser: splits an advertisement into AD structures (length, type, data).
package com.torvavio.ble;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

class AdvertisementParser {

    private final byte[] record;

    AdvertisementParser(byte[] record) {
        this.record = record == null ? new byte[0] : record;
    }

    /** The first structure of this AD type, or null. */
    ScanRecordData findData(byte type) {
        int i = 0;
        while (i < record.length) {
            int len = record[i] & 0xFF;
            if (len == 0 || i + len >= record.length + 1) {
                return null;
            }
            if (record[i + 1] == type) {
                return new ScanRecordData(len, Arrays.copyOfRange(record, i + 2, i + 1 + len));
            }
            i += len + 1;
        }
        return null;
    }

    /** The complete (0x09) or short (0x08) local name, or null. */
    String getName() {
        ScanRecordData name = findData((byte) 0x09);
        if (name == null) {
            name = findData((byte) 0x08);
        }
        return name == null ? null : new String(name.bytes, StandardCharsets.UTF_8);
    }
}
