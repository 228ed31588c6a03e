package com.veldatia.tools_library.water_record.ui.activity;

import android.content.Intent;
import android.widget.TextView;

import com.veldatia.core.app.CoreApplicationProxy;
import com.veldatia.one.MyApplication;
import com.veldatia.one.app.launch.manager.BHAppConfig;
import com.veldatia.one.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import backend.BackendServer;
import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Record water: two cups drunk today show in the day's list and what is left of the target. */
@RunWith(RobolectricTestRunner.class)
public class DrinkWaterMainActivityTest {

    @BeforeClass
    public static void server() {
        Host.server();
    }

    /** LaunchManager's steps up to the router (LaunchManager is not in the build yet). */
    @Before
    public void startAsTheAppDoes() {
        MyApplication app = (MyApplication) Host.app();
        BHAppConfig.INSTANCE.onCreate(app);
        new CoreApplicationProxy().onCreate(app, app);
    }

    /** Signed in as the app's login leaves it: token, user key, not a visitor, the user. */
    private static void logIn() {
        Host.logIn("token-water", "u-water", "water");
    }

    /**
     * The home water card calls DrinkWaterRouterKt.toDrinkWaterMainActivity(), an ARouter path of the tools_library
     * group; that group's root table is not in the build yet (its kegel and period groups are not), so the screen is
     * started with the intent the route makes.
     */
    private static DrinkWaterMainActivity open() {
        return Host.start(DrinkWaterMainActivity.class, new Intent(Host.app(), DrinkWaterMainActivity.class));
    }

    @Test
    public void twoCupsAreRecordedAndTheRestOfTheTargetShows() {
        BackendServer server = Host.server();
        server.store.put("water_target", 2000);
        server.store.put("water_capacity", 250);
        logIn();
        DrinkWaterMainActivity screen = open();
        TextView left = screen.findViewById(R.id.tv_ml);
        assertTrue(Host.await(5000, () -> "  (2000ml)".contentEquals(left.getText())));

        Host.tap(screen.findViewById(R.id.fl_add_water));
        assertTrue(Host.await(5000, () -> "  (1750ml)".contentEquals(left.getText())));
        Host.idle(1100);
        Host.tap(screen.findViewById(R.id.fl_add_water));
        assertTrue(Host.await(5000, () -> "  (1500ml)".contentEquals(left.getText())));

        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        List<Map<String, Object>> cups = server.store.list("water_records");
        assertEquals(2, cups.size());
        assertEquals(today, cups.get(1).get("record_on"));
        assertEquals(250, cups.get(1).get("drink_ml"));
        assertEquals("token-water", server.last("POST", "/api/v1/water_records").token());
    }

    @Test
    public void aFutureDayCannotBeOpened() {
        logIn();
        DrinkWaterMainActivity screen = open();
        Host.idle(1100);
        int asked = Host.server().calls().size();

        Host.tap(screen.findViewById(R.id.iv_next));

        assertEquals("无法记录未来的日子", ShadowToast.getTextOfLatestToast());
        for (BackendServer.Call c : Host.server().calls().subList(asked, Host.server().calls().size())) {
            assertTrue(c.toString(), !c.path.equals("/api/v1/water_records/detail"));
        }
    }
}
