/*
 * Runs the Umeng push channel end to end under Robolectric: text is handed to the push agent,
 * deliverPushes runs the service starts that the agent requested, and the test reads the
 * notifications held by the NotificationManager shadow. It then fires the notification's content
 * intent and checks the activity it started and the click record. The first message is not JSON,
 * so a notification count of exactly 1 after the second message means that count comes from the
 * JSON message alone.
 */
package com.veldatia.one.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.veldatia.one.app.common.ui.activity.BrowserActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import host.Host;

/**
 * Job 101, the Umeng channel: a message from the push server shows as a notification with the title and text of its
 * extras; tapping it opens the page it names and reports the click. A message that is not JSON shows nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class UmengNotificationServiceJobTest {

    @BeforeClass
    public static void server() {
        // Called once before any test in the class; the tests reach the server only through Host.
        Host.server();
    }

    /** Runs the push SDK's pending deliveries the way the system starts the service. */
    private static void deliverPushes() {
        Intent intent;
        // Drains every started-service intent, so a start queued for any other service is consumed
        // and dropped here.
        while ((intent = shadowOf(Host.app()).getNextStartedService()) != null) {
            if (UmengNotificationService.class.getName().equals(intent.getComponent().getClassName())) {
                // Each matching intent gets a fresh service built from that intent, then
                // onStartCommand with flags 0 and start id 1.
                Robolectric.buildService(UmengNotificationService.class, intent).create().startCommand(0, 1);
            }
        }
        // Gives work posted by the service time to run before the test reads notifications.
        Host.idle(200);
    }

    @Test
    public void showsTheMessageAndOpensItsPage() throws Exception {
        NotificationManager manager = (NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The agent accepts the non-JSON text; the check is that nothing is shown for it.
        assertTrue(PushAgent.getInstance(Host.app()).sendMessage("不是消息"));
        deliverPushes();
        assertEquals(0, shadowOf(manager).getAllNotifications().size());

        // The body title and the extra title differ, so the assertion on the content title shows
        // that the title is taken from extra, not body.
        assertTrue(PushAgent.getInstance(Host.app()).sendMessage("{\"msg_id\":\"um-1\",\"body\":{\"title\":\"周报\"},"
                + "\"extra\":{\"title\":\"本周小结\",\"text\":\"体重少了 1 公斤\","
                + "\"boohee\":\"https://one.example.test/pages/weekly\"}}"));
        deliverPushes();
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("本周小结", shadowOf(notification).getContentTitle().toString());
        assertEquals("体重少了 1 公斤", shadowOf(notification).getContentText().toString());

        // send() can throw PendingIntent.CanceledException, which the method's throws clause lets
        // through.
        notification.contentIntent.send();
        Host.idle(200);
        Intent page = shadowOf(Host.app()).getNextStartedActivity();
        assertNotNull(page);
        assertEquals(BrowserActivity.class.getName(), page.getComponent().getClassName());
        // The url extra carries the value of the message's boohee key, and the clicked id at the
        // next line is its msg_id.
        assertEquals("https://one.example.test/pages/weekly", page.getStringExtra("url"));
        assertTrue(UTrack.getInstance(Host.app()).getClickedMessageIds().contains("um-1"));
    }
}
