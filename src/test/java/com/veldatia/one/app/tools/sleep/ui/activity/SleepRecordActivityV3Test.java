package com.veldatia.one.app.tools.sleep.ui.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.veldatia.core.app.CoreApplicationProxy;
import com.veldatia.one.MyApplication;
import com.veldatia.one.app.launch.manager.BHAppConfig;
import com.veldatia.one.R;
import com.veldatia.tools_library.sleep_record.ui.dialog.SelectSleepTimeDialog;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import backend.BackendServer;
import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Record sleep: the default night (22:30 to 7:30) is saved for today and the calendar reads the month again. */
@RunWith(RobolectricTestRunner.class)
public class SleepRecordActivityV3Test {

    @BeforeClass
    public static void server() {
        Host.server();
    }

    /** LaunchManager's steps up to the router and ThirdPartySDKManager's LitePal set-up (neither is in the build yet). */
    @Before
    public void startAsTheAppDoes() {
        MyApplication app = (MyApplication) Host.app();
        BHAppConfig.INSTANCE.onCreate(app);
        new CoreApplicationProxy().onCreate(app, app);
        LitePal.initialize(app);
    }

    /** Signed in as the app's login leaves it: token, user key, not a visitor, the user. */
    private static void logIn() {
        Host.logIn("token-sleep", "u-sleep", "sleep");
    }

    private static SelectSleepTimeDialog dialog(SleepRecordActivityV3 screen) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            for (Fragment c : f.getChildFragmentManager().getFragments()) {
                if (c instanceof SelectSleepTimeDialog) return (SelectSleepTimeDialog) c;
            }
        }
        return null;
    }

    @Test
    public void aNightIsRecordedForToday() {
        BackendServer server = Host.server();
        logIn();
        // The home sleep card calls HomeCardRouter.toSleepRecordActivityV3(), the ARouter path /home/sleep_record_v3;
        // the home group's table is not in the build yet, so the screen is started with the intent the route makes.
        SleepRecordActivityV3 screen = Host.start(SleepRecordActivityV3.class, new Intent(Host.app(), SleepRecordActivityV3.class));
        Host.idle(1000);

        Host.tap(screen.findViewById(R.id.sbt_record_sleep));
        Host.idle(500);
        SelectSleepTimeDialog picker = dialog(screen);
        assertNotNull(picker);
        Host.tap(picker.getView().findViewById(R.id.tv_save));

        assertTrue(Host.await(5000, () -> server.store.list("sleeps").size() == 1));
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        Map<String, Object> night = server.store.list("sleeps").get(0);
        assertEquals(today, night.get("record_on"));
        assertEquals(540, night.get("total_duration"));
        assertEquals("token-sleep", server.last("POST", "/api/v2/sleeps").token());
        // The calendar asks for the month again, which now holds the night.
        int posted = server.calls().indexOf(server.last("POST", "/api/v2/sleeps"));
        assertTrue(Host.await(5000, () -> {
            for (BackendServer.Call c : server.calls().subList(posted, server.calls().size())) {
                if (c.path.equals("/api/v2/sleeps/month")) return true;
            }
            return false;
        }));
    }
}
