package com.veldatia.one.app.tools.health_habit.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.veldatia.one.R;
import com.veldatia.one.app.tools.health_habit.HealthHabitToolsRouter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import backend.BackendServer;
import host.Host;

/**
 * Job 52: health habits. Two habits from the stand-in; ticking one (a quick second tap is dropped) records it once
 * and adds a day; ticking the other too completes the day. From the catalog a habit is added, and one of the user's own
 * is made. A habit's page shows its days, today's check-ins of it and its last post; its month marks its days, and a
 * day before yesterday without one is made up; its ranking lists its holders, and a new name shows in the list; the
 * list's edit opens the order screen, whose toolbar shows only its save.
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

        // The catalog, from the list's add entry: a habit of the first category is added once.
        server.store.add("habit_categories", Host.record("code", "sport", "name", "运动"));
        server.store.add("habit_categories", Host.record("code", "diet", "name", "饮食"));
        server.store.add("habits", Host.record("name", "走一万步", "category_code", "sport"));
        server.store.add("habits", Host.record("name", "吃早餐", "category_code", "diet"));
        Object ropeId = server.store.add("habits", Host.record("name", "跳绳", "category_code", "sport")).get("id");
        Host.idle(600);
        RecyclerView habits = screen.findViewById(R.id.rv_health_habit);
        habits.scrollToPosition(habits.getAdapter().getItemCount() - 1);
        assertTrue(Host.within(3000, () -> screen.findViewById(R.id.ll_add_new_habit) != null));
        Host.tap(screen.findViewById(R.id.ll_add_new_habit));
        Activity catalog = Host.next(3000);
        assertTrue(String.valueOf(catalog), catalog instanceof AddHealthHabitsListActivity);
        View pages = catalog.getWindow().getDecorView();
        // The first category's page asks for its habits half a second after it shows.
        assertTrue(Host.within(5000, () -> Host.findText(pages, "走一万步") != null));
        assertNotNull(Host.findText(pages, "饮食"));
        View walk = (View) Host.findText(pages, "走一万步").getParent();
        Host.tap(walk.findViewById(R.id.btn_add));
        assertTrue(Host.await(5000, () -> "添加成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("已添加", ((TextView) walk.findViewById(R.id.btn_add)).getText().toString());
        assertEquals(1, server.store.list("user_habits").stream().filter(h -> "走一万步".equals(h.get("name"))).count());
        // A habit taken out of the catalog after it was listed: the server refuses it, and it can be added again.
        server.store.remove("habits", "id", ropeId);
        View ropeRow = (View) Host.findText(pages, "跳绳").getParent();
        Host.tap(ropeRow.findViewById(R.id.btn_add));
        assertTrue(Host.await(5000, () -> "添加".equals(((TextView) ((View) Host.findText(pages, "跳绳").getParent()).findViewById(R.id.btn_add)).getText().toString())));
        assertTrue(((View) Host.findText(pages, "跳绳").getParent()).findViewById(R.id.btn_add).isEnabled());

        // A habit of one's own, from the catalog's menu: saved with its 完成 button, and listed.
        Host.menu(catalog, R.id.action_create_health_habit);
        Activity create = Host.next(3000);
        assertTrue(String.valueOf(create), create instanceof HealthHabitCreateActivity);
        Host.type(create.findViewById(R.id.edit_health_name), "晨跑");
        Host.tap(Host.findText(create.getWindow().getDecorView(), "完成"));
        Activity list = Host.next(5000);
        assertTrue(String.valueOf(list), list instanceof HealthHabitActivity);
        // The create screen, left under the list, no longer shows its loading.
        assertNull(((FragmentActivity) create).getSupportFragmentManager().findFragmentByTag("loading"));
        assertTrue(Host.await(5000, () -> Host.findText(list.findViewById(R.id.rv_health_habit), "晨跑") != null));
        assertNotNull(Host.findText(list.findViewById(R.id.rv_health_habit), "走一万步"));
        assertEquals("晨跑", ((Map<?, ?>) server.last("POST", "/api/v2/custom_habits").json.get("habit")).get("name"));
    }

    /** The calendar's cell of the day given, or -1. */
    private static int cell(android.widget.GridView calendar, String day) {
        com.veldatia.one.widgets.calendar.HabitCalendarAdapter days = (com.veldatia.one.widgets.calendar.HabitCalendarAdapter) calendar.getAdapter();
        for (int i = days.startPosition(); i < days.endPosition(); i++) if (day.equals(days.getDateString(i))) return i;
        return -1;
    }

    @Test
    public void aHabitsPagesShowItsRecords() {
        BackendServer server = Host.server();
        String token = "token-habit-pages";
        Object sleep = server.store.add("user_habits", Host.record("token", token, "name", "午睡", "habit_type", "system", "category_code", "sleep")).get("id");
        server.store.add("habit_records", Host.record("token", token, "user_habit_id", sleep, "record_on", daysAgo(1)));
        server.store.add("habit_records", Host.record("token", token, "user_habit_id", sleep, "record_on", daysAgo(3)));
        server.store.add("users", Host.record("user_key", "u-habit-2", "nick_name", "邻居"));
        server.store.add("sessions", Host.record("token", "token-habit-2", "user_key", "u-habit-2"));
        Object theirs = server.store.add("user_habits", Host.record("token", "token-habit-2", "name", "午睡", "habit_type", "system")).get("id");
        for (int i = 0; i < 4; i++) server.store.add("habit_records", Host.record("token", "token-habit-2", "user_habit_id", theirs, "record_on", daysAgo(i)));
        server.store.add("posts", Host.record("token", token, "user_key", "u-habit-pages", "body", "#午睡 睡了半小时"));
        Host.logIn(token, "u-habit-pages", "habit");

        FragmentActivity home = Host.start(FragmentActivity.class, null);
        HealthHabitToolsRouter.toHealthHabitActivity(home);
        Activity list = Host.next(3000);
        assertTrue(Host.await(5000, () -> Host.findText(list.findViewById(R.id.rv_health_habit), "午睡") != null));
        Host.tap((View) Host.findText(list.findViewById(R.id.rv_health_habit), "午睡").getParent());
        Activity detail = Host.next(3000);
        assertTrue(String.valueOf(detail), detail instanceof HealthHabitDetailInfoActivity);
        TextView running = detail.findViewById(R.id.tv_continue_day);
        assertTrue(Host.await(5000, () -> "2".contentEquals(((TextView) detail.findViewById(R.id.tv_all_day)).getText())));
        assertEquals("1", Host.seen(running).getText().toString());
        assertNotNull(Host.findText(detail.getWindow().getDecorView(), "今日未完成"));
        assertNotNull(Host.findText(detail.getWindow().getDecorView(), "1 人  "));
        assertTrue(Host.await(5000, () -> Host.findText(detail.getWindow().getDecorView(), "共 1 条记录  ") != null));
        assertTrue(Host.seen((TextView) detail.findViewById(R.id.tv_last_record)).getText().toString().contains("睡了半小时"));

        // The month: its two days; the day before yesterday is made up.
        Host.tap(detail.findViewById(R.id.tv_see_statistics));
        Activity month = Host.next(3000);
        assertTrue(String.valueOf(month), month instanceof HealthHabitDetailsActivity);
        android.widget.GridView calendar = month.findViewById(R.id.calendar);
        if (!daysAgo(2).substring(0, 7).equals(daysAgo(0).substring(0, 7))) Host.tap(month.findViewById(R.id.btn_pre_month));
        assertTrue(Host.await(5000, () -> calendar.getAdapter() != null && cell(calendar, daysAgo(2)) >= 0
                && "2".contentEquals(((TextView) month.findViewById(R.id.tv_all_day)).getText())));
        com.veldatia.one.widgets.calendar.HabitCalendarAdapter days = (com.veldatia.one.widgets.calendar.HabitCalendarAdapter) calendar.getAdapter();
        if (daysAgo(1).substring(0, 7).equals(daysAgo(2).substring(0, 7))) assertTrue(days.isChecked(cell(calendar, daysAgo(1))));
        assertTrue(!days.isChecked(cell(calendar, daysAgo(2))));
        int made = cell(calendar, daysAgo(2));
        Host.seen(calendar.getChildAt(made - calendar.getFirstVisiblePosition()));
        calendar.performItemClick(calendar.getChildAt(made - calendar.getFirstVisiblePosition()), made, made);
        Host.tap(Host.seen(month.findViewById(R.id.btn_repair)));
        assertTrue(Host.await(5000, () -> "3".contentEquals(((TextView) month.findViewById(R.id.tv_all_day)).getText())));
        assertEquals("3", Host.seen((TextView) month.findViewById(R.id.tv_continue_day)).getText().toString());
        assertTrue(((com.veldatia.one.widgets.calendar.HabitCalendarAdapter) calendar.getAdapter()).isChecked(cell(calendar, daysAgo(2))));
        assertEquals(daysAgo(2), server.last("POST", "/api/v2/habit_records/repair").str("date"));
        month.finish();
        assertTrue(Host.await(5000, () -> "3".contentEquals(running.getText())));

        // The ranking: the neighbour's four days ahead of the user's three.
        Host.tap(detail.findViewById(R.id.rl_checkin_avatar));
        Activity ranking = Host.next(3000);
        assertTrue(String.valueOf(ranking), ranking instanceof HealthHabitCheckInRankingActivity);
        assertTrue(Host.await(5000, () -> Host.findText(ranking.findViewById(R.id.rv_habit_checkin_ranking), "邻居") != null));
        ranking.finish();

        // A name of the user's own, from the settings.
        Host.menu(detail, R.id.action_setting);
        Activity settings = Host.next(3000);
        assertTrue(String.valueOf(settings), settings instanceof HealthHabitSettingActivity);
        Host.type(settings.findViewById(R.id.et_remark_habit_name), "午休");
        Host.menu(settings, R.id.action_finish);
        Activity back = Host.next(5000);
        assertTrue(String.valueOf(back), back instanceof HealthHabitActivity);
        assertEquals("午休", server.store.find("user_habits", "id", sleep).get("alias_name"));
        assertTrue(Host.await(5000, () -> Host.findText(back.findViewById(R.id.rv_health_habit), "午休") != null));

        // The list's edit: the order screen's toolbar shows its save alone.
        Host.menu(back, R.id.action_edit);
        Activity edit = Host.next(3000);
        assertTrue(String.valueOf(edit), edit instanceof HealthHabitEditActivity);
        android.view.Menu items = ((android.support.v7.widget.Toolbar) edit.findViewById(R.id.toolbar)).getMenu();
        assertEquals(java.util.Arrays.asList("Save"), java.util.stream.IntStream.range(0, items.size()).mapToObj(items::getItem)
                .filter(android.view.MenuItem::isVisible).map(i -> i.getTitle().toString()).collect(java.util.stream.Collectors.toList()));
    }
}
