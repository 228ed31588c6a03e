package com.veldatia.one.app.tools.girth.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.veldatia.one.R;
import com.veldatia.one.app.home.ui.activity.main.MainActivity;
import com.veldatia.one.app.tools.girth.ui.fragment.BrassFragment;
import com.veldatia.one.app.tools.girth.ui.fragment.GirthRecordItemFragment;
import com.veldatia.one.app.tools.girth.ui.fragment.HipFragment;
import com.veldatia.one.ui.fragment.GirthRecordFragment;
import com.veldatia.one.widgets.calendar.GirthRecordCalendarAdapter;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import backend.BackendServer;
import host.Host;

/**
 * Job 24: record girth. From the "+" menu's 记围度 to the calendar page: today's waist and hips are recorded from
 * their rulers, the waist calendar marks the day and a second waist entry starts from the last one; a day of next
 * month is refused. The curve page then lists each part's latest value and curve, the part chosen for home first;
 * the hips' record opened from their curve starts at the day's value and, deleted, leaves the hips without one.
 */
@RunWith(RobolectricTestRunner.class)
public class GirthRecordActivityJobTest {

    @BeforeClass
    public static void server() {
        Host.server();
    }

    /**
     * ARouter keeps the first Application it was given (its init runs once per JVM); each test has its own, where
     * the app's context-less navigation must land.
     */
    @Before
    public void routerOnThisApp() {
        Host.freshRouter();
    }

    private static GirthRecordActivity open() throws Exception {
        Host.logIn("tok-girth-1", "uk-girth-1", "量围度", "target_calory", 1500);
        MainActivity main = Host.start(MainActivity.class, new Intent(Host.app(), MainActivity.class));
        Host.idle(1000);
        TabLayout tabs = main.findViewById(R.id.view_tabs);
        Host.tap((View) tabs.getTabAt(2).getCustomView().getParent());
        Host.idle(300);
        Host.tap((View) Host.findText(main.getWindow().getDecorView(), "记围度").getParent());
        Activity next = Host.next(3000);
        assertTrue(String.valueOf(next), next instanceof GirthRecordActivity);
        GirthRecordActivity screen = (GirthRecordActivity) next;
        Host.tap(screen.findViewById(R.id.tab_girth_calendar));
        Host.idle(500);
        return screen;
    }

