/*
 * Drives the family member weight screen end to end against the in-process backend: an account and
 * one member with a single earlier weight are seeded, the main screen starts, and the scheme link
 * opens the record screen. The test then taps the calendar grid, the record button, the ruler
 * dialog and the curve tab in that order. After each step it checks the shown text, the toast, the
 * calls the server saw and the server's weights store. Helpers locate the record dialog inside a
 * child fragment manager and pick one member's rows out of the store.
 */
package com.veldatia.one.app.tools.weight.parent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.haibin.calendarview.CalendarView;
import com.veldatia.one.R;
import com.veldatia.core.database.AccountPreference;
import com.veldatia.one.app.home.ui.activity.main.MainActivity;
import com.veldatia.one.ui.fragment.ParentWeightRecordFragment;
import com.veldatia.one.utils.BooheeScheme;

import lecho.lib.hellocharts.view.NewLineChartView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import backend.BackendServer;
import host.Host;

import static host.Host.record;

/**
 * Job 20: record a family member's weight, opened by the parent_weight_record link. The calendar refuses tomorrow;
 * today's weight starts from the member's latest, is recorded under the member, and corrected the same day; the
 * member's curve then draws both weights.
 */
@RunWith(RobolectricTestRunner.class)
public class ParentWeightRecordJobTest {

    @BeforeClass
    public static void server() {
        // Starting the backend before any test means the seeding and the request checks below all
        // reach it through Host.server().
        Host.server();
    }

    /** ARouter keeps the first Application it was given (its init runs once per JVM); each test has its own. */
    @Before
    public void routerOnThisApp() {
        Host.freshRouter();
    }

    /** A tap on the grid cell after today's (six weeks from the Sunday on or before the 1st): tomorrow. */
    private static void tapTomorrow(CalendarView calendar) {
        // Tomorrow's zero-based cell is the count of leading cells before the 1st (DAY_OF_WEEK
        // minus SUNDAY, 0 when the 1st is a Sunday) plus today's day of month. For example, with
        // the 1st on a Wednesday (offset 3) and today the 10th, the index is 13: row 1, column 6.
        // The index never exceeds 6 + 31 = 37, so it stays inside the 42 cells.
        Calendar first = Calendar.getInstance();
        first.set(Calendar.DAY_OF_MONTH, 1);
        int index = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        View grid = calendar.getMonthView();
        // Each cell is a seventh of the width and a sixth of the height. The tap lands in the
        // cell's centre; for index 13 on a 700 by 600 grid that is x 650, y 150.
        float w = grid.getWidth() / 7f, h = grid.getHeight() / 6f;
        float x = (index % 7) * w + w / 2, y = (index / 7) * h + h / 2;
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, make a tap. The idle afterwards lets
        // the click and its toast run before the caller asserts.
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        Host.idle(100);
    }

