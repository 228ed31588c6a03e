// Stand-in for the QN scale SDK's CheckException: reports an internal check failure as a local broadcast.
package com.dravanex.qnble.blemanage.profile;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

public class CheckException {

    public static final String ACTION_CHECK_EXCEPTION = "com.dravanex.ble.BROADCAST_CHECK_EXCEPTION";
    public static final String EXTRA_CHECK_CODE = "com.dravanex.ble.EXTRA_CHECK_CODE";

    public static void sendCheckException(Context context, int code) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(
                new Intent(ACTION_CHECK_EXCEPTION).putExtra(EXTRA_CHECK_CODE, code));
    }
}
