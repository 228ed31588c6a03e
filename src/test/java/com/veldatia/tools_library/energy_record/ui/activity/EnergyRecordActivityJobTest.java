package com.veldatia.tools_library.energy_record.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.flyco.tablayout.CommonTabLayout;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieEntry;
import com.veldatia.one.R;
import com.veldatia.one.app.home.ui.activity.main.MainActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalDate;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import backend.BackendServer;
import host.Host;

import static host.Host.record;

/**
 * Job 25: the energy record, opened by the home energy card's route; its tip tells why it is kept. Today's morning is
 * recorded as full of energy and the afternoon as tired; the afternoon card does nothing before it is recorded. The
 * statistics tab charts both. Back on the record, the afternoon is deleted with a long press.
 */
@RunWith(RobolectricTestRunner.class)
public class EnergyRecordActivityJobTest {

    @BeforeClass
    public static void server() {
        Host.server();
    }

    /** ARouter keeps the first Application it was given (its init runs once per JVM); each test has its own. */
    @Before
    public void routerOnThisApp() {
        Host.freshRouter();
    }

    private static DialogFragment dialog(Activity screen) {
        return (DialogFragment) ((EnergyRecordActivity) screen).getSupportFragmentManager().findFragmentByTag("EnergyRecordDialog");
    }

    private static DialogFragment tip(Activity screen) {
        return (DialogFragment) ((EnergyRecordActivity) screen).getSupportFragmentManager().findFragmentByTag("EnergyTipDialog");
    }

    /** The calendar applies a reload a moment after it arrives (a delayed post): that moment passes. */
    private static boolean shown(TextView status, String text) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        return Host.inReach(status) && text.contentEquals(status.getText());
    }

    @Test
    public void morningAndAfternoonAreRecorded() throws Exception {
        BackendServer server = Host.server();
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        Host.logIn("tok-energy-1", "uk-energy-1", "精力");
        server.store.remove("energy_records", "record_on", today);
        MainActivity main = Host.start(MainActivity.class, new Intent(Host.app(), MainActivity.class));
        Host.idle(500);

        ARouter.getInstance().build("/energy/record").withString("record_from", "app_homepage").navigation(main);
        Activity next = Host.next(3000);
        assertTrue(String.valueOf(next), next instanceof EnergyRecordActivity);
        Activity screen = next;
        Host.idle(1000);

        // The tip tells why the two moments are recorded.
        Host.menu(screen, R.id.action_tip);
        assertTrue(Host.within(3000, () -> tip(screen) != null && Host.findText(tip(screen).getDialog().getWindow().getDecorView(),
                "为何要记录晨起2小时和午餐后1小时的精力？") != null));
        tip(screen).dismiss();

        // The afternoon card, not yet recorded, opens nothing.
        Host.tap(screen.findViewById(R.id.constraint_lunch));
        Host.idle(200);
        assertNull(dialog(screen));

        // Morning: full of energy.
        Host.tap(screen.findViewById(R.id.sbt_morning_energy));
        Host.idle(200);
        DialogFragment morning = dialog(screen);
        assertNotNull(Host.findText(morning.getView(), "晨起精力"));
        Host.tap(morning.getView().findViewById(R.id.iv_energy_good));
        Host.idle(1100);
        Host.tap(morning.getView().findViewById(R.id.sbt_save));
        assertTrue(Host.await(5000, () -> dialog(screen) == null));
        assertTrue(ShadowToast.showedToast("记录成功"));
        TextView morningStatus = screen.findViewById(R.id.tv_morning_status);
        assertTrue(Host.await(5000, () -> shown(morningStatus, "元气满满")));

        // Afternoon: tired.
        Host.idle(1100);
        Host.tap(screen.findViewById(R.id.sbt_lunch_energy));
        Host.idle(200);
        DialogFragment lunch = dialog(screen);
        assertNotNull(Host.findText(lunch.getView(), "午餐后精力"));
        Host.tap(lunch.getView().findViewById(R.id.iv_energy_exhausted));
        Host.idle(1100);
        Host.tap(lunch.getView().findViewById(R.id.sbt_save));
        TextView lunchStatus = screen.findViewById(R.id.tv_lunch_status);
        assertTrue(Host.await(5000, () -> shown(lunchStatus, "感到疲惫")));

        Map<String, Object> day = server.store.find("energy_records", "record_on", today);
        assertEquals(3, day.get("since_morning"));
        assertEquals(1, day.get("since_noon"));
        assertEquals("tok-energy-1", server.last("POST", "/api/v1/energy_records/update").token());

        // The statistics, for a member: each meal's pie holds today's state, and the week's trend ends today.
        server.store.add("vip_members", record("user_key", "uk-energy-1", "expired_at", LocalDate.now().plusDays(30).toString()));
        Host.tap(((CommonTabLayout) screen.findViewById(R.id.tabLayout)).getTitleView(1));
        PieChart morningPie = screen.findViewById(R.id.pie_chart_morning);
        assertTrue(Host.await(5000, () -> morningPie.getData() != null));
        Host.seen(morningPie);
        assertEquals("元气满满", ((PieEntry) morningPie.getData().getDataSet().getEntryForIndex(0)).getLabel());
        assertEquals(1, morningPie.getData().getEntryCount());
        PieChart lunchPie = Host.seen(screen.findViewById(R.id.pie_chart_lunch));
        assertEquals("感到疲惫", ((PieEntry) lunchPie.getData().getDataSet().getEntryForIndex(0)).getLabel());
        assertFalse(screen.findViewById(R.id.fl_lock).isShown());
        RecyclerView trend = screen.findViewById(R.id.energy_morning_chart).findViewById(R.id.rv_energy_chart);
        assertEquals(7, trend.getAdapter().getItemCount());
        assertNotNull(Host.findText(trend, new SimpleDateFormat("MM/dd", Locale.US).format(new Date())));

        // Back on the record, a long press on the afternoon deletes it (once confirmed): the card asks for it again.
        Host.tap(((CommonTabLayout) screen.findViewById(R.id.tabLayout)).getTitleView(0));
        Host.seen(screen.findViewById(R.id.constraint_lunch)).performLongClick();
        Host.idle(200);
        Host.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(Host.await(5000, () -> Integer.valueOf(0).equals(server.store.find("energy_records", "record_on", today).get("since_noon"))));
        assertEquals(3, server.store.find("energy_records", "record_on", today).get("since_morning"));
        assertTrue(Host.within(5000, () -> Host.inReach(screen.findViewById(R.id.sbt_lunch_energy)) && Host.findText(screen.getWindow().getDecorView(), "感到疲惫") == null));
        assertNotNull(Host.findText(screen.getWindow().getDecorView(), "元气满满"));
    }
}
