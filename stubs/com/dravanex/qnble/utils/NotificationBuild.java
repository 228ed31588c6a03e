// Stand-in for the QN scale SDK's NotificationBuild: the foreground notification of its scan service.
package com.dravanex.qnble.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

public class NotificationBuild {

    private static final String CHANNEL_ID = "qn_ble_scan";

    private final Context context;

    public NotificationBuild(Context context) {
        this.context = context;
    }

    public Notification sendNotification(String title, String desc) {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        return builder.setContentTitle(title).setContentText(desc)
                .setSmallIcon(context.getApplicationInfo().icon).build();
    }
}
