/*
 * Drives the step record flow end to end: a signed-in launch and a simulated step counter feed the
 * home card, and one tap on the card both asks for the step service with the save action and opens
 * the record screen. The test then works the goal dialog, the manual keypad and the statistics
 * tabs on that screen. Two earlier days are put in the server's store before the screen opens, so
 * the statistics have past bars to show. The weekly average it expects is worked out from that
 * same store, not written in, so it holds on any weekday.
 */
package com.veldatia.one.app.tools.step.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Sensor;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.veldatia.one.R;
import com.veldatia.one.app.home.ui.activity.main.MainActivity;
import com.veldatia.one.app.tools.DietJobs;
import com.veldatia.one.app.tools.step.StepPhone;
import com.veldatia.one.app.tools.step.service.StepCounterService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import backend.BackendServer;
import host.Host;

/**
 * Job 39: the day's steps. The phone counts 820 steps; the home step card shows them and opens the step record, where
 * the user sets a goal of 8000, corrects the count by hand to 1800 (one digit typed wrong and taken back), and looks
 * at the statistics: today beside the days the server keeps, and this week's average of them.
 */
@RunWith(RobolectricTestRunner.class)
public class StepRecordActivityJobTest {

    /**
     * Calls Host.server() once before the class's test runs, so the backend is in place before the
     * sign-in.
     */
    @BeforeClass
    public static void server() {
        Host.server();
    }

