package com.veldatia.one.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.veldatia.one.R;
import com.veldatia.one.app.common.ui.activity.BrowserActivity;
import com.veldatia.one.app.home.ui.activity.main.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import host.Host;

/**
 * Job 101: push. Once the signed-in user's main screen is up, the push SDK hands the app its client id, which the
 * app binds to the user on the messenger server; a pass-through message shows as a dialog over the main screen whose
 * button opens the message's page and reports the action back; a tapped notification opens its page, and one with
 * no content opens nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class BHGTIntentServiceJobTest {

    @BeforeClass
    public static void server() {
        Host.server();
    }

    /** Runs the push SDK's pending deliveries the way the system starts the service. */
    private static void deliverPushes() {
        Intent intent;
        while ((intent = shadowOf(Host.app()).getNextStartedService()) != null) {
            if (BHGTIntentService.class.getName().equals(intent.getComponent().getClassName())) {
                Robolectric.buildService(BHGTIntentService.class, intent).create().startCommand(0, 1);
            }
        }
        Host.idle(200);
    }

    @Test
    public void bindsTheDeviceAndOpensPushedPages() throws Exception {
        BackendServer server = Host.server();
        Host.logIn("tok-push", "uk-push", "推送用户", "user_name", "推送用户", "cellphone_state", true);

        MainActivity main = Host.start(MainActivity.class,
                new Intent(Host.app(), MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        Host.idle(1000);
        deliverPushes();
        String cid = com.igexin.sdk.PushManager.getInstance().getClientid(Host.app());
        assertNotNull(cid);
        assertTrue(Host.await(5000, () -> server.store.find("push_devices", "client_id", cid) != null));
        assertEquals("uk-push", server.store.find("push_devices", "client_id", cid).get("user_key"));
        shadowOf(Host.app()).clearNextStartedActivities();

        // A pass-through message: a dialog over the main screen; its button opens the page and reports action 60002.
        String payload = "{\"aps\":{\"url\":\"https://one.example.test/pages/water\","
                + "\"alert\":{\"title\":\"喝水时间\",\"body\":\"今天还差 3 杯水\"}},\"payload\":\"id=77\"}";
        assertTrue(com.igexin.sdk.PushManager.getInstance().sendTransmitMessage("task-1", "msg-1", payload.getBytes("UTF-8")));
        deliverPushes();
        Fragment dialog = main.getSupportFragmentManager().findFragmentByTag("PushDialogFragment");
        assertTrue(dialog instanceof DialogFragment);
        assertNotNull(Host.findText(dialog.getView(), "喝水时间"));
        assertNotNull(Host.findText(dialog.getView(), "今天还差 3 杯水"));
        Host.tap(dialog.getView().findViewById(R.id.btn_pos));
        Intent page = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://one.example.test/pages/water", page.getStringExtra("url"));
        assertTrue(com.igexin.sdk.PushManager.getInstance().getFeedback().contains("task-1/msg-1/60002"));

        // A tapped notification with no content opens nothing; one with a page opens it.
        assertTrue(com.igexin.sdk.PushManager.getInstance().sendNotificationClick("task-2", "msg-2", "空", ""));
        deliverPushes();
        assertNull(shadowOf(Host.app()).getNextStartedActivity());
        assertTrue(com.igexin.sdk.PushManager.getInstance().sendNotificationClick("task-3", "msg-3", "周报",
                "{\"title\":\"本周小结\",\"url\":\"https://one.example.test/pages/weekly\"}"));
        deliverPushes();
        Intent weekly = shadowOf(Host.app()).getNextStartedActivity();
        assertNotNull(weekly);
        while (weekly != null && !BrowserActivity.class.getName().equals(weekly.getComponent().getClassName())) {
            weekly = shadowOf(Host.app()).getNextStartedActivity();
        }
        assertNotNull(weekly);
        assertEquals("https://one.example.test/pages/weekly", weekly.getStringExtra("url"));
        assertEquals("本周小结", weekly.getStringExtra("title"));
    }
}
