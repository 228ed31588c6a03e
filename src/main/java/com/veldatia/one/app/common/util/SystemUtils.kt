package com.veldatia.one.app.common.util

import android.app.ActivityManager
import android.content.Context

object SystemUtils {

    /**
     * Whether this app is the one in front: its process runs with foreground importance.
     */
    @JvmStatic
    fun isCurAppTop(context: Context): Boolean {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return false
        val processes = am.runningAppProcesses ?: return false
        return processes.any {
            it.processName == context.packageName &&
                    it.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
        }
    }
}
