package com.veldatia.tools_library.water_record.ui.activity;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import com.veldatia.core.app.CoreApplicationProxy;
import com.veldatia.core.database.AccountPreference;
import com.veldatia.core.widgets.wheelview.WheelView;
import com.veldatia.one.MyApplication;
import com.veldatia.one.app.launch.manager.BHAppConfig;
import com.veldatia.one.R;
import com.veldatia.one.utils.BooheeScheme;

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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Record water: two cups drunk today show in the day's list and what is left of the target; the first cup's time is
 * changed. The water widget's add link opens the screen adding a cup.
 */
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
        View window = screen.getWindow().getDecorView();
        assertTrue(Host.await(5000, () -> Host.findText(window, "  (2000ml)") != null));

        Host.tap(Host.seen(screen.findViewById(R.id.fl_add_water)));
        assertTrue(Host.await(5000, () -> Host.findText(window, "  (1750ml)") != null));
        Host.idle(1100);
        Host.tap(screen.findViewById(R.id.fl_add_water));
        assertTrue(Host.await(5000, () -> Host.findText(window, "  (1500ml)") != null));
        assertNotNull(Host.findText(window, "第2杯"));

        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        List<Map<String, Object>> cups = server.store.list("water_records");
        assertEquals(2, cups.size());
        assertEquals(today, cups.get(1).get("record_on"));
        assertEquals(250, cups.get(1).get("drink_ml"));
        assertEquals("token-water", server.last("POST", "/api/v1/water_records").token());

        // The first cup was drunk at midnight: its time is picked on the wheels.
        Host.idle(1100);
        Host.tap(Host.findText(screen.findViewById(R.id.record_list), (String) cups.get(0).get("drink_at")));
        DialogFragment picker = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("DrinkPickerTimeDialog");
        turn(picker.getView(), R.id.wheel_drink_hour, 0);
        turn(picker.getView(), R.id.wheel_drink_minute, 0);
        Host.tap(Host.seen(picker.getView().findViewById(R.id.tv_drink_time_save)));
        assertTrue(Host.await(5000, () -> Host.findText(screen.findViewById(R.id.record_list), "00:00") != null));
        assertEquals("00:00", server.store.list("water_records").get(0).get("drink_at"));
    }

    /** The water widget's add button (its link drink_water_record/add): the screen opens and records a cup. */
    @Test
    public void theWidgetsAddLinkRecordsACup() {
        BackendServer server = Host.server();
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        server.store.remove("water_records", "record_on", today);
        server.store.put("water_target", 2000);
        server.store.put("water_capacity", 250);
        logIn();
        Host.freshRouter();
        AccountPreference.INSTANCE.setValue("is_agree_protocol", true);
        BooheeScheme.handleUrl(Host.start(android.support.v4.app.FragmentActivity.class, null), "boohee://drink_water_record/add");
        DrinkWaterMainActivity screen = Host.next(DrinkWaterMainActivity.class, 5000);
        assertTrue(Host.await(5000, () -> Host.findText(screen.getWindow().getDecorView(), "  (1750ml)") != null));
        assertEquals(1, server.store.list("water_records").size());
        // The day left as the other tests find it.
        server.store.remove("water_records", "record_on", today);
    }

    /** A wheel turned until the row given settles in the middle (what the wheel reports when it stops). */
    private static void turn(View dialog, int wheelId, int row) {
        WheelView<?> wheel = dialog.findViewById(wheelId);
        wheel.setSelectedItemPosition(row);
        wheel.getOnItemSelectedListener().onItemSelected(wheel, wheel.getSelectedItemData(), row);
        Host.idle(50);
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
