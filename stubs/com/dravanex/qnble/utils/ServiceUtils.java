// Stand-in for the QN scale SDK's ServiceUtils: whether a service of this app is running.
package com.dravanex.qnble.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class ServiceUtils {

    @SuppressWarnings("deprecation")
    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = am == null ? null : am.getRunningServices(Integer.MAX_VALUE);
        if (services != null) {
            for (ActivityManager.RunningServiceInfo info : services) {
                if (info.service.getClassName().equals(className)) {
                    return true;
                }
            }
        }
        return false;
    }
}
