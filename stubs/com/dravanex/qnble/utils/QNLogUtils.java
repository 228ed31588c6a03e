// Stand-in for the QN scale SDK's QNLogUtils: its log lines go to logcat.
package com.dravanex.qnble.utils;

import android.util.Log;

public class QNLogUtils {

    private static final String TAG = "QNBle";

    public static void log(Object... parts) {
        Log.d(TAG, join(parts));
    }

    public static void logAndWrite(Object... parts) {
        Log.i(TAG, join(parts));
    }

    public static void companyLog(Object... parts) {
        Log.i(TAG, join(parts));
    }

    public static String byte2hex(byte[] data) {
        if (data == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            sb.append(String.format("%02X ", b));
        }
        return sb.toString().trim();
    }

    private static String join(Object[] parts) {
        StringBuilder sb = new StringBuilder();
        for (Object p : parts) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(p);
        }
        return sb.toString();
    }
}
