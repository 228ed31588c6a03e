// Stand-in for the QN scale SDK's ScaleBleUtils: reads a scan record's manufacturer data (AD type 0xFF); its first two bytes are the scale's internal model.
package com.dravanex.scale.utils;

import com.dravanex.qnble.scanner.ScanResult;

public class ScaleBleUtils {

    /** The scale's internal model as 4 hex digits, or null when the record has no manufacturer data. */
    public static String decodeInternalModel(ScanResult result) {
        byte[] record = result.getScanRecord().getBytes();
        int i = 0;
        while (record != null && i < record.length) {
            int len = record[i] & 0xFF;
            if (len == 0 || i + len >= record.length + 1) {
                break;
            }
            int type = record[i + 1] & 0xFF;
            if (type == 0xFF && len >= 3) {
                return String.format("%02X%02X", record[i + 2], record[i + 3]);
            }
            i += len + 1;
        }
        return null;
    }

    public static boolean isQNScale(ScanResult result) {
        return decodeInternalModel(result) != null;
    }

    /** Whether this one-to-one broadcast scale is already taken by a connection; the stand-in keeps none. */
    public static boolean checkoutBroadCastConnected(ScanResult result) {
        return false;
    }
}
