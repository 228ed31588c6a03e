package com.belnofen.baby_library.activity;

import static com.belnofen.baby_library.feed_record.activity.BabyRecordDiaperJobTest.logInWithBaby;
import static com.belnofen.baby_library.feed_record.activity.BabyRecordDiaperJobTest.pause;
import static com.belnofen.baby_library.feed_record.activity.BabyRecordDiaperJobTest.tapDay;
import static com.belnofen.baby_library.feed_record.activity.BabyRecordDiaperJobTest.within;
import static host.Host.record;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.belnofen.baby_library.R;
import com.belnofen.baby_library.feed_record.BabyFeedRecordActivity;
import com.belnofen.common_library.model.family.FamilyRoleBean;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

import backend.BackendServer;
import host.Host;

/**
 * Job 65: the daily pattern. A baby born three days ago slept from 22:00 last night to 2:00, had formula and the
 * breast this morning and a diaper change each day: the feeding record lists today's, its calendar's pick of yesterday
 * lists from yesterday's, and the pattern it opens shows
 * one column a day since the birth, today's totals first, and a tap on yesterday's column shows yesterday's.
 */
@RunWith(RobolectricTestRunner.class)
public class BabyDailyPatternActivityJobTest {

    @BeforeClass
    public static void server() {
        Host.server();
    }

    private static String text(Activity screen, int id) {
        TextView t = screen.findViewById(id);
        return Host.inReach(t) ? t.getText().toString() : null;
    }

    @Test
    public void showsEachDaySinceBirthAndTheTappedDaysTotals() {
        BackendServer server = Host.server();
        LocalDate today = LocalDate.now(), yesterday = today.minusDays(1);
        FamilyRoleBean baby = logInWithBaby("tok-pattern", "uk-pattern", "role-lele", "乐乐", "female", today.minusDays(3).toString());
        server.store.add("baby_records", record("tool", "sleep", "role_token", "role-lele",
                "start_at", yesterday + " 22:00:00", "end_at", today + " 02:00:00"));
        server.store.add("baby_records", record("tool", "feeding", "role_token", "role-lele",
                "eating_method", "formula_milk", "feed_volume", 120.0, "start_at", today + " 06:10:00"));
        server.store.add("baby_records", record("tool", "feeding", "role_token", "role-lele",
                "eating_method", "breast_feed", "start_at", today + " 09:00:00"));
        server.store.add("baby_records", record("tool", "diaper", "role_token", "role-lele",
                "diaper_status", "clean", "start_at", today + " 07:00:00"));
        server.store.add("baby_records", record("tool", "diaper", "role_token", "role-lele",
                "diaper_status", "clean", "start_at", yesterday + " 18:30:00"));
        // Another baby's sleep does not count.
        server.store.add("baby_records", record("tool", "sleep", "role_token", "role-other",
                "start_at", today + " 10:00:00", "end_at", today + " 11:00:00"));

        // The feeding record lists today's records with their counts, then opens the pattern.
        FragmentActivity from = Host.start(FragmentActivity.class, null);
        ARouter.getInstance().build("/baby/feed_record").withString("baby_id_key", String.valueOf(baby.id)).navigation(from);
        BabyFeedRecordActivity feeds = Host.next(BabyFeedRecordActivity.class, 3000);
        View list = feeds.findViewById(R.id.recyclerView);
        assertTrue(within(5000, () -> Host.findText(list, today.toString()) != null && Host.findText(list, "x2") != null));
        assertNotNull(Host.findText(list, "120ml"));
        assertEquals("role-lele", server.last("GET", "/api/v1/feeding_record").query.get("role_token"));

        // The calendar item opens the day picker; yesterday picked, the list starts from yesterday's records.
        Host.menu(feeds, R.id.menu_item_baby_calendar);
        DialogFragment picker = (DialogFragment) feeds.getSupportFragmentManager().findFragmentByTag("BabyCalendarFragment");
        assertTrue(within(3000, () -> picker.getView() != null && server.last("GET", "/api/v1/baby_feed_records/month") != null));
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.add(java.util.Calendar.DAY_OF_MONTH, -1);
        // Only a marked day takes the pick (an earlier tap says 无记录): the user taps until the month's marks are in.
        com.haibin.calendarview.CalendarView calendar = Host.seen(picker.getView().findViewById(R.id.calendarView));
        assertTrue(within(3000, () -> {
            if (picker.getDialog() != null && picker.getDialog().isShowing()) tapDay(calendar, day);
            return picker.getDialog() == null || !picker.getDialog().isShowing();
        }));
        assertTrue(within(5000, () -> ((RecyclerView) list).getChildCount() > 0
                && Host.findText(((RecyclerView) list).getChildAt(0), yesterday.toString()) != null));
        assertEquals(yesterday.toString(), server.last("GET", "/api/v1/feeding_record").query.get("start_date"));
        pause(700);
        Host.tap(feeds.findViewById(R.id.tv_daily_pattern));
        Activity screen = Host.next(3000);
        assertTrue(String.valueOf(screen), screen instanceof BabyDailyPatternActivity);
        String todayText = today.toString().substring(5).replace('-', '/');
        assertTrue(within(5000, () -> todayText.equals(text(screen, R.id.tv_day))));
        assertEquals("2小时0分钟", text(screen, R.id.tv_sleep));
        assertEquals("120ml", text(screen, R.id.tv_formula_milk));
        assertEquals("1次", text(screen, R.id.tv_breast_feed));
        assertEquals("0ml", text(screen, R.id.tv_bottled_breast));
        assertEquals("1次", text(screen, R.id.tv_diaper));
        assertEquals("0次", text(screen, R.id.tv_complementary_food));
        assertEquals("role-lele", server.last("GET", "/api/v1/daily_rule_diagram").query.get("role_token"));

        // One column a day from the birth to today; today's holds the sleep bar, the diaper and the two feeds.
        RecyclerView days = screen.findViewById(R.id.rl_daily_patter);
        assertTrue(within(3000, () -> days.getAdapter().getItemCount() == 4 && days.getChildCount() == 4));
        RecyclerView.ViewHolder todayColumn = days.findViewHolderForAdapterPosition(0);
        assertEquals(todayText, ((TextView) todayColumn.itemView.findViewById(R.id.tv_date)).getText().toString());
        assertEquals(4, ((ViewGroup) todayColumn.itemView.findViewById(R.id.rl_content)).getChildCount());

        pause(200);
        Host.tap(days.findViewHolderForAdapterPosition(1).itemView);
        assertTrue(within(3000, () -> yesterday.toString().substring(5).replace('-', '/').equals(text(screen, R.id.tv_day))));
        assertEquals("2小时0分钟", text(screen, R.id.tv_sleep));
        assertEquals("0ml", text(screen, R.id.tv_formula_milk));
        assertEquals("0次", text(screen, R.id.tv_breast_feed));
        assertEquals("1次", text(screen, R.id.tv_diaper));
    }
}
