/*
 * Logs sports through the "+" menu's 记运动 screen against the in-process backend and checks both the
 * running total and the stored activities. The test seeds two sports with METs and one custom
 * sport, then logs in with a weight of 60 kg. It picks sports from the hot list, from the search
 * dialog and from the 自定义 tab, and enters minutes on each duration dialog's keypad. `tapSport`,
 * `press` and `view` find that dialog and its keys whether its content is a fragment view or a
 * dialog window. The stored rows are read after `before`, so rows already in the store do not
 * disturb the order checks.
 */
package com.veldatia.one.app.tools.dietsport.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.veldatia.one.R;
import com.veldatia.one.app.home.ui.activity.main.MainActivity;
import com.veldatia.one.app.tools.DietJobs;
import com.veldatia.one.ui.fragment.AddSportFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import backend.BackendServer;
import host.Host;

import static host.Host.record;

/**
 * Job 38: log a sport from the "+" menu's 记运动. A sport of the hot list and one found by the search are logged for
 * today with the minutes typed; their calories come from METs and the user's weight; a sport of the user's own at its
 * own calories a minute; the plate adds them up. Zero minutes are refused.
 */
@RunWith(RobolectricTestRunner.class)
public class AddSportListActivityJobTest {

    @BeforeClass
    public static void server() {
        Host.server();
    }

    private static AddSportListActivity open() throws Exception {
        // The weight of 60 kg is what the calorie figures below are computed from.
        Host.logIn("tok-sport-1", "uk-sport-1", "爱运动", "target_calory", 1500, "latest_weight", 60.0);
        MainActivity main = Host.start(MainActivity.class, new Intent(Host.app(), MainActivity.class));
        Host.idle(1000);
        TabLayout tabs = main.findViewById(R.id.view_tabs);
        // A tab's custom view is wrapped in the tab view that takes clicks, so the tap goes to its
        // parent; index 2 is the third tab.
        Host.tap((View) tabs.getTabAt(2).getCustomView().getParent());
        Host.idle(300);
        Host.tap((View) Host.findText(main.getWindow().getDecorView(), "记运动").getParent());
        Activity next = Host.next(3000);
        assertTrue(String.valueOf(next), next instanceof AddSportListActivity);
        return (AddSportListActivity) next;
    }

