/*
 * Opens the sleep form by route twice and saves through the BackendServer: first a night sleep
 * that crosses midnight, then a daytime nap. The turn helper sets the date, hour and minute wheels
 * by position, the save button is tapped, and the stored record's start_at, end_at and record_on
 * are checked. record_on is the day the sleep began, so the night record carries yesterday
 * although it ends today.
 */
package com.belnofen.baby_library.feed_record;

import static com.belnofen.baby_library.feed_record.activity.BabyRecordDiaperJobTest.babyRecords;
import static com.belnofen.baby_library.feed_record.activity.BabyRecordDiaperJobTest.logInWithBaby;
import static com.belnofen.baby_library.feed_record.activity.BabyRecordDiaperJobTest.pause;
import static com.belnofen.baby_library.feed_record.activity.BabyRecordDiaperJobTest.within;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.widget.Button;

import com.alibaba.android.arouter.launcher.ARouter;
import com.belnofen.baby_library.R;
import com.belnofen.common_library.model.family.FamilyRoleBean;
import com.veldatia.core.widgets.wheelview.WheelView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.Map;

import backend.BackendServer;
import host.Host;

/**
 * Job 65: the sleep form reached by its route. A parent records last night's sleep, first turning the waking wheels
 * to before the start (refused), then to this morning; then a nap of today. Both reach the stand-in with the day
 * the sleep began.
 */
@RunWith(RobolectricTestRunner.class)
public class BabySleepActivityJobTest {

    @BeforeClass
    public static void server() {
        Host.server();
    }

    /** Turns a time view's wheels: the date (30 = today, 29 = yesterday), the hour and the minute. */
    private static void turn(Activity form, int view, int day, int hour, int minute) {
        ((WheelView<?>) form.findViewById(view).findViewById(R.id.wheel_time_sleep_date)).setSelectedItemPosition(day);
        ((WheelView<?>) form.findViewById(view).findViewById(R.id.wheel_time_sleep_hour)).setSelectedItemPosition(hour);
        ((WheelView<?>) form.findViewById(view).findViewById(R.id.wheel_time_sleep_minute)).setSelectedItemPosition(minute);
    }

    private static BabySleepActivity open(FamilyRoleBean baby) {
        FragmentActivity from = Host.start(FragmentActivity.class, null);
        // The baby id is passed as a string under baby_id_key; each call opens a new form from a
        // blank activity.
        ARouter.getInstance().build("/baby/baby_sleep").withString("baby_id_key", String.valueOf(baby.id)).navigation(from);
        return Host.next(BabySleepActivity.class, 3000);
    }

    @Test
    public void recordsLastNightAndANap() {
        BackendServer server = Host.server();
        // The birthday is fixed; only today and yesterday, taken from LocalDate.now(), matter to
        // the checks.
        FamilyRoleBean baby = logInWithBaby("tok-sleepform", "uk-sleepform", "role-xixi", "希希", "female", "2025-11-11");
        LocalDate today = LocalDate.now(), yesterday = today.minusDays(1);

        BabySleepActivity night = open(baby);
        Button save = night.findViewById(R.id.btn_save_sleep);
        assertEquals("添加", Host.seen(save).getText().toString());
        // Positions 29, 21 and 15 give yesterday 21:15; an end of yesterday 20:00 comes before it,
        // so the save is refused with a toast and no sleep record is stored.
        turn(night, R.id.time_view_begin_sleep, 29, 21, 15);
        turn(night, R.id.time_view_end_sleep, 29, 20, 0);
        Host.tap(save);
        assertEquals("结束时间必须大于开始时间", ShadowToast.getTextOfLatestToast());
        assertTrue(babyRecords(server, "sleep").isEmpty());
        // Only the end wheels turn again: the start stays at yesterday 21:15, so the sleep now
        // runs past midnight to today 06:40.
        turn(night, R.id.time_view_end_sleep, 30, 6, 40);
        // The pause spaces the second tap on save well apart from the first, the same wait
        // openRecord uses in the diaper test.
        pause(700);
        Host.tap(save);
        assertTrue(within(5000, () -> babyRecords(server, "sleep").size() == 1));
        Map<String, Object> first = babyRecords(server, "sleep").get(0);
        assertEquals(yesterday + " 21:15:00", first.get("start_at"));
        assertEquals(today + " 06:40:00", first.get("end_at"));
        assertEquals(yesterday.toString(), first.get("record_on"));
        assertEquals("role-xixi", first.get("role_token"));
        // The form finishes after a successful save, and the success toast has replaced the
        // refusal toast.
        assertTrue(within(3000, night::isFinishing));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        BabySleepActivity nap = open(baby);
        // Both times fall on position 30, today, from 09:05 to 10:20, so the nap begins and ends
        // on the same day.
        turn(nap, R.id.time_view_begin_sleep, 30, 9, 5);
        turn(nap, R.id.time_view_end_sleep, 30, 10, 20);
        Host.tap(nap.findViewById(R.id.btn_save_sleep));
        // Records are kept in the order they were posted, so index 1 is the nap, and its record_on
        // is today.
        assertTrue(within(5000, () -> babyRecords(server, "sleep").size() == 2));
        assertEquals(today + " 09:05:00", babyRecords(server, "sleep").get(1).get("start_at"));
        assertEquals(today + " 10:20:00", babyRecords(server, "sleep").get(1).get("end_at"));
        assertEquals(today.toString(), babyRecords(server, "sleep").get(1).get("record_on"));
    }
}
