// Stand-in for the QN scale SDK's BleConst: the GATT services and characteristics of its scales (the stand-in opens no GATT).
package com.dravanex.scale.constant;

import java.util.UUID;

public class BleConst {

    private static UUID uuid16(int id) {
        return UUID.fromString(String.format("0000%04x-0000-1000-8000-00805f9b34fb", id));
    }

    public static final UUID UUID_BATERRY_INFO_SERVICE = uuid16(0x180F);
    public static final UUID UUID_BATERRY_INFO_READER = uuid16(0x2A19);
    public static final UUID UUID_IBT_SERVICES = uuid16(0xFFE0);
    public static final UUID UUID_IBT_READ = uuid16(0xFFE1);
    public static final UUID UUID_IBT_WRITE = uuid16(0xFFE3);
    public static final UUID UUID_IBT_BLE_READER = uuid16(0xFFE2);
    public static final UUID UUID_IBT_BLE_WRITER = uuid16(0xFFE4);
    public static final UUID UUID_IBT_BLE_INTERNAL_MODEL = uuid16(0xFFE5);
    public static final UUID UUID_IBT_SERVICES_1 = uuid16(0xFFF0);
    public static final UUID UUID_IBT_READ_1 = uuid16(0xFFF1);
    public static final UUID UUID_IBT_WRITE_1 = uuid16(0xFFF2);
    public static final UUID UUID_IBT_NAME_SERVICES = uuid16(0x1800);
    public static final UUID UUID_IBT_NAME_READ = uuid16(0x2A00);
}
