/*
 * Walks the sleep record flow from the main screen's menu through the calendar, the time picker,
 * the daily report and the statistics. What each screen shows is checked against rows seeded into,
 * and written to, the backend server's store. The time picker is a child of the calendar fragment,
 * so both are reached through helpers. The calendar fills its list through a delayed post, so the
 * main looper has to be advanced past it. The one night stored for today feeds every check that is
 * not about the recorded day, including both statistics views.
 */
package com.veldatia.one.app.tools.sleep.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.veldatia.one.R;
import com.veldatia.one.app.home.ui.activity.main.MainActivity;
import com.veldatia.tools_library.sleep_record.ui.activity.SleepDailyActivity;
import com.veldatia.tools_library.sleep_record.ui.dialog.SelectSleepTimeDialog;
import com.veldatia.tools_library.sleep_record.ui.fragment.SleepRecordFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.time.LocalDate;
import java.util.Map;

import backend.BackendServer;
import host.Host;

import static host.Host.record;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 43: record sleep, from the "+" menu's 记睡眠. A night stored for today shows under the calendar; on the 1st of
 * last month the default night (22:30 to 7:30) is recorded, its daily report opens and its toolbar's delete removes it;
 * recorded again, the calendar's day shows it, and a long press deletes it. The statistics tab shows this week's night,
 * and so do the band pages' statistics by day and by week.
 */
@RunWith(RobolectricTestRunner.class)
public class SleepRecordActivityV3Test {

    @BeforeClass
    public static void server() {
        Host.server();
    }

