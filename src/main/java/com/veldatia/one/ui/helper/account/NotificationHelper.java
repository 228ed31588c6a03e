package com.veldatia.one.ui.helper.account;

import android.content.Context;

import com.belnofen.common_library.utils.NotificationsUtils;

/**
 * The prompt asking to allow notifications: it shows while notifications are off, except for
 * seven days after the user closed it (the closing time is kept under the screen's key).
 */
public class NotificationHelper {

    private static final String PREFS_NAME = "notification_prompt";
    private static final long QUIET_MS = 7L * 24 * 60 * 60 * 1000;

    private NotificationHelper() {
    }

    public static boolean isShowNotification(Context context, String key) {
        if (NotificationsUtils.isNotificationEnabled(context)) {
            return false;
        }
        long closedAt = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getLong(key, 0L);
        return System.currentTimeMillis() - closedAt >= QUIET_MS;
    }

    public static void closeNotification(Context context, String key) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putLong(key, System.currentTimeMillis()).apply();
    }
}
