// Stand-in for the Getui GInsight SDK's Logger2: debug lines and errors to logcat.
package com.getui.gis.sdk.support;

import android.util.Log;

class Logger2 {

    private static final String TAG = "GInsight";

    static void debug(String message) {
        Log.d(TAG, message);
    }

    static void debug(Throwable t) {
        Log.d(TAG, String.valueOf(t), t);
    }

    static void error(Throwable t) {
        Log.e(TAG, String.valueOf(t), t);
    }
}