    /**
     * Finds the calendar fragment among the activity's fragments, or null before it is added.
     */
    private static SleepRecordFragment calendar(SleepRecordActivityV3 screen) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof SleepRecordFragment) return (SleepRecordFragment) f;
        }
        return null;
    }

    /**
     * The time picker is shown in the calendar fragment's child manager, not the activity's, so it
     * is searched for there.
     */
    private static SelectSleepTimeDialog dialog(SleepRecordActivityV3 screen) {
        for (Fragment c : calendar(screen).getChildFragmentManager().getFragments()) {
            if (c instanceof SelectSleepTimeDialog) return (SelectSleepTimeDialog) c;
        }
        return null;
    }

    /** The calendar applies a month's nights a moment after they arrive (a delayed post): that moment passes. */
    private static boolean night(View page, String duration, String hours) {
        // Advancing the looper on each poll runs the delayed post. The result is true only when
        // the day has exactly one row showing both texts and the record button is hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        RecyclerView rows = page.findViewById(R.id.rv_sleep);
        return rows.getAdapter().getItemCount() == 1 && Host.findText(rows, duration) != null && Host.findText(rows, hours) != null
                && !page.findViewById(R.id.sbt_record_sleep).isShown();
    }

    @Test
    public void storedAndRecordedNightsShowOnTheirDays() {
        BackendServer server = Host.server();
        Host.freshRouter();
        Host.logIn("token-sleep", "u-sleep", "sleep");
        LocalDate today = LocalDate.now();
        // The stored night runs from 23:00 the evening before to 06:30, 450 minutes. The calendar
        // shows this as 7小时30分钟 and the statistics as 7h 30min.
        server.store.add("sleeps", record("record_on", today.toString(), "start_on", today.minusDays(1) + "T23:00:00",
                "end_on", today + "T06:30:00", "total_duration", 450, "source", "user"));
        // The daily report shows this text as its tip.
        server.store.put("sleep_analysis_doc", "睡够了九小时");

        MainActivity main = Host.start(MainActivity.class, new Intent(Host.app(), MainActivity.class));
        Host.idle(1000);
        TabLayout tabs = main.findViewById(R.id.view_tabs);
        // The third tab's custom view sits inside the clickable tab view, so its parent is tapped;
        // the same holds for the 记睡眠 label.
        Host.tap((View) tabs.getTabAt(2).getCustomView().getParent());
        Host.idle(300);
        Host.tap((View) Host.findText(main.getWindow().getDecorView(), "记睡眠").getParent());
        Activity next = Host.next(3000);
        assertTrue(String.valueOf(next), next instanceof SleepRecordActivityV3);
        SleepRecordActivityV3 screen = (SleepRecordActivityV3) next;

        // Today's stored night: its row, and no record button.
        View page = calendar(screen).getView();
        assertTrue(Host.await(5000, () -> night(page, "7小时30分钟", "23:00~06:30")));
        // With today selected the 今天 button is disabled; it becomes enabled once another day is
        // picked.
        assertFalse("今天 enabled with today selected", Host.seen(page.findViewById(R.id.bt_today)).isEnabled());

        // The 1st of last month has none; the default night is recorded there.
        Host.tap(page.findViewById(R.id.rl_left));
        Host.idle(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(page.findViewById(R.id.sbt_record_sleep).isShown());
        assertEquals(0, ((RecyclerView) page.findViewById(R.id.rv_sleep)).getAdapter().getItemCount());
        assertTrue("今天 disabled with the 1st of last month selected", Host.seen(page.findViewById(R.id.bt_today)).isEnabled());
        Host.tap(page.findViewById(R.id.sbt_record_sleep));
        Host.idle(500);
        SelectSleepTimeDialog picker = dialog(screen);
        assertNotNull(picker);
        Host.seen(picker.getView().findViewById(R.id.tv_sleep_time_desc));
        Host.seen(picker.getView().findViewById(R.id.tv_getup_time_desc));
        // Saving without touching the wheels records the default night, 22:30 to 07:30, which is 9
        // hours or 540 minutes.
        Host.tap(Host.seen(picker.getView().findViewById(R.id.tv_save)));

        // Its daily report.
        Activity report = Host.next(5000);
        assertTrue(String.valueOf(report), report instanceof SleepDailyActivity);
        LocalDate first = today.withDayOfMonth(1).minusMonths(1);
        Map<String, Object> night = server.store.find("sleeps", "record_on", first.toString());
        assertEquals(540, night.get("total_duration"));
        // The save is sent with the logged-in token.
        assertEquals("token-sleep", server.last("POST", "/api/v2/sleeps").token());
        TextView length = report.findViewById(R.id.tv_sleep_all_time);
        assertTrue(Host.await(5000, () -> "本次睡眠时长 9 h".contentEquals(length.getText())));
        // The report is dated by the evening the night began, the day before record_on, with dots
        // in place of dashes.
        assertEquals(first.minusDays(1).toString().replace('-', '.'),
                ((TextView) report.findViewById(R.id.tv_sleep_date)).getText().toString());
        assertEquals("睡够了九小时", ((TextView) report.findViewById(R.id.tv_sleep_tips)).getText().toString());
        // The report is fetched by the saved night's id.
        assertEquals(String.valueOf(night.get("id")), server.last("GET", "/api/v1/adult_sleep/daily_report").query.get("sleep_id"));

        // The report's delete, confirmed: the night is gone from the stand-in and from the calendar's day.
        Host.menu(report, R.id.menu_delete);
        View ask = ((android.support.v4.app.DialogFragment) ((SleepDailyActivity) report).getSupportFragmentManager()
                .findFragmentByTag("SleepCommonDialog")).getView();
        assertNotNull(Host.findText(ask, "确定要删除吗？"));
        Host.tap(Host.findText(ask, "删除"));
        // Confirming the delete removes the row on the server and closes the report.
        assertTrue(Host.await(5000, () -> report.isFinishing() && server.store.find("sleeps", "record_on", first.toString()) == null));
        RecyclerView rows = page.findViewById(R.id.rv_sleep);
        // Back on the calendar the day empties again and its record button can be reached.
        assertTrue(Host.await(5000, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
            return rows.getAdapter().getItemCount() == 0 && Host.inReach(page.findViewById(R.id.sbt_record_sleep));
        }));

        // Recorded again, the day shows the night; a long press deletes it.
        Host.tap(page.findViewById(R.id.sbt_record_sleep));
        Host.idle(500);
        Host.tap(Host.seen(dialog(screen).getView().findViewById(R.id.tv_save)));
        // The report opened by saving is closed straight away to return to the calendar.
        Host.next(SleepDailyActivity.class, 5000).finish();
        Host.idle(300);
        // Now the calendar itself shows the recorded night, 9 hours from 22:30 to 07:30.
        assertTrue(Host.await(5000, () -> night(page, "9小时", "22:30~07:30")));
        // A long press on the first row asks for confirmation; the dialog's positive button
        // deletes the night.
        assertTrue(rows.getChildAt(0).performLongClick());
        android.support.v7.app.AlertDialog sure = (android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        View yes = sure.getButton(android.content.DialogInterface.BUTTON_POSITIVE);
        assertTrue(Host.within(1000, () -> Host.inReach(yes)));
        Host.tap(yes);
        assertTrue(Host.await(5000, () -> server.store.find("sleeps", "record_on", first.toString()) == null));
        assertTrue(Host.await(5000, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
            return rows.getAdapter().getItemCount() == 0 && Host.inReach(page.findViewById(R.id.sbt_record_sleep));
        }));

        // The statistics tab: this week's one night, its length and its times.
        Host.tap((View) ((TabLayout) screen.findViewById(R.id.tab_layout)).getTabAt(1).view);
        // The statistics views are looked up from the root of the tab's view.
        View stats = screen.findViewById(R.id.sleep_time_view).getRootView();
        TextView average = stats.findViewById(R.id.tv_average_duration);
        assertTrue(Host.await(5000, () -> Host.inReach(average) && "7h 30min".contentEquals(average.getText())));
        assertEquals("平均入睡时间 23:00", Host.seen((TextView) stats.findViewById(R.id.tv_avg_sleep_minutes)).getText().toString());
        assertEquals("平均醒来时间 06:30", Host.seen((TextView) stats.findViewById(R.id.tv_avg_wakeup_minutes)).getText().toString());
        assertNotNull(Host.findText(stats, "睡眠统计"));
        assertFalse(screen.isFinishing());

        // The band pages' statistics (their own route): today's night by day, then this week's.
        com.veldatia.one.app.tools.sleep.SleepRecordActivityV2 band = Host.openRouteFromMain("/home/sleep_record_v2",
                com.veldatia.one.app.tools.sleep.SleepRecordActivityV2.class);
        Host.tap((View) ((TabLayout) band.findViewById(R.id.tab_layout)).getTabAt(2).view);
        View days = band.getWindow().getDecorView();
        assertTrue(Host.await(5000, () -> Host.findText(days, "Sleep day duration 7小时30分") != null));
        assertEquals("1", server.last("GET", "/api/v2/sleeps/daily").query.get("page"));
        // The week button switches to the weekly statistics request, which is sent with type week.
        Host.seen(band.findViewById(R.id.rb_week)).performClick();
        assertTrue(Host.await(5000, () -> Host.findText(days, "Sleep week duration 7小时30分") != null));
        assertEquals("week", server.last("GET", "/api/v2/sleeps/statistics").query.get("type"));
    }
}
