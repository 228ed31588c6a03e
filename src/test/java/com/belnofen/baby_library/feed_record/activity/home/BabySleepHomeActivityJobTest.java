/*
 * Drives the sleep screens under Robolectric: it opens the sleep home through the router, opens
 * SleepRecordDialog's manual form from the calendar's record button, sets times through
 * DatePickerDialog's hour and minute wheels, and saves. Saved records are read back from the
 * in-process backend, then the calendar list and the statistics histograms are checked. Fragments
 * sit in nested child fragment managers, with the calendar under the home's TAG0, the dialog under
 * the calendar, the form under the dialog's TAG1 and the picker under the form, and each is waited
 * on until its view exists.
 */
package com.belnofen.baby_library.feed_record.activity.home;

import static com.belnofen.baby_library.feed_record.activity.BabyRecordDiaperJobTest.babyRecords;
import static com.belnofen.baby_library.feed_record.activity.BabyRecordDiaperJobTest.logInWithBaby;
import static com.belnofen.baby_library.feed_record.activity.BabyRecordDiaperJobTest.pause;
import static com.belnofen.baby_library.feed_record.activity.BabyRecordDiaperJobTest.within;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.belnofen.baby_library.R;
import com.belnofen.common_library.model.family.FamilyRoleBean;
import com.veldatia.core.widgets.wheelview.WheelView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import backend.BackendServer;
import host.Host;

/**
 * Job 65: baby sleep. A parent opens the baby's sleep calendar and records two naps of today by hand, the first with
 * waking set before falling asleep (refused, then put right); both reach the stand-in and the day's list, and the
 * statistics tab asks for and shows the day's count and length.
 */
@RunWith(RobolectricTestRunner.class)
public class BabySleepHomeActivityJobTest {

    /**
     * Runs Host.server() once before the test; the test calls it again for the BackendServer it
     * checks.
     */
    @BeforeClass
    public static void server() {
        Host.server();
    }

    /**
     * Waits up to three seconds for a tagged fragment whose view exists, pauses briefly, then
     * looks it up once more to return it.
     */
    private static Fragment shown(FragmentManager fm, String tag) {
        assertTrue(within(3000, () -> fm.findFragmentByTag(tag) != null && fm.findFragmentByTag(tag).getView() != null));
        pause(100);
        return fm.findFragmentByTag(tag);
    }

    /** Opens a time row of the sleep form, turns the hour and minute wheels and saves the picked time. */
    private static void pickTime(Fragment form, int row, int hour, int minute) {
        pause(700);
        Host.tap(form.getView().findViewById(row));
        // Hour and minute are set as wheel positions, not by touch; the assertions that follow (1,
        // 0 giving 01:00 and 13, 5 giving 13:05) rely on each position matching its value.
        Fragment picker = shown(form.getChildFragmentManager(), "DatePickerDialog");
        ((WheelView<?>) picker.getView().findViewById(R.id.hour)).setSelectedItemPosition(hour);
        ((WheelView<?>) picker.getView().findViewById(R.id.minute)).setSelectedItemPosition(minute);
        Host.tap(picker.getView().findViewById(R.id.tv_save));
        // Waiting for the picker to be removed makes sure the next pickTime finds a new
        // DatePickerDialog under the same tag rather than this one.
        assertTrue(within(3000, () -> form.getChildFragmentManager().findFragmentByTag("DatePickerDialog") == null));
    }

    private static String text(Fragment form, int id) {
        return ((TextView) form.getView().findViewById(id)).getText().toString();
    }

    /** Taps "记录睡眠" and returns the dialog's manual form. */
    private static Fragment openForm(Fragment calendar) {
        pause(700);
        Host.tap(calendar.getView().findViewById(R.id.tv_record));
        // The dialog is a child of the calendar fragment, and its manual form is its own child
        // under TAG1.
        Fragment dialog = shown(calendar.getChildFragmentManager(), "SleepRecordDialog");
        return shown(dialog.getChildFragmentManager(), "TAG1");
    }

