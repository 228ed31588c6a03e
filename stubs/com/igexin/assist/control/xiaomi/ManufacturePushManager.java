// Stand-in for the Getui SDK's Xiaomi channel manager: the channel is supported only on Xiaomi devices.
package com.igexin.assist.control.xiaomi;

import android.content.Context;
import android.os.Build;

public class ManufacturePushManager {

    public ManufacturePushManager(Context context) {
    }

    public boolean isSupport() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
