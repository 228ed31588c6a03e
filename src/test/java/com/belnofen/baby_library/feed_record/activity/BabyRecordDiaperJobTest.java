package com.belnofen.baby_library.feed_record.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.belnofen.baby_library.R;
import com.belnofen.baby_library.feed_record.activity.home.BabyDiaperHomeActivity;
import com.belnofen.common_library.model.family.FamilyRoleBean;
import com.belnofen.common_library.utils.babyHelper.FacadeHomeCurrentRoleHelper;
import com.belnofen.common_library.utils.family.FamilyRoleHelper;
import com.belnofen.common_library.utils.family.IFamilyListListener;
import com.haibin.calendarview.CalendarView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import host.Host;

import static host.Host.record;

/**
 * Job 64: diaper records. A parent with a baby opens the baby's diaper calendar, records a wet diaper and then a
 * dirty one (the screen starts from the last state chosen), sees both in the day's list, corrects the first, and sees the
 * day's wet and dirty diapers counted in the statistics; the corrected one, now dry, is deleted from its edit screen.
 * Tomorrow, tapped by mistake on the calendar, is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class BabyRecordDiaperJobTest {

    @BeforeClass
    public static void server() {
        Host.server();
    }

    /** A user the stand-in holds, logged in with the writes a login makes. */
    public static void logIn(String token, String userKey) {
        Host.logIn(token, userKey, "家长" + userKey);
    }

    /** The family list loaded as the home screen loads it, and the baby picked from the role bar. */
    public static FamilyRoleBean chooseBaby(String name) {
        AtomicReference<List<FamilyRoleBean>> got = new AtomicReference<>();
        FamilyRoleHelper.INSTANCE.getNetFamilyList(new IFamilyListListener() {
            @Override
            public void getFamilyListSuccess(List<FamilyRoleBean> list) {
                got.set(list);
            }
        });
        assertTrue(within(5000, () -> got.get() != null));
        for (FamilyRoleBean role : got.get()) {
            if (name.equals(role.name)) {
                FacadeHomeCurrentRoleHelper.Companion.setCurrentRole(FamilyRoleHelper.INSTANCE.getHomeViewUserBean(role));
                return role;
            }
        }
        throw new AssertionError("no baby " + name);
    }

    /** The signed-in user's baby (its role token, name, sex and birthday) held by the stand-in and chosen. */
    public static FamilyRoleBean logInWithBaby(String token, String userKey, String roleToken, String name, String sex, String birthday) {
        logIn(token, userKey);
        Host.server().store.add("babies", record("user_key", userKey, "token", roleToken, "name", name, "sex", sex, "birthday", birthday));
        return chooseBaby(name);
    }

    /** The records of one baby tool (sleep, diaper, feeding) that the stand-in holds, in the order posted. */
    public static List<Map<String, Object>> babyRecords(BackendServer server, String tool) {
        List<Map<String, Object>> out = new java.util.ArrayList<>();
        for (Map<String, Object> r : server.store.list("baby_records")) if (tool.equals(r.get("tool"))) out.add(r);
        return out;
    }

    /** Waits for a condition while the app's clock moves on (its delayed posts run). */
    public static boolean within(long millis, BooleanSupplier condition) {
        return Host.within(millis, condition);
    }

    /** A user's pause between taps. */
    public static void pause(long millis) {
        within(millis, () -> false);
    }

    /** A tap on a radio button: it checks itself (no click listener of its own, so Host.tap does not fit). */
    private static void pick(View button) {
        Host.seen(button).performClick();
        Host.idle(50);
        assertTrue(((RadioButton) button).isChecked());
    }

    /** A tap on a day of the month grid (six weeks from the Sunday on or before the 1st). */
    public static void tapDay(CalendarView calendar, java.util.Calendar day) {
        java.util.Calendar first = (java.util.Calendar) day.clone();
        first.set(java.util.Calendar.DAY_OF_MONTH, 1);
        first.add(java.util.Calendar.DAY_OF_MONTH, java.util.Calendar.SUNDAY - first.get(java.util.Calendar.DAY_OF_WEEK));
        int index = (int) Math.round((day.getTimeInMillis() - first.getTimeInMillis()) / 86400000.0);
        View grid = calendar.getMonthView();
        float x = (index % 7 + 0.5f) * grid.getWidth() / 7f, y = (index / 7 + 0.5f) * grid.getHeight() / 6f;
        long now = android.os.SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        Host.idle(50);
    }

    private static BabyRecordDiaperActivity openRecord(Activity home, View from) {
        // The button ignores a tap within 600 ms of the one before (DebouncingUtils): the user taps later.
        Host.idle(700);
        Host.tap(from);
        return Host.next(BabyRecordDiaperActivity.class, 3000);
    }

    @Test
    public void recordsTwoDiapersAndCorrectsOne() {
        BackendServer server = Host.server();
        FamilyRoleBean baby = logInWithBaby("tok-diaper", "uk-diaper", "role-doudou", "豆豆", "female", "2026-06-01");

        FragmentActivity from = Host.start(FragmentActivity.class, null);
        ARouter.getInstance().build("/baby/baby_nappy_home").navigation(from);
        Activity home = Host.next(3000);
        assertTrue(String.valueOf(home), home instanceof BabyDiaperHomeActivity);
        assertEquals("豆豆", ((TextView) home.findViewById(R.id.tv_baby_name)).getText().toString());
        // Tomorrow cannot be recorded yet: the calendar says so and keeps today.
        java.util.Calendar tomorrow = java.util.Calendar.getInstance();
        tomorrow.set(java.util.Calendar.HOUR_OF_DAY, 12);
        tomorrow.add(java.util.Calendar.DAY_OF_MONTH, 1);
        CalendarView calendar = home.findViewById(R.id.calendarView);
        tapDay(calendar, tomorrow);
        assertEquals("无法记录未来的日子", ShadowToast.getTextOfLatestToast());
        assertEquals(calendar.getCurDay(), calendar.getSelectedCalendar().getDay());
        View add = home.findViewById(R.id.tv_record);
        assertEquals("记录换尿布", ((TextView) add).getText().toString());

        // A wet diaper: only the amount of pee goes with it.
        BabyRecordDiaperActivity first = openRecord(home, add);
        assertEquals("记录换尿布", first.getTitle().toString());
        pick(first.findViewById(R.id.rb_diaper_pee));
        assertEquals(View.GONE, first.findViewById(R.id.ll_poop_color).getVisibility());
        pick(first.findViewById(R.id.rb_pee_volume_high));
        Host.tap(first.findViewById(R.id.btn_save_diaper));
        assertTrue(within(5000, () -> babyRecords(server, "diaper").size() == 1));
        Map<String, Object> wet = babyRecords(server, "diaper").get(0);
        assertEquals("role-doudou", wet.get("role_token"));
        assertEquals("has_pee", wet.get("diaper_status"));
        assertEquals("多", wet.get("pee_amount"));
        assertFalse(wet.containsKey("poo_color"));
        assertEquals((double) baby.id, wet.get("baby_id"));
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        assertTrue(String.valueOf(wet.get("start_at")), String.valueOf(wet.get("start_at")).matches(today + " \\d\\d:\\d\\d:00"));
        assertTrue(within(3000, first::isFinishing));

        View list = home.findViewById(R.id.rv_record_history);
        assertTrue(within(5000, () -> Host.findText(list, "尿尿 多") != null));

        // A dirty one: the screen starts from the last state chosen; foam picked and dropped again, milk curds kept.
        BabyRecordDiaperActivity second = openRecord(home, add);
        assertTrue(((RadioButton) second.findViewById(R.id.rb_diaper_pee)).isChecked());
        pick(second.findViewById(R.id.rb_diaper_pee_poop));
        assertEquals(View.VISIBLE, second.findViewById(R.id.ll_poop_color).getVisibility());
        pick(second.findViewById(R.id.rb_poop_749882));
        pick(second.findViewById(R.id.rb_poop_xishui));
        Host.tap(second.findViewById(R.id.ll_pao_mo));
        pause(700);
        Host.tap(second.findViewById(R.id.ll_pao_mo));
        Host.tap(Host.seen(second.findViewById(R.id.ll_nai_ban)));
        assertEquals("墨绿色", ((TextView) Host.seen(second.findViewById(R.id.tv_poop_color))).getText().toString());
        Host.tap(second.findViewById(R.id.btn_save_diaper));
        assertTrue(within(5000, () -> babyRecords(server, "diaper").size() == 2));
        Map<String, Object> dirty = babyRecords(server, "diaper").get(1);
        assertEquals("has_all", dirty.get("diaper_status"));
        assertEquals("多", dirty.get("pee_amount"));
        assertEquals("墨绿色", dirty.get("poo_color"));
        assertEquals("稀水样", dirty.get("poo_shape"));
        assertEquals(Arrays.asList("奶瓣"), dirty.get("poo_shape_with"));
        assertTrue(within(5000, () -> Host.findText(home.getWindow().getDecorView(), "共2次") != null));

        // The first one was in fact dry: opened from the list, it shows what was saved and is put right.
        RecyclerView rows = (RecyclerView) list;
        Host.idle(200);
        View row = null;
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (Host.findText(rows.getChildAt(i), "尿尿 多") != null) row = rows.getChildAt(i);
        }
        assertNotNull(row);
        BabyRecordDiaperActivity edit = openRecord(home, row);
        assertEquals("修改记录", edit.getTitle().toString());
        assertTrue(within(5000, () -> ((RadioButton) edit.findViewById(R.id.rb_diaper_pee)).isChecked()));
        pick(edit.findViewById(R.id.rb_diaper_dry));
        Host.tap(edit.findViewById(R.id.btn_save_diaper));
        assertTrue(within(5000, () -> "clean".equals(babyRecords(server, "diaper").get(0).get("diaper_status"))));
        assertEquals(2, babyRecords(server, "diaper").size());
        assertNotNull(server.last("PUT", "/api/v1/diaper"));
        assertTrue(within(5000, () -> Host.findText(list, "干爽") != null));
        assertNull(Host.findText(list, "尿尿 多"));
        // The dry one was not worth keeping: its edit screen's delete item, confirmed, removes it.
        BabyRecordDiaperActivity drop = openRecord(home, rows.findContainingItemView(Host.findText(list, "干爽")));
        Host.menu(drop, R.id.menu_item_baby_delete);
        Host.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        assertTrue(within(5000, drop::isFinishing));
        assertEquals(Arrays.asList("has_all"), babyRecords(server, "diaper").stream().map(r -> r.get("diaper_status")).collect(java.util.stream.Collectors.toList()));
        assertTrue(within(5000, () -> Host.findText(list, "干爽") == null && Host.findText(home.getWindow().getDecorView(), "共1次") != null));

        // The statistics: today one wet diaper (the dirty one) and one dirty.
        pause(700);
        Host.tap(((ViewGroup) ((ViewGroup) home.findViewById(R.id.baby_milk_tab_layout)).getChildAt(0)).getChildAt(1));
        FragmentManager fm = ((FragmentActivity) home).getSupportFragmentManager();
        assertTrue(within(5000, () -> fm.findFragmentByTag("TAG1") != null && fm.findFragmentByTag("TAG1").getView() != null));
        View stats = fm.findFragmentByTag("TAG1").getView();
        View pee = stats.findViewById(R.id.histogram_pee_times), poo = stats.findViewById(R.id.histogram_poo_times);
        String day = today.substring(5);
        assertTrue(within(5000, () -> Host.findText(pee, day) != null && Host.findText(poo, day) != null));
        assertEquals(View.VISIBLE, pee.getVisibility());
        assertNotNull(Host.findText(pee, "1"));
        assertNotNull(Host.findText(poo, "1"));
        assertEquals("role-doudou", server.last("GET", "/api/v1/diaper/statistic").query.get("role_token"));
    }
}
