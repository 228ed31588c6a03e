package com.veldatia.tools_library.period_record.ui.activity;

import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.veldatia.core.app.CoreApplicationProxy;
import com.veldatia.one.app.home.ui.activity.main.MainActivity;
import com.veldatia.one.MyApplication;
import com.veldatia.one.app.launch.manager.BHAppConfig;
import com.haibin.calendarview.CalendarView;
import com.veldatia.one.R;
import com.veldatia.tools_library.period_record.bean.MoonCalendarHelperV2;
import com.veldatia.tools_library.period_record.entity.PeriodScheme;
import com.veldatia.tools_library.period_record.ui.fragment.MoonCalendarFragment;
import com.veldatia.tools_library.period_record.ui.fragment.MoonCalendarFragmentV2;
import com.veldatia.tools_library.period_record.ui.fragment.MoonSetDialogFragment;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import backend.BackendServer;
import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Track periods: "came today" is recorded from a tap on today in the calendar, and the calendar reads the month again;
 * the "+" menu's calendar shows a stored period, the day's log and the period dictionary; the settings change the
 * cycle and settle the records that conflict with another device's; a first visit opens the settings, with their
 * record button.
 */
@RunWith(RobolectricTestRunner.class)
public class MoonMainActivityTest {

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
        Host.logIn("token-moon", "u-moon", "moon");
    }

    /**
     * The "+" menu's 记经期 for a woman preparing a pregnancy whose period came today: the calendar (V2, the A/B test's
     * default) shows today as its start and today's log, the period point sent to analytics counts day 1 of the period;
     * the dictionary opens from the calendar; a tap on the switch takes the period back.
     */
    @Test
    public void theCalendarShowsAPeriodStartedToday() throws Exception {
        BackendServer server = Host.server();
        server.store.put("mc_summary", Host.record("cycle", 28, "duration", 5, "is_valid", true));
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        server.store.add("mc_records", Host.record("record_on", today, "mc_status", "1"));
        server.store.add("pregnancy_logs", Host.record("user_key", "u-moon-2", "record_on", LocalDate.now().toString(),
                "check", "1", "first_class_code", "mood", "url", ""));
        server.store.add("moon_explains", Host.record("title", "什么是经期", "small_title", "", "image", "",
                "content", new java.util.ArrayList<>(), "origin", new java.util.ArrayList<>()));
        Host.freshRouter();
        Host.logIn("token-moon-2", "u-moon-2", "moon", "sex_type", "2", "special_condition_text", "pregnancy");
        MainActivity main = Host.start(MainActivity.class, new Intent(Host.app(), MainActivity.class));
        Host.idle(1000);
        TabLayout tabs = main.findViewById(R.id.view_tabs);
        Host.tap((View) tabs.getTabAt(2).getCustomView().getParent());
        Host.idle(300);
        Host.tap((View) Host.findText(main.getWindow().getDecorView(), "记经期").getParent());
        MoonMainActivityV2 screen = Host.next(MoonMainActivityV2.class, 5000);
        Host.tap(Host.findText(screen.findViewById(R.id.tabLayout), "日历"));
        TextView status = screen.findViewById(R.id.tv_moon_status);
        TextView comes = screen.findViewById(R.id.tv_switch_button);
        assertTrue(within(5000, () -> Host.inReach(status) && "大姨妈来了".contentEquals(status.getText())
                && Host.inReach(comes) && "是".contentEquals(comes.getText())));
        // Today's log entry.
        RecyclerView logs = screen.findViewById(R.id.rv_log);
        assertTrue(within(5000, () -> logs.getChildCount() == 1 && Host.inReach(logs.getChildAt(0))));
        assertEquals(LocalDate.now().toString(), server.last("GET", "/api/v2/pre_mother/calendar/log").query.get("date"));
        JSONObject point = null;
        for (JSONObject e : SensorsDataAPI.sharedInstance().getTrackedEvents()) {
            if (Host.app().getString(R.string.app_view_period).equals(e.getString("event"))) point = e.getJSONObject("properties");
        }
        assertNotNull(point);
        assertEquals(1, point.getInt("period_day"));
        assertEquals("mc", point.getString("period_phase"));

        // It came by mistake: the switch takes the period back, once the calendar has settled on today as a start day.
        MoonCalendarHelperV2 helper = calendarV2(screen).getMHelper();
        assertTrue(within(5000, () -> isStartDay(helper)));
        // and its update 200 ms after the schemes came has run (a tap before it would have that update take the flag).
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        Host.tap(screen.findViewById(R.id.ll_switch_button));
        assertTrue(within(5000, () -> server.store.list("mc_records").isEmpty() && "否".contentEquals(comes.getText())));
        assertEquals(today, server.last("POST", "/mc/api/v1/records/delete").str("record_on"));

        // The dictionary.
        Host.tap(Host.seen(screen.findViewById(R.id.ll_content)));
        MoonGuideActivity guide = Host.next(MoonGuideActivity.class, 3000);
        assertTrue(within(5000, () -> Host.findText(guide.getWindow().getDecorView(), "什么是经期") != null));
    }

    /** A woman whose cycle is not set yet: the home card's way in opens the settings first, with their record button. */
    @Test
    public void aFirstVisitOpensTheSettingsWithTheirRecordButton() {
        Host.server().store.put("mc_summary", Host.record("cycle", "28", "duration", "5", "is_valid", false));
        Host.freshRouter();
        Host.logIn("token-moon-4", "u-moon-4", "moon", "sex_type", "2");
        com.veldatia.core.database.AccountPreference.INSTANCE.setValue("is_setting_period_summarise", "");
        Host.start(android.support.v4.app.FragmentActivity.class, null);
        com.veldatia.tools_library.period_record.MoonRouterKt.toMoonMainActivity("App首页", -1);
        MoonSettingActivity settings = Host.next(MoonSettingActivity.class, 5000);
        assertTrue(within(3000, () -> Host.findText(settings.getWindow().getDecorView(), "Record") != null));
    }

    /**
     * The settings, from the calendar's menu: the cycle is set to 30 days; the records held from an iPhone conflict
     * with this phone's, and this phone's are kept.
     */
    @Test
    public void theSettingsSetTheCycleAndSettleAConflict() {
        BackendServer server = Host.server();
        server.store.put("mc_summary", Host.record("cycle", "28", "duration", "5", "is_valid", true));
        String start = LocalDate.now().minusDays(40).format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
        String other = LocalDate.now().minusDays(38).format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
        server.store.add("mc_records", Host.record("record_on", start, "mc_status", "1"));
        server.store.add("mc_records", Host.record("record_on", other, "mc_status", "1", "device", "ios"));
        Host.freshRouter();
        Host.logIn("token-moon-3", "u-moon-3", "moon", "sex_type", "2");
        // The home period card's way in.
        Host.start(android.support.v4.app.FragmentActivity.class, null);
        com.veldatia.tools_library.period_record.MoonRouterKt.toMoonMainActivity("App首页", -1);
        MoonMainActivityV2 screen = Host.next(MoonMainActivityV2.class, 5000);
        Host.idle(500);
        Host.menu(screen, R.id.action_setting);
        MoonSettingActivity settings = Host.next(MoonSettingActivity.class, 3000);
        View window = settings.getWindow().getDecorView();
        assertTrue(within(5000, () -> Host.findText(window, "28") != null && Host.inReach(settings.findViewById(R.id.rl_moon_set_tip))));

        // 30 days: two rows down the wheel from 28.
        Host.tap(settings.findViewById(R.id.rl_cycle));
        Fragment dialog = settings.getSupportFragmentManager().findFragmentByTag("MoonCycleDialog");
        View wheel = ((android.view.ViewGroup) ((android.view.ViewGroup) dialog.getView().findViewById(R.id.ll_select)).getChildAt(0)).getChildAt(0);
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, wheel.getWidth() / 2f, wheel.getHeight() * 0.95f, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, wheel.getWidth() / 2f, wheel.getHeight() * 0.95f, 0));
        Host.tap(Host.seen(dialog.getView().findViewById(R.id.tv_save)));
        assertTrue(within(5000, () -> "30".equals(((Map<?, ?>) server.store.get("mc_summary")).get("cycle"))));
        assertNotNull(Host.findText(window, "30"));
        assertEquals("5", server.last("PUT", "/mc/api/v1/summaries").query.get("duration"));

        // The conflict: this phone's records are kept, the iPhone's go, and the tip with them.
        // (The period page behind may show its own conflict question when its load comes back: the settings' are read.)
        Host.tap(settings.findViewById(R.id.rl_moon_set_tip));
        android.app.AlertDialog keep = shownOn(settings);
        assertTrue(within(3000, () -> Host.inReach(keep.getButton(android.content.DialogInterface.BUTTON_NEGATIVE))));
        Host.tap(keep.getButton(android.content.DialogInterface.BUTTON_NEGATIVE));
        Host.idle(100);
        android.app.AlertDialog confirm = shownOn(settings);
        assertEquals("操作不可撤回，请谨慎操作，确认保留Android数据", org.robolectric.Shadows.shadowOf(confirm).getMessage().toString());
        assertTrue(within(3000, () -> Host.inReach(confirm.getButton(android.content.DialogInterface.BUTTON_NEGATIVE))));
        Host.tap(confirm.getButton(android.content.DialogInterface.BUTTON_NEGATIVE));
        Host.idle(100);
        assertTrue(within(5000, () -> server.store.find("mc_records", "record_on", other) == null
                && !Host.inReach(settings.findViewById(R.id.rl_moon_set_tip))));
        assertNotNull(server.store.find("mc_records", "record_on", start));
        assertEquals("keep_android", server.last("POST", "/mc/api/v1/mc_periods/update_conflict").query.get("status"));
        server.store.remove("mc_records", "record_on", start);
    }

    /** The latest alert dialog showing on the screen given. */
    private static android.app.AlertDialog shownOn(android.app.Activity screen) {
        java.util.List<android.app.Dialog> shown = org.robolectric.shadows.ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            android.content.Context c = shown.get(i).getContext();
            while (c != screen && c instanceof android.content.ContextWrapper) c = ((android.content.ContextWrapper) c).getBaseContext();
            if (c == screen && shown.get(i).isShowing() && shown.get(i) instanceof android.app.AlertDialog) return (android.app.AlertDialog) shown.get(i);
        }
        throw new AssertionError("no dialog on " + screen);
    }

    /** Waits for a condition while the app's clock moves on (the calendar's delayed posts run). */
    private static boolean within(long millis, java.util.function.BooleanSupplier condition) {
        return Host.within(millis, condition);
    }

    /** The calendar page of the V2 screen. */
    private static MoonCalendarFragmentV2 calendarV2(MoonMainActivityV2 screen) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof MoonCalendarFragmentV2) return (MoonCalendarFragmentV2) f;
        }
        throw new AssertionError("no calendar page");
    }

    /** Whether the selected day's schemes mark it as a period's start day. */
    private static boolean isStartDay(MoonCalendarHelperV2 helper) {
        com.haibin.calendarview.Calendar day = helper.getMSchemeMap().get(String.valueOf(helper.getMSelectCalendar()));
        if (day == null || day.getSchemes() == null) return false;
        for (com.haibin.calendarview.Calendar.Scheme s : day.getSchemes()) {
            if (s.getObj() instanceof PeriodScheme && ((PeriodScheme) s.getObj()).getType() == 1) return true;
        }
        return false;
    }

    /** A finger's tap on today's cell of the month grid. */
    private static void tapToday(CalendarView calendar) {
        View grid = calendar.getMonthView();
        Calendar first = Calendar.getInstance();
        first.set(Calendar.DAY_OF_MONTH, 1);
        int index = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + Calendar.getInstance().get(Calendar.DAY_OF_MONTH) - 1;
        float x = (index % 7 + 0.5f) * grid.getWidth() / 7f;
        float y = (index / 7 + 0.5f) * grid.getHeight() / 6f;
        long now = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        Host.idle(300);
    }

    /** The option rows of the calendar's choice dialog. */
    private static RecyclerView options(MoonCalendarFragment calendar) {
        for (Fragment f : calendar.getChildFragmentManager().getFragments()) {
            if (f instanceof MoonSetDialogFragment && f.getView() != null) {
                return f.getView().findViewById(R.id.recycler_view);
            }
        }
        return null;
    }

    @Test
    public void aPeriodComingTodayIsRecorded() {
        BackendServer server = Host.server();
        Map<String, Object> summary = new LinkedHashMap<>();
        summary.put("cycle", "28");
        summary.put("duration", "5");
        summary.put("is_valid", true);
        server.store.put("mc_summary", summary);
        logIn();
        // The record menu calls MoonRouterKt.toMoonMainActivity(pageFrom), which ends on the ARouter path
        // /moon_record/moon_main; the tools_library root table is not in the build yet, so the screen is started with
        // the intent that route makes.
        Intent intent = new Intent(Host.app(), MoonMainActivity.class);
        intent.putExtra("key_moon_page_from", "test");
        MoonMainActivity screen = Host.start(MoonMainActivity.class, intent);
        Host.idle(1000);
        // The summary's record button leads to the calendar (the screen opens on the tab used last: the summary is chosen).
        Host.tap(Host.findText(screen.findViewById(R.id.tabLayout), "概要"));
        Host.tap(screen.findViewById(R.id.sbt_record));
        Host.idle(500);
        MoonCalendarFragment calendar = null;
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof MoonCalendarFragment) calendar = (MoonCalendarFragment) f;
        }
        assertNotNull(calendar);
        CalendarView days = calendar.getView().findViewById(R.id.calendarView);

        tapToday(days);
        RecyclerView rows = options(calendar);
        assertNotNull(rows);
        assertEquals("大姨妈来了", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_select)).getText().toString());
        Host.tap(rows.getChildAt(0));

        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        assertTrue(Host.await(5000, () -> server.store.list("mc_records").size() == 1));
        List<Map<String, Object>> records = server.store.list("mc_records");
        assertEquals(today, records.get(0).get("record_on"));
        assertEquals("1", records.get(0).get("mc_status"));
        assertEquals("token-moon", server.last("POST", "/mc/api/v1/records").token());

        // The calendar asks for the month again, which now holds a period from today.
        int posted = server.calls().indexOf(server.last("POST", "/mc/api/v1/records"));
        assertTrue(Host.await(3000, () -> {
            for (BackendServer.Call c : server.calls().subList(posted, server.calls().size())) {
                if (c.path.equals("/api/v2/pre_mother/calendar")) return true;
            }
            return false;
        }));
    }
}
