/*
 * Base type for one push channel, covering binding and unbinding the device with the server,
 * storing a channel token, and starting, resuming and pausing delivery. Subclasses share its
 * shouldInitPush check.
 */
package com.veldatia.one.push;

import android.app.ActivityManager;
import android.content.Context;

import com.veldatia.core.util.DataUtils;
import com.belnofen.common_library.common.OnePreference;

import java.util.List;

public abstract class BHPush {

    public abstract void unBindRegId(Context context);

    public abstract void bindRegId(Context context);

    public abstract void saveToken(String pushName, String token);

    public abstract void initPush(Context context);

    public abstract void resumePush();

    public abstract void pausePush();

    /**
     * Initialisation is allowed only when the user has accepted push and the code runs in the
     * app's main process, so other processes of the app skip it.
     */
    boolean shouldInitPush(Context context) {
        return OnePreference.isAcceptPush() && isMainProcess(context);
    }

    /**
     * The main process is the one whose name equals the package name. A missing ActivityManager,
     * an empty process list, no matching entry or any exception all count as not main.
     */
    private boolean isMainProcess(Context context) {
        try {
            ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
            if (am == null) {
                return false;
            }
            List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
            String mainProcessName = context.getPackageName();
            int myPid = android.os.Process.myPid();
            if (DataUtils.isEmpty(processInfos)) {
                return false;
            }
            for (ActivityManager.RunningAppProcessInfo info : processInfos) {
                if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

}
