/*
 * Fills the test backend's store for one user, opens AntiAgeActivity by its ARouter path from a
 * bare FragmentActivity, and checks the bowel, sleep, energy and evaluation cards. It then records
 * the day's energy: two quick taps on one flower must produce a single morning post. A later tap
 * on another flower is taken as the noon entry, and the status text changes to match.
 */
package com.veldatia.one.app.home.ui.activity.multiple.antiage;

import static com.veldatia.one.app.discover.ui.fragment.FriendTimelineJobTest.logIn;
import static host.Host.record;
import static com.veldatia.one.app.discover.ui.fragment.FriendTimelineJobTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.veldatia.one.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import backend.BackendServer;
import host.Host;

/**
 * Job 51, anti-ageing: the page shows the user's latest bowel-movement score, average sleep and evaluations; the
 * day's energy is recorded morning first, then noon, after which the noon state shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class AntiAgeActivityJobTest {

    @BeforeClass
    public static void server() {
        Host.server();
    }

    /**
     * Today minus n days in the default calendar, e.g. n = 1 gives yesterday as yyyy-MM-dd;
     * Locale.US keeps the digits ASCII whatever the device locale.
     */
    private static String daysAgo(int n) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -n);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
    }

    /** The text of the view given, where a user can see it. */
    private static String text(Activity a, int id) {
        TextView t = a.findViewById(id);
        // Returns null for a view that is out of reach, so an assertEquals against it fails both
        // on wrong text and on a hidden view.
        return Host.inReach(t) ? t.getText().toString() : null;
    }

    @Test
    public void cardsShowTheRecordsAndTheDaysEnergyIsRecorded() {
        BackendServer server = Host.server();
        String token = "tok-" + logIn("uk-aa1", "青禾");
        // The stand-in keeps energy and sleep for one user: start from a day and week with none.
        server.store.remove("energy_records", "record_on", daysAgo(0));
        // Every sleep is removed, since sleep records carry no token and so cannot be told apart
        // by user.
        for (java.util.Map<String, Object> s : server.store.list("sleeps")) server.store.remove("sleeps", "id", s.get("id"));
        server.store.add("poos", record("token", token, "record_on", daysAgo(4), "score", 40));
        server.store.add("poos", record("token", token, "record_on", daysAgo(1), "score", 85));
        // Another user's score from today must not be taken as this user's latest; the latest of
        // this user's own is 85, from yesterday.
        server.store.add("poos", record("token", "tok-someone", "record_on", daysAgo(0), "score", 10));
        server.store.add("sleeps", record("record_on", daysAgo(2), "total_duration", 420));
        // The two nights average (420 + 480) / 2 = 450 minutes, which is the 7.5 hours expected on
        // tv_sleep_hours.
        server.store.add("sleeps", record("record_on", daysAgo(1), "total_duration", 480));
        server.store.put("anti_aging_energy_doc", "记下今天的精力");
        server.store.add("anti_aging_evaluations", record("name", "皮肤衰老", "desc", "皮肤状态评估", "need_time", "3",
                "link", "https://www.example.test/eval/skin", "re_evaluation_link", "https://www.example.test/eval/skin?again=1"));
        server.store.add("anti_aging_evaluations", record("name", "骨骼健康", "desc", "骨密度风险评估", "need_time", "4",
                "link", "https://www.example.test/eval/bone", "re_evaluation_link", "https://www.example.test/eval/bone?again=1"));
        server.store.add("anti_aging_results", record("token", token, "name", "皮肤衰老", "score", 72, "evaluated_on", daysAgo(2)));

        // A fresh router and a bare FragmentActivity give the navigation a clean starting point.
        Host.freshRouter();
        FragmentActivity home = Host.start(FragmentActivity.class, null);
        ARouter.getInstance().build("/common/anti_age").navigation(home);
        Activity screen = Host.next(10000);
        assertTrue(String.valueOf(screen), screen instanceof AntiAgeActivity);
        View root = screen.getWindow().getDecorView();
        // The poll waits for the second evaluation, the last one in the store, before the other
        // cards are read.
        assertTrue(shows(5000, () -> Host.findText(root, "骨骼健康") != null));
        assertNotNull(Host.findText(root, "皮肤衰老"));
        assertEquals("健康", text(screen, R.id.tv_poop_status));
        assertEquals("7.5", text(screen, R.id.tv_sleep_hours));
        assertEquals("记下今天的精力", text(screen, R.id.tv_anti_status));
        Host.screenshot(screen, "anti-age");

        // A double tap on "so-so" records the morning once.
        View soSo = screen.findViewById(R.id.fl_flower_second);
        Host.tap(soSo);
        Host.tap(soSo);
        assertTrue(Host.await(5000, () -> server.last("POST", "/api/v1/energy_records/update") != null));
        Host.idle(1000);
        // All calls to the update path are counted, so a second request from the double tap would
        // fail here.
        long posts = server.calls().stream().filter(c -> c.path.equals("/api/v1/energy_records/update")).count();
        assertEquals(1, posts);
        // The second flower sends 2 for the morning.
        assertEquals("2", server.last("POST", "/api/v1/energy_records/update").str("since_morning"));

        // With the morning already recorded, this tap fills the noon slot, sending 3 and switching
        // the status text.
        Host.tap(screen.findViewById(R.id.fl_flower_first));
        assertTrue(shows(5000, () -> "元气满满".equals(text(screen, R.id.tv_anti_status))));
        assertEquals("3", server.last("POST", "/api/v1/energy_records/update").str("since_noon"));
        Host.seen(screen.findViewById(R.id.tv_anti_tip));
        Host.seen(screen.findViewById(R.id.rv_status));
    }
}
