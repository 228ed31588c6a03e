package com.veldatia.one.receiver;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import java.util.Calendar;

/**
 * The daily sign-in alarm: start() sets it for REMIND_HOUR every day, and each time it rings a
 * reminder is posted whose tap opens the main screen on the sign-in dialog.
 */
public class DailySignReceiver extends BroadcastReceiver {

    public static final String ACTION_DAILY_SIGN = "com.veldatia.one.action.DAILY_SIGN";
    public static final int REMIND_HOUR = 20;

    private static final String CHANNEL_ID = "daily_sign";
    private static final int NOTIFICATION_ID = 5001;

    /**
     * The main screen and its extra for the sign-in tab (MainBottomTab.DAILY_CHECK_IN), named here
     * so the receiver does not load the screen classes.
     */
    private static final String MAIN_ACTIVITY = "com.veldatia.one.app.home.ui.activity.main.MainActivity";
    private static final String EXTRA_TAB = "onnewintent";
    private static final int TAB_DAILY_CHECK_IN = 5;

    /**
     * Sets (or resets) the repeating alarm; the first ring is today at REMIND_HOUR, or tomorrow
     * once that hour has passed.
     */
    public static void start(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null) {
            return;
        }
        Calendar first = Calendar.getInstance();
        first.set(Calendar.HOUR_OF_DAY, REMIND_HOUR);
        first.set(Calendar.MINUTE, 0);
        first.set(Calendar.SECOND, 0);
        first.set(Calendar.MILLISECOND, 0);
        if (first.getTimeInMillis() <= System.currentTimeMillis()) {
            first.add(Calendar.DAY_OF_MONTH, 1);
        }
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, first.getTimeInMillis(), AlarmManager.INTERVAL_DAY,
                alarmIntent(context));
    }

    private static PendingIntent alarmIntent(Context context) {
        Intent intent = new Intent(context, DailySignReceiver.class).setAction(ACTION_DAILY_SIGN);
        return PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ACTION_DAILY_SIGN.equals(intent.getAction())) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "每日签到",
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent open = new Intent().setClassName(context, MAIN_ACTIVITY)
                .putExtra(EXTRA_TAB, TAB_DAILY_CHECK_IN)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent content = PendingIntent.getActivity(context, 0, open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        int icon = context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon
                : android.R.drawable.ic_popup_reminder;
        manager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(icon)
                .setContentTitle("每日签到")
                .setContentText("今天还没有签到，来签个到吧")
                .setAutoCancel(true)
                .setContentIntent(content)
                .build());
    }
}
