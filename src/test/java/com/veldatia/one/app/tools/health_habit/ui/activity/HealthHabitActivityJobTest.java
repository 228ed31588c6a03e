package com.veldatia.one.app.tools.health_habit.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.veldatia.one.R;
import com.veldatia.one.app.tools.health_habit.HealthHabitToolsRouter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import backend.BackendServer;
import host.Host;

/**
 * Job 52: health habits. Two habits from the stand-in; ticking one (a quick second tap is dropped) records it once
 * and adds a day; ticking the other too completes the day.
 */
@RunWith(RobolectricTestRunner.class)
public class HealthHabitActivityJobTest {

    private static final String TOKEN = "token-habit";

    @BeforeClass
    public static void server() {
        Host.server();
    }

    private static Map<String, Object> record(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        m.put("token", TOKEN);
        return m;
    }

    private static String daysAgo(int n) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -n);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
    }

    /** Signed in as the app's login leaves it: token, user key, not a visitor, the user. */
    private static void logIn() {
        Host.logIn(TOKEN, "u-habit", "habit");
    }

    /** The row of the list that shows the name given. */
    private static View row(Activity screen, String name) {
        TextView label = Host.findText(screen.findViewById(R.id.rv_health_habit), name);
        assertNotNull(name, label);
        return (View) label.getParent();
    }

    private static String days(Activity screen, String name) {
        return ((TextView) row(screen, name).findViewById(R.id.tv_days)).getText().toString();
    }

    private static long posts(BackendServer server) {
        return server.calls().stream().filter(c -> c.method.equals("POST") && c.path.equals("/api/v2/habit_records")).count();
    }

    @Test
    public void tickingHabitsRecordsThemOnceADay() {
        BackendServer server = Host.server();
        Object sleep = server.store.add("user_habits", record("name", "早睡", "habit_type", "normal", "category_code", "sleep")).get("id");
        Object water = server.store.add("user_habits", record("name", "喝水", "alias_name", "多喝水", "habit_type", "normal", "category_code", "drink")).get("id");
        server.store.add("habit_records", record("user_habit_id", sleep, "record_on", daysAgo(2)));
        server.store.add("habit_records", record("user_habit_id", sleep, "record_on", daysAgo(1)));
        logIn();

        // The home user card's habit entry.
        FragmentActivity home = Host.start(FragmentActivity.class, null);
        HealthHabitToolsRouter.toHealthHabitActivity(home);
        Activity screen = Host.next(3000);
        assertTrue(String.valueOf(screen), screen instanceof HealthHabitActivity);
        assertTrue(Host.await(5000, () -> Host.findText(screen.findViewById(R.id.rv_health_habit), "多喝水") != null));
        assertEquals("已坚持 2 天", days(screen, "早睡"));
        assertEquals("已坚持 0 天", days(screen, "多喝水"));

        // A double tap on the box: the second tap comes too soon and is dropped.
        Host.idle(600);
        long before = posts(server);
        CheckBox box = row(screen, "早睡").findViewById(R.id.cb_finish);
        Host.tap(box);
        Host.tap(box);
        assertTrue(Host.await(5000, () -> "已坚持 3 天".equals(days(screen, "早睡"))));
        Host.idle(300);
        assertEquals(before + 1, posts(server));
        assertTrue(((CheckBox) row(screen, "早睡").findViewById(R.id.cb_finish)).isChecked());

        Host.idle(600);
        Host.tap(row(screen, "多喝水").findViewById(R.id.cb_finish));
        assertTrue(Host.await(5000, () -> "已坚持 1 天".equals(days(screen, "多喝水"))));

        String today = daysAgo(0);
        int todays = 0;
        for (Map<String, Object> r : server.store.list("habit_records")) {
            if (TOKEN.equals(r.get("token")) && today.equals(r.get("record_on"))) todays++;
        }
        assertEquals(2, todays);
        assertEquals(String.valueOf(water), server.last("POST", "/api/v2/habit_records").query.get("user_habit_id"));
        assertEquals(TOKEN, server.last("POST", "/api/v2/habit_records").token());
    }
}
