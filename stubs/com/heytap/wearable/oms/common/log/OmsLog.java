// Stand-in for the wearable OMS SDK's OmsLog: formatted log lines to logcat.
package com.heytap.wearable.oms.common.log;

import android.util.Log;

import java.util.Locale;

public class OmsLog {

    public static void debug(String tag, String format, Object... args) {
        Log.d("Oms-SDK." + tag, args.length == 0 ? format : String.format(Locale.US, format, args));
    }

    public static void error(String tag, String message) {
        Log.e("Oms-SDK." + tag, message);
    }
}
