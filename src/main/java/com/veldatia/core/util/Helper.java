/*
 * Writes Android log lines and replaces a null message with "is null" before passing it to Log.
 * The one-argument showLog logs under the shared TAG.
 */
package com.veldatia.core.util;

import android.util.Log;

import com.veldatia.core.app.AppBuild;

/**
 * Log helpers. showLog writes only in debug builds; simpleLog and showError always write.
 */
public class Helper {

    public static final String TAG = "Boohee";

    public static void showLog(String msg) {
        showLog(TAG, msg);
    }

    public static void showLog(String tag, String msg) {
        // The debug flag is read on every call, not cached, so each message checks the flag as it
        // stands at that moment.
        if (AppBuild.getDebug()) {
            Log.d(tag, msg == null ? "is null" : msg);
        }
    }

    public static void simpleLog(String tag, String msg) {
        Log.d(tag, msg == null ? "is null" : msg);
    }

    public static void showError(String tag, String msg, Throwable tr) {
        Log.e(tag, msg == null ? "is null" : msg, tr);
    }
}