    /** Taps the hot list's row of the sport named; returns the duration dialog it opens. */
    private static AddSportFragment tapSport(AddSportListActivity screen, String name) {
        View root = screen.getWindow().getDecorView();
        assertTrue(Host.await(5000, () -> Host.findText(root, name) != null));
        View row = Host.findText(root, name);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        Host.tap(row);
        // The duration dialog is shown from a child fragment manager of one of the screen's
        // fragments. It is therefore searched for in each fragment's child manager, and an
        // `AssertionError` is raised when none holds it.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            Fragment d = f.getChildFragmentManager().findFragmentByTag("addSportFragment");
            if (d != null) return (AddSportFragment) d;
        }
        throw new AssertionError("no dialog for " + name);
    }

    private static void press(AddSportFragment dialog, String... keys) {
        // The keypad is read from the fragment's view when it has one, otherwise from the dialog's
        // window; keys are found by their tags, such as "4" or "DEL".
        View keyboard = dialog.getView() != null ? dialog.getView().findViewById(R.id.keyboard)
                : ((DialogFragment) dialog).getDialog().findViewById(R.id.keyboard);
        for (String k : keys) Host.tap(keyboard.findViewWithTag(k));
    }

    private static View view(AddSportFragment dialog, int id) {
        return dialog.getView() != null ? dialog.getView().findViewById(id) : dialog.getDialog().findViewById(id);
    }

    /**
     * Returns the first `EditText` in depth-first order, or null; it is used for the search
     * dialog's input.
     */
    private static EditText field(View root) {
        if (root instanceof EditText) return (EditText) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                EditText f = field(((ViewGroup) root).getChildAt(i));
                if (f != null) return f;
            }
        }
        return null;
    }

    @Test
    public void threeSportsAreLoggedWithTheirCalories() throws Exception {
        BackendServer server = Host.server();
        server.store.add("sports", record("id", 11, "name", "跑步", "mets", "8", "big_photo_url", ""));
        server.store.add("sports", record("id", 12, "name", "跳绳", "mets", "10", "big_photo_url", ""));
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        // The count taken before the test lets the three new activities be read as a tail of the
        // list, in the order they were logged.
        int before = server.store.list("activities").size();
        // 50 kcal per 10 minutes gives this custom sport 5 kcal a minute.
        server.store.add("custom_activities", record("user_key", "uk-sport-1", "activity_name", "爬楼梯", "amount", "10",
                "unit_name", "分钟", "calory", "50"));
        AddSportListActivity screen = open();

        // Running: 8 METs × 60 kg is 8 kcal a minute. The 30 minutes offered are cleared: nothing is sent.
        AddSportFragment running = tapSport(screen, "跑步");
        // 8 METs × 60 kg is 480 kcal an hour, which is 8 kcal a minute, shown as 480千卡/60分钟.
        assertEquals("480千卡/60分钟", ((TextView) Host.seen(view(running, R.id.tv_calory_per))).getText().toString());
        // Two DEL presses clear the two digits of the offered 30 minutes, leaving zero.
        press(running, "DEL", "DEL");
        int asked = server.calls().size();
        Host.tap(view(running, R.id.txt_commit));
        assertEquals("输入不能为0", ShadowToast.getTextOfLatestToast());
        // Only calls made after the snapshot `asked` are checked, so earlier batch posts do not
        // count.
        assertTrue(server.calls().subList(asked, server.calls().size()).stream().noneMatch(c -> c.path.equals("/api/v2/activities/batch")));
        // 45 minutes × 8 kcal gives 360, the first total.
        press(running, "4", "5");
        Host.tap(view(running, R.id.txt_commit));
        TextView total = screen.findViewById(R.id.tv_total_calorie);
        assertTrue(Host.await(5000, () -> Host.inReach(total) && "360".contentEquals(total.getText())));

        // Skipping, found by the search: 10 kcal a minute, 20 minutes.
        Host.tap(screen.findViewById(R.id.rl_sport_search));
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        Host.type(field(ask.getWindow().getDecorView()), "跳");
        Host.tap(ask.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(Host.await(5000, () -> ShadowDialog.getLatestDialog() != ask
                && Host.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "跳绳") != null));
        // The typed word reaches the backend as the `q` parameter of the search request.
        assertEquals("跳", server.last("GET", "/v2/activities/search").str("q"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        assertTrue(Host.await(3000, () -> screen.getSupportFragmentManager().findFragmentByTag("addSportFragment") != null));
        AddSportFragment skipping = (AddSportFragment) screen.getSupportFragmentManager().findFragmentByTag("addSportFragment");
        // The two DELs clear the offered two-digit minutes before 20 is typed: 20 × 10 kcal = 200,
        // so the total goes from 360 to 560.
        press(skipping, "DEL", "DEL", "2", "0");
        Host.tap(view(skipping, R.id.txt_commit));
        assertTrue(Host.await(5000, () -> Host.inReach(total) && "560".contentEquals(total.getText())));

        // A sport of one's own, from its tab: 5 kcal a minute, 20 minutes.
        DietJobs.tapText(screen.getWindow().getDecorView(), "自定义");
        assertTrue(Host.await(5000, () -> Host.findText(screen.getWindow().getDecorView(), "爬楼梯") != null));
        View stairs = Host.findText(screen.getWindow().getDecorView(), "爬楼梯");
        while (!(stairs.getParent() instanceof RecyclerView)) stairs = (View) stairs.getParent();
        Host.tap(stairs);
        // A custom sport opens its dialog under its own tag, directly in the screen's fragment
        // manager.
        assertTrue(Host.await(3000, () -> screen.getSupportFragmentManager().findFragmentByTag("addCustomSportFragment") != null));
        AddSportFragment own = (AddSportFragment) screen.getSupportFragmentManager().findFragmentByTag("addCustomSportFragment");
        // 20 minutes × 5 kcal = 100, so the total goes from 560 to 660.
        press(own, "DEL", "DEL", "2", "0");
        Host.tap(view(own, R.id.txt_commit));
        assertTrue(Host.await(5000, () -> Host.inReach(total) && "660".contentEquals(total.getText())));

        List<Map<String, Object>> all = server.store.list("activities");
        assertEquals(before + 3, all.size());
        List<Map<String, Object>> done = all.subList(before, all.size());
        assertEquals("跑步", done.get(0).get("activity_name"));
        assertEquals(today, done.get(0).get("record_on"));
        assertEquals(45.0, ((Number) done.get(0).get("duration")).doubleValue(), 0.001);
        assertEquals(360.0, ((Number) done.get(0).get("calory")).doubleValue(), 0.001);
        assertEquals(200.0, ((Number) done.get(1).get("calory")).doubleValue(), 0.001);
        assertEquals("爬楼梯", done.get(2).get("activity_name"));
        assertEquals(100.0, ((Number) done.get(2).get("calory")).doubleValue(), 0.001);
        assertNotNull(server.last("POST", "/api/v2/activities/batch"));
        // The batch post carries the token given at login.
        assertEquals("tok-sport-1", server.last("POST", "/api/v2/activities/batch").token());
    }
}