    @Test
    public void stepsGoalAndCorrectionShowBesideTheServersDays() {
        BackendServer server = DietJobs.launchSignedIn("tok-steps", "uk-steps");
        // Both the counter sensor and the steps card must be in place before walked sends readings
        // to this sensor.
        Sensor counter = StepPhone.counterWithStepsCard("uk-steps");
        String yesterday = LocalDate.now().minusDays(1).toString();
        // Two earlier days for this user: 12000 steps two days ago and 6400 yesterday, the value
        // the yesterday bar is checked against further down.
        server.store.add("steps", Host.record("user_key", "uk-steps", "record_on", LocalDate.now().minusDays(2).toString(), "step", 12000, "source", "pedometer"));
        server.store.add("steps", Host.record("user_key", "uk-steps", "record_on", yesterday, "step", 6400, "source", "pedometer"));
        MainActivity main = DietJobs.main();
        // Two readings since boot; the check below expects the card to show their difference, 5820
        // − 5000 = 820.
        StepPhone.walked(counter, 5000);
        StepPhone.walked(counter, 5820);
        View home = main.getWindow().getDecorView();
        assertNotNull(Host.findText(home, "820"));

        // The tap has two effects, checked one after the other: a started service intent carrying
        // ACTION_SAVE_STEPS, then the record activity.
        DietJobs.tapText(home, "步数");
        Intent service = StepPhone.started(StepCounterService.class);
        assertNotNull(service);
        assertEquals(StepCounterService.ACTION_SAVE_STEPS, service.getAction());
        Activity opened = Host.next(3000);
        assertTrue(String.valueOf(opened), opened instanceof StepRecordActivity);
        StepRecordActivity screen = (StepRecordActivity) opened;
        // Lets the screen finish loading before its progress views are read.
        Host.idle(300);
        TextView steps = screen.findViewById(R.id.tv_progress);
        TextView goal = screen.findViewById(R.id.tv_progress_bottom);
        assertEquals("820", steps.getText().toString());
        assertEquals("目标  10000", goal.getText().toString());

        // A goal of 8000 steps.
        Host.tap(screen.findViewById(R.id.ll_goal));
        // The goal dialog is found through the fragment manager by its tag, after a short idle so
        // it has been added.
        DialogFragment goals = dialog(screen, "settingStepGoalDialog");
        RecyclerView rows = goals.getView().findViewById(R.id.rv_goal_list);
        // The list is measured and laid out by hand so that its rows are bound as child views;
        // without a layout pass tapText would find no "8000 步" row.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 2000);
        DietJobs.tapText(rows, "8000 步");
        Host.tap(goals.getView().findViewById(R.id.tv_confirm));
        // Confirming updates the same goal view that was read before, with no reload of the
        // screen.
        assertEquals("目标  8000", goal.getText().toString());

        // Today's steps by hand: 1, 8, a 3 typed by mistake and taken back, 0, 0.
        Host.idle(700);
        Host.tap(screen.findViewById(R.id.tv_manual_step));
        DialogFragment keypad = dialog(screen, "ManualStepDialogFragment");
        View keys = keypad.getView();
        // Each digit key appends and btn_back drops the last digit: 1 → 18 → 183 → 18 → 180 →
        // 1800.
        for (int key : new int[]{R.id.btn1, R.id.btn8, R.id.btn3, R.id.btn_back, R.id.btn0, R.id.btn0}) {
            Host.tap(keys.findViewById(key));
        }
        assertEquals("1800", ((TextView) keys.findViewById(R.id.tv_step)).getText().toString());
        // The confirm key is looked up with the id from the other module's R class.
        Host.tap(keys.findViewById(com.veldatia.boohee_shop.R.id.tv_confirm));
        assertEquals("1800", steps.getText().toString());

        // The statistics: today, then the server's days, newest first.
        TabLayout tabs = screen.findViewById(2131299435);
        // The second tab loads the daily statistics, and its first request is expected to ask for
        // page 1.
        tabs.getTabAt(1).select();
        assertTrue(Host.await(5000, () -> server.last("GET", "/api/v2/steps/daily") != null));
        assertEquals("1", server.last("GET", "/api/v2/steps/daily").query.get("page"));
        View stats = screen.findViewById(com.belnofen.baby_library.R.id.fl_container);
        TextView dayInfo = stats.findViewById(R.id.tv_step);
        // Today's figure ends in the hand-entered 1800, not the sensor's 820, so the correction
        // has reached the statistics.
        assertTrue(Host.await(3000, () -> dayInfo.getText().toString().endsWith(" 1800")));
        RecyclerView bars = stats.findViewById(R.id.rv_bar_chart);
        assertNotNull(Host.findText(bars, "今天"));
        // Tapping yesterday's bar switches the day info to the seeded 6400 and the toolbar title
        // to yesterday's date.
        DietJobs.tapText(bars, "昨天");
        assertTrue(dayInfo.getText().toString(), Host.seen(dayInfo).getText().toString().endsWith(" 6400"));
        assertEquals(DateTimeFormatter.ofPattern("yyyy年M月d日").format(LocalDate.now().minusDays(1)),
                screen.getToolbar().getTitle().toString());

        // This week: the average of the server's days since Monday.
        Host.seen(stats.findViewById(R.id.rb_week)).performClick();
        assertTrue(Host.await(5000, () -> server.last("GET", "/api/v2/steps/show") != null));
        assertEquals("week", server.last("GET", "/api/v2/steps/show").query.get("units"));
        // getDayOfWeek().getValue() runs from 1 on Monday to 7 on Sunday, so on a Wednesday (3)
        // this goes back 2 days.
        String monday = LocalDate.now().minusDays(LocalDate.now().getDayOfWeek().getValue() - 1).toString();
        int days = 0, total = 0;
        for (java.util.Map<String, Object> r : server.store.list("steps")) {
            // ISO date strings sort in date order, so compareTo(monday) >= 0 keeps every row of
            // this user from Monday on, including any the app stored today.
            if ("uk-steps".equals(r.get("user_key")) && String.valueOf(r.get("record_on")).compareTo(monday) >= 0) {
                days++;
                total += ((Number) r.get("step")).intValue();
            }
        }
        // Integer division, guarded against no days; for example 6400 and 1800 in the week give
        // 8200 / 2 = 4100.
        String week = "Sr week step num " + (days == 0 ? 0 : total / days);
        assertTrue(Host.await(5000, () -> Host.findText(stats, week) != null));
        assertNotNull(Host.findText(stats, "本周"));
    }

    /**
     * Idles first so a dialog shown by the tap before has been committed to the fragment manager.
     */
    private static DialogFragment dialog(StepRecordActivity screen, String tag) {
        Host.idle(100);
        Fragment top = screen.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, top);
        return (DialogFragment) top;
    }
}
