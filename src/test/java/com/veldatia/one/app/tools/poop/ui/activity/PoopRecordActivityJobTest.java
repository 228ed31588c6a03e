/*
 * Follows the bowel-movement record screen through one day's list, a visit to the add page, a
 * cancelled and a confirmed delete, and the member statistics tab. poo() seeds dated records into
 * the server store, and page() finds the record fragment's view. rows() advances the main looper
 * before counting list items, so it works as a polling condition for Host.await. ARouter is
 * rebuilt for this run's Application before the router is used to open the screen.
 */
package com.veldatia.one.app.tools.poop.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.flyco.tablayout.CommonTabLayout;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieEntry;
import com.veldatia.one.R;
import com.veldatia.one.app.common.ui.activity.BrowserActivity;
import com.veldatia.one.router.CommonRouter;
import com.veldatia.tools_library.poop_record.ui.fragment.PoopRecordFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalDate;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import backend.BackendServer;
import host.Host;

/**
 * Job 50: bowel movements. Today's two records show under the calendar with their count; a record kept at the
 * confirmation stays, one confirmed is deleted on the server and leaves the day's list; the statistics chart the one left.
 */
@RunWith(RobolectricTestRunner.class)
public class PoopRecordActivityJobTest {

    /**
     * Seeded records and the delete checks all use this token, so other rows in the shared store
     * are ignored.
     */
    private static final String TOKEN = "token-poop";

    @BeforeClass
    public static void server() {
        Host.server();
    }

    private static Map<String, Object> answer(String text) {
        // Builds an answer entry with the Chinese text under cn_answer and an empty icon URL.
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("cn_answer", text);
        m.put("icon_url", "");
        return m;
    }

