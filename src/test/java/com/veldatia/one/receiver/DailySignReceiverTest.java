/*
 * Checks DailySignReceiver in two steps. start() must register a repeating daily alarm whose
 * PendingIntent fires the receiver with ACTION_DAILY_SIGN at REMIND_HOUR:00 in the future.
 * onReceive must post a single notification, and only for that action. Each test reads the
 * AlarmManager or NotificationManager shadow from the application context.
 */
package com.veldatia.one.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPendingIntent;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class DailySignReceiverTest {

    /**
     * Robolectric sets up the application anew for each test, so the notification and alarm
     * shadows start empty in every test.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void startSetsADailyAlarmAtTheRemindHour() {
        DailySignReceiver.start(context);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Null here means start() scheduled no alarm at all.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarmManager).getNextScheduledAlarm();
        assertNotNull(alarm);
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        Calendar at = Calendar.getInstance();
        // The trigger time is read in the default time zone. It must fall on hour REMIND_HOUR at
        // minute 0 and still lie ahead, so when that hour has already passed today the alarm has
        // to be for tomorrow.
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(DailySignReceiver.REMIND_HOUR, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, at.get(Calendar.MINUTE));
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());
        // The shadow exposes the intent wrapped inside the alarm's PendingIntent, which shows what
        // the alarm will deliver.
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(DailySignReceiver.ACTION_DAILY_SIGN, fired.getAction());
        assertEquals(DailySignReceiver.class.getName(), fired.getComponent().getClassName());
    }

    @Test
    public void theAlarmPostsAReminderThatOpensTheSignInTab() {
        // Calls onReceive directly, with no alarm involved, as if the alarm had fired.
        new DailySignReceiver().onReceive(context, new Intent(DailySignReceiver.ACTION_DAILY_SIGN));

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        ShadowPendingIntent content = shadowOf(notification.contentIntent);
        // True only if the content intent was made as an activity PendingIntent.
        assertTrue(content.isActivityIntent());
        Intent open = content.getSavedIntent();
        assertEquals("com.veldatia.one.app.home.ui.activity.main.MainActivity", open.getComponent().getClassName());
        // The -1 default separates a missing extra from the expected tab value of 5.
        assertEquals(5, open.getIntExtra("onnewintent", -1));
    }

    @Test
    public void otherActionsPostNothing() {
        // Any action other than ACTION_DAILY_SIGN must leave the notification list empty.
        new DailySignReceiver().onReceive(context, new Intent("other"));

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(manager).size());
    }
}
