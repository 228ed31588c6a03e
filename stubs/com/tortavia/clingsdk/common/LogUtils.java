// Stand-in for the Cling band SDK's LogUtils: formatted log lines to logcat.
package com.tortavia.clingsdk.common;

import android.util.Log;

public class LogUtils {

    private static String tag = "ClingSdk";

    public static void init(String logTag) {
        tag = logTag;
    }

    public static void log(String logTag, String format, Object... args) {
        Log.d(tag, logTag + ": " + (args.length == 0 ? format : String.format(format, args)));
    }
}