    private static Map<String, Object> poo(int daysAgo, String time, int score, String shape, String feeling) {
        // Subtracts daysAgo from today's date; 0 gives today. The date is then formatted as
        // yyyy-MM-dd in the US locale.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -daysAgo);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("token", TOKEN);
        m.put("record_on", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime()));
        m.put("poo_time", time);
        m.put("score", score);
        m.put("shape", answer(shape));
        m.put("feeling", answer(feeling));
        // Returns the stored map, which the test reads its id from.
        return Host.server().store.add("poos", m);
    }

    private static View page(FragmentActivity screen) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            // Only a record fragment that already has a view counts; before that the method
            // returns null.
            if (f instanceof PoopRecordFragment && f.getView() != null) return f.getView();
        }
        return null;
    }

    private static boolean rows(FragmentActivity screen, int n) {
        // Each poll first lets 150 ms of main-looper work run, so pending list updates land before
        // the count is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        View page = page(screen);
        // Returns false while the page isn't built yet, so polling keeps going.
        return page != null && ((RecyclerView) page.findViewById(R.id.rv_poop_history)).getAdapter().getItemCount() == n;
    }

    private static void longPress(View page, String time) {
        // The long press goes to the row holding the time text. performLongClick returns true only
        // when a listener handled it.
        View row = (View) Host.findText(page, time).getParent();
        assertTrue(row.performLongClick());
        Host.idle(100);
    }

    /** A fresh process for this run's Application: ARouter is a process-wide singleton that an earlier run in the same JVM left bound to its own Application. */
    private static void freshRouter() {
        ARouter.openDebug();
        ARouter.getInstance().destroy();
        ARouter.init(Host.app());
    }

    @Test
    public void todaysRecordsShowAndOneIsDeleted() {
        BackendServer server = Host.server();
        // The 07:40 record's id is kept to check later that exactly this record was deleted.
        Object early = poo(0, "07:40", 90, "香蕉状", "顺畅").get("id");
        poo(0, "19:05", 60, "颗粒状", "费力");
        Host.logIn(TOKEN, "u-poop", "poop");

        freshRouter();
        Host.start(FragmentActivity.class, null);
        CommonRouter.toPoopRecord(0);
        Activity next = Host.next(10000);
        assertTrue(String.valueOf(next), next instanceof PoopRecordActivity);
        FragmentActivity screen = (FragmentActivity) next;
        // The list fills from the server, so the test waits for both of today's records.
        assertTrue(Host.await(5000, () -> rows(screen, 2)));
        View page = page(screen);
        assertEquals("2次", ((TextView) page.findViewById(R.id.tv_poop_count)).getText().toString());
        assertNotNull(Host.findText(page, "顺畅"));
        assertNotNull(Host.findText(page, "费力"));

        // With the day's records shown, 记录便便 opens the adding page for the selected day; the user comes back.
        Host.tap(page.findViewById(R.id.sbt_record_poop));
        BrowserActivity add = Host.next(BrowserActivity.class, 3000);
        // The add page's URL must end with today's date in yyyy/MM/dd form, the day selected on
        // the calendar.
        assertTrue(add.getIntent().getStringExtra(BrowserActivity.EXTRA_URL).endsWith("poo/add?date=" + new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(new java.util.Date())));
        add.onBackPressed();
        assertTrue(add.isFinishing());

        // Asked to confirm, the user keeps the record: nothing is deleted.
        longPress(page, "19:05");
        AlertDialog keep = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(Host.within(3000, () -> Host.inReach(keep.getButton(DialogInterface.BUTTON_NEGATIVE))));
        // The negative button keeps the record, so no DELETE request may follow.
        Host.tap(keep.getButton(DialogInterface.BUTTON_NEGATIVE));
        Host.idle(300);
        assertNull(server.last("DELETE", "/api/v1/poos/.*"));

        longPress(page, "07:40");
        AlertDialog delete = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(Host.within(3000, () -> Host.inReach(delete.getButton(DialogInterface.BUTTON_POSITIVE))));
        Host.tap(delete.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(Host.await(5000, () -> "删除成功".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(rows(screen, 1));
        assertEquals("1次", ((TextView) page.findViewById(R.id.tv_poop_count)).getText().toString());
        assertNull(Host.findText(page, "顺畅"));
        assertNull(server.store.find("poos", "id", early));
        // Only one record for this token is left in the store after the delete.
        assertEquals(1, server.store.list("poos").stream().filter(r -> TOKEN.equals(r.get("token"))).count());
        assertEquals("/api/v1/poos/" + early, server.last("DELETE", "/api/v1/poos/.*").path);

        // The statistics of the last seven days, for a member: the movement left charted by its shape, feeling and
        // time of day; no colour was recorded.
        server.store.add("vip_members", Host.record("user_key", "u-poop", "expired_at", LocalDate.now().plusDays(30).toString()));
        // The third tab, at index 2, is the statistics page.
        Host.tap(((CommonTabLayout) screen.findViewById(R.id.tabLayout)).getTitleView(2));
        BarChart shapes = screen.findViewById(R.id.include_chart_poop_status).findViewById(R.id.bar_chart);
        assertTrue(Host.await(5000, () -> shapes.getData() != null));
        assertEquals("7", server.last("GET", "/api/v1/poos/analysis").query.get("days"));
        assertTrue(shapes.isShown());
        // One entry, for the single record left after the delete.
        assertEquals(1, shapes.getData().getEntryCount());
        PieChart feelings = screen.findViewById(R.id.include_pie_chart_poop_feel).findViewById(R.id.pie_chart);
        assertTrue(feelings.isShown());
        // The only feeling left is that of the 19:05 record.
        assertEquals("费力", ((PieEntry) feelings.getData().getDataSet().getEntryForIndex(0)).getLabel());
        assertEquals(5, ((BarChart) screen.findViewById(R.id.include_chart_poop_time).findViewById(R.id.bar_chart)).getData().getEntryCount());
        View colours = screen.findViewById(R.id.include_pie_chart_poop_color);
        // With no colour recorded, the colour panel shows its empty view instead of a pie chart.
        assertTrue(colours.findViewById(R.id.tv_empty).isShown());
        assertFalse(colours.findViewById(R.id.pie_chart).isShown());
        // The lock overlay stays hidden for a member.
        assertFalse(screen.findViewById(R.id.fl_lock).isShown());
    }
}