    /** The calendar's page of a part, brought up by its tab. */
    private static GirthRecordItemFragment page(GirthRecordActivity screen, int tab, String button) {
        TabLayout tabs = screen.findViewById(R.id.layout_tab);
        Host.tap((View) tabs.getTabAt(tab).view);
        Host.idle(300);
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            for (Fragment c : f.getChildFragmentManager().getFragments()) {
                if (c instanceof GirthRecordItemFragment && c.getUserVisibleHint() && c.getView() != null) {
                    Button record = c.getView().findViewById(R.id.btn_record);
                    if (button.contentEquals(record.getText())) return (GirthRecordItemFragment) c;
                }
            }
        }
        throw new AssertionError("no page " + button);
    }

    /** Taps the page's record button, drags the dialog's ruler and saves; returns the value saved. */
    private static String record(GirthRecordItemFragment page, int steps) {
        Host.tap(page.getView().findViewById(R.id.btn_record));
        Host.idle(200);
        GirthRecordFragment dialog = (GirthRecordFragment) page.getChildFragmentManager().findFragmentByTag("GirthRecordFragment");
        assertNotNull(dialog);
        assertNotNull(Host.findText(dialog.getView(), "今天"));
        Host.dragRuler(dialog.getView().findViewById(R.id.ruler), steps);
        String value = Host.seen((TextView) dialog.getView().findViewById(R.id.tv_girth)).getText().toString();
        Host.tap(Host.seen(dialog.getView().findViewById(R.id.tv_save)));
        assertTrue(Host.await(5000, () -> page.getChildFragmentManager().findFragmentByTag("GirthRecordFragment") == null));
        return value;
    }

    @Test
    public void waistAndHipsAreRecordedForToday() throws Exception {
        BackendServer server = Host.server();
        server.store.put("measure_home", "hip");
        GirthRecordActivity screen = open();
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());

        // Waist starts from 60 cm: 25 steps of 0.1 up.
        GirthRecordItemFragment waist = page(screen, 0, "记录腰围");
        assertEquals("62.5", record(waist, 25));
        assertEquals("tok-girth-1", server.last("POST", "/api/v1/measures/waist.json").token());
        // The calendar is read again and holds the day's record.
        GridView calendar = waist.getView().findViewById(R.id.calendar);
        assertTrue(Host.await(5000, () -> {
            GirthRecordCalendarAdapter a = (GirthRecordCalendarAdapter) calendar.getAdapter();
            if (a == null) return false;
            for (int p = a.startPosition(); p < a.endPosition(); p++) {
                if (a.getData(p) != null && "62.5".equals(a.getData(p).value)) return true;
            }
            return false;
        }));

        // Hips, from their own start (60 cm) down 30 steps.
        GirthRecordItemFragment hip = page(screen, 3, "记录臀围");
        assertEquals("57.0", record(hip, -30));

        // A second waist entry starts at the last one saved and replaces the day's record.
        waist = page(screen, 0, "记录腰围");
        assertEquals("63.0", record(waist, 5));
        assertEquals(2, server.store.list("measures").size());
        assertEquals("63.0", find(server, "waist", today).get("value"));
        assertEquals("57.0", find(server, "hip", today).get("value"));

        // The curve page puts the part chosen for home first and lists each part's latest value.
        Host.tap(screen.findViewById(R.id.tab_girth_curve));
        RecyclerView grid = screen.findViewById(R.id.grid_girth);
        assertTrue(Host.await(5000, () -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 6
                && Host.findText(grid, "63.0cm") != null));
        assertEquals("臀围", ((TextView) grid.findContainingItemView(Host.findText(grid, "57.0cm")).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("-", ((TextView) grid.findContainingItemView(Host.findText(grid, "胸围")).findViewById(R.id.tv_value)).getText().toString());
        assertEquals("臀围", ((SlidingTabLayout) screen.findViewById(R.id.common_tab_layout)).getTitleView(0).getText().toString());
        // The hips have a curve; the chest, never measured, has none.
        assertTrue(Host.await(5000, () -> curve(screen, HipFragment.class, R.id.ll_empty).getVisibility() == View.GONE));
        assertEquals(View.GONE, curve(screen, BrassFragment.class, R.id.lcv_curve).getVisibility());

        // The hips' record, opened from their curve, starts at the day's value; deleted, the grid has none.
        Host.tap(Host.seen(curve(screen, HipFragment.class, R.id.btn_record)));
        Host.idle(300);
        View add = screen.getSupportFragmentManager().findFragmentByTag("addMeasureFragment").getView();
        assertTrue(Host.await(5000, () -> Host.inReach(add.findViewById(R.id.tv_delete))));
        assertEquals("57.0", Host.seen((TextView) add.findViewById(R.id.tv_girth)).getText().toString());
        Host.tap(add.findViewById(R.id.tv_delete));
        Host.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(Host.await(5000, () -> server.store.list("measures").size() == 1));
        assertEquals("hip", server.last("DELETE", "/api/v1/measures/.*").arg(0));
        assertTrue(Host.await(5000, () -> "-".contentEquals(((TextView) grid.findContainingItemView(Host.findText(grid, "臀围"))
                .findViewById(R.id.tv_value)).getText())));
    }

    /** A view of a part's curve on the curve page. */
    private static View curve(GirthRecordActivity screen, Class<?> part, int id) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            for (Fragment c : f.getChildFragmentManager().getFragments()) {
                if (part.isInstance(c)) return c.getView().findViewById(id);
            }
        }
        throw new AssertionError("no curve " + part.getSimpleName());
    }

    @Test
    public void aDayOfNextMonthIsRefused() throws Exception {
        GirthRecordActivity screen = open();
        GirthRecordItemFragment waist = page(screen, 0, "记录腰围");
        Host.tap(waist.getView().findViewById(R.id.btn_next));
        GridView calendar = waist.getView().findViewById(R.id.calendar);
        assertTrue(Host.await(5000, () -> calendar.getAdapter() != null
                && ((GirthRecordCalendarAdapter) calendar.getAdapter()).getDate(((GirthRecordCalendarAdapter) calendar.getAdapter()).startPosition()).after(new Date())));
        GirthRecordCalendarAdapter a = (GirthRecordCalendarAdapter) calendar.getAdapter();
        int first = a.startPosition();

        calendar.performItemClick(calendar.getChildAt(first), first, first);
        Host.idle(200);

        assertEquals(Host.app().getString(R.string.cannot_update_after_today), ShadowToast.getTextOfLatestToast());
        assertNull(waist.getChildFragmentManager().findFragmentByTag("GirthRecordFragment"));
    }

    private static Map<String, Object> find(BackendServer server, String code, String day) {
        for (Map<String, Object> r : server.store.list("measures")) {
            if (code.equals(r.get("code")) && day.equals(r.get("record_on"))) return r;
        }
        throw new AssertionError("no " + code + " on " + day);
    }
}
