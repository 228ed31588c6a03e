// Stand-in for the Tencent XG push SDK's XGPushConfig: debug switch and install channel, kept in memory.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {

    static boolean debug;
    static String installChannel;

    public static void enableDebug(Context context, boolean enable) {
        debug = enable;
    }

    public static void setInstallChannel(Context context, String channel) {
        installChannel = channel;
    }
}