    /**
     * Searches each top-level fragment's child manager for the dialog's tag and returns null when
     * none holds it. The test uses that null to know the dialog has closed after sending.
     */
    private static ParentWeightRecordFragment dialog(ParentWeightRecordActivity screen) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            Fragment d = f.getChildFragmentManager().findFragmentByTag(ParentWeightRecordFragment.TAG);
            if (d != null) return (ParentWeightRecordFragment) d;
        }
        return null;
    }

    /**
     * Keeps the store's order, so for this member index 0 is the seeded weight and index 1 is the
     * one recorded later.
     */
    private static List<Map<String, Object>> weightsOf(String userKey) {
        return Host.server().store.list("weights").stream()
                .filter(w -> userKey.equals(w.get("role_user_key"))).collect(Collectors.toList());
    }

    @Test
    public void aMembersWeightIsRecordedAndCorrected() throws Exception {
        BackendServer server = Host.server();
        // The account's token is the one the POST must carry as its own token, kept apart from the
        // member's token.
        Host.logIn("tok-family-1", "uk-family-1", "孩子");
        // Id 77 is the one the link names. user_key and token are what the curve request and the
        // record request must carry for this member.
        server.store.add("parents", record("id", 77, "name", "妈妈", "sex", "0", "birthday", "1960-05-01",
                "height", "160", "begin_weight", "60", "role_type", "2", "user_key", "member-77",
                "token", "member-token-77", "avatar_url", ""));
        // This single weight is what the latest-weight label shows, where the ruler starts and the
        // curve's first point.
        server.store.add("weights", record("record_on", "2020-01-10", "weight", "58.4", "source", 0, "role_user_key", "member-77"));
        AccountPreference.INSTANCE.setValue("is_agree_protocol", true);
        MainActivity main = Host.start(MainActivity.class, new Intent(Host.app(), MainActivity.class));
        Host.idle(500);
        // Formatted like the store's record_on values, so it can be compared with the corrected
        // record.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());

        BooheeScheme.handleUrl(main, "boohee://parent_weight_record/77");
        Activity next = Host.next(3000);
        assertTrue(String.valueOf(next), next instanceof ParentWeightRecordActivity);
        ParentWeightRecordActivity screen = (ParentWeightRecordActivity) next;
        TextView name = screen.findViewById(R.id.tv_parent_name);
        assertTrue(Host.await(5000, () -> Host.inReach(name) && "妈妈".contentEquals(name.getText())));
        TextView latest = screen.findViewById(R.id.tv_last_weight_1);
        assertTrue(Host.await(5000, () -> Host.inReach(latest) && "58.4".contentEquals(latest.getText())));
        CalendarView calendar = screen.findViewById(R.id.chart_calendar);
        TextView button = screen.findViewById(R.id.btn_record);
        assertTrue(Host.await(5000, () -> Host.inReach(button) && "记录体重".contentEquals(button.getText())));

        // Tomorrow cannot be recorded.
        tapTomorrow(calendar);
        assertEquals(screen.getString(R.string.cannot_update_after_today), ShadowToast.getTextOfLatestToast());

        // Today: from the latest 58.4 up to 60.0.
        Host.tap(button);
        ParentWeightRecordFragment first = dialog(screen);
        // Each ruler step is 0.1 here: 58.4 plus 16 steps gives 60.0.
        Host.dragRuler(first.getView().findViewById(R.id.ruler), 16);
        assertEquals("60.0", Host.seen((TextView) first.getView().findViewById(R.id.tv_weight)).getText().toString());
        Host.tap(first.getView().findViewById(R.id.tv_send));
        // The dialog is gone and the button shows its correction label, which means today now has
        // a record.
        assertTrue(Host.await(5000, () -> dialog(screen) == null && Host.inReach(button) && "修改体重".contentEquals(button.getText())));
        BackendServer.Call post = server.last("POST", "/api/v2/weights");
        // role_token names the member while the request token is the signed-in account's: the
        // weight is filed under the member by the account.
        assertEquals("member-token-77", post.str("role_token"));
        assertEquals("tok-family-1", post.token());

        // The same day corrected down to 59.2: the member keeps one record for today.
        Host.tap(button);
        ParentWeightRecordFragment again = dialog(screen);
        // The delete action appears only because today already has a record.
        assertEquals(View.VISIBLE, again.getView().findViewById(R.id.tv_delete).getVisibility());
        // Eight steps down from 60.0 gives 59.2.
        Host.dragRuler(again.getView().findViewById(R.id.ruler), -8);
        Host.tap(again.getView().findViewById(R.id.tv_send));
        assertTrue(Host.await(5000, () -> dialog(screen) == null));
        List<Map<String, Object>> mine = weightsOf("member-77");
        // Two rows, the old one and today's: the same-day correction did not add a third.
        assertEquals(2, mine.size());
        assertEquals(today, mine.get(1).get("record_on"));
        assertEquals("59.2", mine.get(1).get("weight"));

        // The member's curve: the two weights, oldest first.
        Host.tap((View) Host.findText(screen.findViewById(R.id.view_tabs), "体重曲线").getParent().getParent());
        NewLineChartView chart = screen.findViewById(R.id.lcv_weight);
        assertTrue(Host.await(5000, () -> chart.getLineChartData() != null && !chart.getLineChartData().getLines().isEmpty()
                && chart.getLineChartData().getLines().get(0).getValues().size() == 2));
        Host.seen(chart);
        assertEquals(58.4f, chart.getLineChartData().getLines().get(0).getValues().get(0).getY(), 0.01f);
        assertEquals(59.2f, chart.getLineChartData().getLines().get(0).getValues().get(1).getY(), 0.01f);
        // The curve was fetched for the member's key, not the account's.
        assertEquals("member-77", server.last("GET", "/api/v2/weights.json").str("role_user_key"));
    }
}