    @Test
    public void recordsTwoNapsAndShowsTheStatistics() {
        BackendServer server = Host.server();
        FamilyRoleBean baby = logInWithBaby("tok-sleep", "uk-sleep", "role-anan", "安安", "male", "2025-10-01");
        // Formatted with Locale.US as "yyyy-MM-dd" so it matches the date prefix of the form's
        // time text and the saved start_at and end_at.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());

        FragmentActivity from = Host.start(FragmentActivity.class, null);
        ARouter.getInstance().build("/baby/baby_sleep_record").navigation(from);
        Activity next = Host.next(3000);
        assertTrue(String.valueOf(next), next instanceof BabySleepHomeActivity);
        FragmentActivity home = (FragmentActivity) next;
        assertEquals("安安", ((TextView) home.findViewById(R.id.tv_baby_name)).getText().toString());
        Fragment calendar = shown(home.getSupportFragmentManager(), "TAG0");
        assertEquals("记录睡眠", ((TextView) calendar.getView().findViewById(R.id.tv_record)).getText().toString());

        // First nap: 1:00 asleep, waking set to 0:30 by mistake, refused; then 3:30.
        Fragment form = openForm(calendar);
        assertEquals("睡眠", text(form, R.id.tv_title));
        // Save stays disabled until times have been picked.
        assertTrue(!form.getView().findViewById(R.id.sbt_save).isEnabled());
        pickTime(form, R.id.ll_start_time, 1, 0);
        // Waking at 0:30 comes before falling asleep at 1:00, so the save below is refused with a
        // toast and no sleep record is posted.
        pickTime(form, R.id.ll_end_time, 0, 30);
        assertEquals(today + " 01:00", text(form, R.id.tv_start_time));
        pause(700);
        Host.tap(form.getView().findViewById(R.id.sbt_save));
        assertEquals("宝宝睡和醒的时间搞反了哦～", ShadowToast.getTextOfLatestToast());
        assertTrue(babyRecords(server, "sleep").isEmpty());
        pickTime(form, R.id.ll_end_time, 3, 30);
        assertEquals(today + " 03:30", text(form, R.id.tv_end_time));
        // tv_all_time is in minutes: 01:00 to 03:30 is 150 minutes, which the list shows as 2
        // hours 30 minutes.
        assertEquals("150", text(form, R.id.tv_all_time));
        pause(700);
        Host.tap(form.getView().findViewById(R.id.sbt_save));
        assertTrue(within(5000, () -> babyRecords(server, "sleep").size() == 1));
        Map<String, Object> first = babyRecords(server, "sleep").get(0);
        assertEquals("role-anan", first.get("role_token"));
        assertEquals((double) baby.id, first.get("baby_id"));
        // Saved times gain ":00" seconds over the form's "HH:mm" text.
        assertEquals(today + " 01:00:00", first.get("start_at"));
        assertEquals(today + " 03:30:00", first.get("end_at"));
        assertEquals("手动记录", first.get("type"));
        assertTrue(within(3000, () -> calendar.getChildFragmentManager().findFragmentByTag("SleepRecordDialog") == null));
        View list = calendar.getView().findViewById(R.id.rv_record_history);
        assertTrue(within(5000, () -> Host.findText(list, "睡了2小时30分钟") != null));

        // Second nap: 13:05 to 14:00.
        Fragment second = openForm(calendar);
        pickTime(second, R.id.ll_start_time, 13, 5);
        pickTime(second, R.id.ll_end_time, 14, 0);
        // 13:05 to 14:00 gives 55 minutes.
        assertEquals("55", text(second, R.id.tv_all_time));
        pause(700);
        Host.tap(second.getView().findViewById(R.id.sbt_save));
        assertTrue(within(5000, () -> babyRecords(server, "sleep").size() == 2));
        assertEquals(today + " 13:05:00", babyRecords(server, "sleep").get(1).get("start_at"));
        assertTrue(within(5000, () -> Host.findText(list, "睡了55分钟") != null));

        // The statistics: two sleeps today, 3 hours 25 minutes in all.
        pause(700);
        ViewGroup tabs = (ViewGroup) ((ViewGroup) home.findViewById(R.id.baby_milk_tab_layout)).getChildAt(0);
        Host.tap(tabs.getChildAt(1));
        Fragment stats = shown(home.getSupportFragmentManager(), "TAG1");
        // Waits for both the statistics request and the count histogram's empty placeholder to
        // stop showing, so the histograms hold data before they are read.
        assertTrue(within(5000, () -> server.last("GET", "/api/v1/sleep/statistic") != null
                && stats.getView().findViewById(R.id.tv_sleep_count_empty).getVisibility() != View.VISIBLE));
        View count = stats.getView().findViewById(R.id.histogram_sleep_count);
        View length = stats.getView().findViewById(R.id.histogram_sleep);
        assertEquals(View.VISIBLE, count.getVisibility());
        // The count histogram must show today's "MM-dd" label and a count of 2.
        assertTrue(within(3000, () -> Host.findText(count, today.substring(5)) != null && Host.findText(count, "2") != null));
        // The length histogram sums 150 + 55 = 205 minutes, shown as 3 hours 25 minutes.
        assertTrue(within(3000, () -> Host.findText(length, "3小时25分钟") != null));
        assertEquals("role-anan", server.last("GET", "/api/v1/sleep/statistic").query.get("role_token"));
    }
}
