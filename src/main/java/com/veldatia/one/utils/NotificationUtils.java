/*
 * Posts local notifications through the NotificationManager fetched once in the constructor. Each
 * sendNotification call first makes sure the channel exists on Android 8 and later, then posts one
 * auto-cancelling notification that fires the given PendingIntent when tapped.
 */
package com.veldatia.one.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

/**
 * Shows a push message as a local notification; each one gets its own id so none replaces another.
 */
public class NotificationUtils {

    private static final String CHANNEL_ID = "push";

    private final Context mContext;
    private final NotificationManager mManager;

    public NotificationUtils(Context context) {
        mContext = context;
        mManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void sendNotification(int icon, String title, String content, PendingIntent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Android 8 and later require a channel; creating an existing channel id again leaves
            // a user-changed importance as it is.
            mManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "推送",
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        // The id is the current time in milliseconds cast to int, which keeps its low 32 bits and
        // may be negative.
        mManager.notify((int) System.currentTimeMillis(), new NotificationCompat.Builder(mContext, CHANNEL_ID)
                .setSmallIcon(icon)
                .setContentTitle(title)
                .setContentText(content)
                .setAutoCancel(true)
                .setContentIntent(intent)
                .build());
    }
}
