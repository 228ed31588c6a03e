/*
 * Seeds two releases into the backend and opens a first screen, which should send one update check
 * and show the newer release in an AlertDialog. It then opens a second screen to confirm that no
 * second check is sent. Finally it taps the dialog's positive button and reads the started intent
 * to check the download link.
 */
package com.veldatia.library.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.Map;

import backend.BackendServer;
import host.Host;

/**
 * Job 106: the update check. When the first screen comes up the app sends its version to the server, and offers
 * the newest release (of several) that is newer than itself; "update now" opens its download link.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateLifecycleCallbackJobTest {

    @BeforeClass
    public static void server() {
        Host.server();
    }

    /**
     * Builds one release record whose description embeds the version name, so the dialog text can
     * be matched to a single release.
     */
    private static Map<String, Object> release(int code, String name, String url) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("version_code", code);
        r.put("version_name", name);
        r.put("description", "修复问题，版本 " + name);
        r.put("download_url", url);
        return r;
    }

    @Test
    public void offersTheNewestReleaseOnce() {
        BackendServer server = Host.server();
        server.store.add("releases", release(236, "7.8.6", "https://download.example.test/one-786.apk"));
        server.store.add("releases", release(240, "7.9.0", "https://download.example.test/one-790.apk"));

        // Counts update checks made before this test, so the later comparison shows exactly one
        // was added whatever earlier tests sent.
        long before = server.calls().stream().filter(c -> c.path.equals("/app_update.json")).count();
        FragmentActivity first = Host.start(FragmentActivity.class, null);
        assertTrue(Host.await(5000, () -> ShadowDialog.getLatestDialog() instanceof AlertDialog));
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(Host.findText(offer.getWindow().getDecorView(), "发现新版本 7.9.0"));
        assertNotNull(Host.findText(offer.getWindow().getDecorView(), "修复问题，版本 7.9.0"));
        // The check sends version_code 235, which is lower than both stored codes, 236 and 240.
        // The higher one, 240 with name 7.9.0, is the one offered.
        assertTrue(server.calls().stream().anyMatch(c -> c.path.equals("/app_update.json")
                && "235".equals(c.query.get("version_code"))));

        // A second screen does not ask again.
        Host.start(FragmentActivity.class, null);
        Host.idle(300);
        // Opening the second activity added no request, so the total is still exactly one more
        // than before the first screen.
        assertEquals(before + 1, server.calls().stream().filter(c -> c.path.equals("/app_update.json")).count());

        // Drops the activity starts queued so far, so the next started intent read below is the
        // one the positive button sends.
        shadowOf(Host.app()).clearNextStartedActivities();
        assertTrue(Host.within(3000, () -> Host.inReach(offer.getButton(DialogInterface.BUTTON_POSITIVE))));
        Host.tap(offer.getButton(DialogInterface.BUTTON_POSITIVE));
        Host.idle(100);
        Intent download = shadowOf(Host.app()).getNextStartedActivity();
        assertNotNull(download);
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("https://download.example.test/one-790.apk", download.getDataString());
    }
}
