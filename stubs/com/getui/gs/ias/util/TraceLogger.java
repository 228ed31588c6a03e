// Stand-in for the Getui GS SDK's TraceLogger: debug lines and errors to logcat.
package com.getui.gs.ias.util;

import android.util.Log;

public class TraceLogger {

    private static final String TAG = "GsSdk";

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void error(Throwable t) {
        Log.e(TAG, String.valueOf(t), t);
    }
}
