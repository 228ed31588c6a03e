// Stand-in for PlayerBase's PLog: debug logging, on when LOG_OPEN is set.
package com.kk.taurus.playerbase.log;

import android.util.Log;

public class PLog {

    public static boolean LOG_OPEN = false;

    public static void d(String tag, String message) {
        if (LOG_OPEN) {
            Log.d(tag, message);
        }
    }
}
