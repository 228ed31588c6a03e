package com.veldatia.one.app.tools.health_habit.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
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
import java.util.List;
import java.util.Map;
import java.util.Locale;

import backend.BackendServer;
import host.Host;

/**
 * Job 54: the daily sign-in, opened from the sign-in row of the habit list. Two days signed before: today's sign-in
 * makes three in a row and can't be done again; the reminder's sign-in waits for its text.
 */
@RunWith(RobolectricTestRunner.class)
public class DiamondSignActivityJobTest {

    private static final String TOKEN = "token-sign";

    @BeforeClass
    public static void server() {
        Host.server();
    }

    private static void signedOn(int daysAgo) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -daysAgo);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("token", TOKEN);
        r.put("record_on", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime()));
        Host.server().store.add("checkins", r);
    }

    private static long signIns(BackendServer server) {
        return server.calls().stream().filter(c -> c.method.equals("POST") && c.path.equals("/api/v1/checkin")).count();
    }

    @Test
    public void signingInTodayMakesThreeDaysInARow() {
        BackendServer server = Host.server();
        signedOn(2);
        signedOn(1);
        Host.logIn(TOKEN, "u-sign", "sign");

        FragmentActivity home = Host.start(FragmentActivity.class, null);
        HealthHabitToolsRouter.toHealthHabitActivity(home);
        Activity habits = Host.next(10000);
        // The sign-in row heads the habit list. (The check-in state is cached for the process, so an earlier run in
        // the same JVM may show its own until today's sign-in brings the user's.)
        RecyclerView list = habits.findViewById(R.id.rv_health_habit);
        assertTrue(Host.await(5000, () -> list.findViewById(R.id.tv_check_in_days) != null));
        Host.tap((android.view.View) list.findViewById(R.id.tv_check_in_days).getParent());
        Activity sign = Host.next(3000);
        assertTrue(String.valueOf(sign), sign instanceof DiamondSignActivity);
        TextView days = sign.findViewById(R.id.tv_days);
        TextView button = sign.findViewById(R.id.tv_sign);

        // The reminder's sign-in before its text has come: nothing is sent.
        long before = signIns(server);
        Host.tap(sign.findViewById(R.id.tv_remind));
        DialogFragment remind = (DialogFragment) ((FragmentActivity) sign).getSupportFragmentManager()
                .findFragmentByTag("DailySignRemindFragment");
        assertNotNull(remind);
        Host.tap(remind.getView().findViewById(R.id.btn_pos));
        Host.idle(300);
        assertEquals(before, signIns(server));
        Host.tap(remind.getView().findViewById(R.id.btn_cancel));

        Host.tap(button);
        assertTrue(Host.await(5000, () -> "已连续签到3天".contentEquals(days.getText())));
        assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
        assertEquals("今日已签到", button.getText().toString());
        assertFalse(button.isEnabled());
        assertEquals(before + 1, signIns(server));
        assertEquals("diamond_sign", server.last("POST", "/api/v1/checkin").query.get("page_from"));
        List<Map<String, Object>> mine = new java.util.ArrayList<>();
        for (Map<String, Object> r : server.store.list("checkins")) if (TOKEN.equals(r.get("token"))) mine.add(r);
        assertEquals(3, mine.size());
    }
}
