package com.veldatia.one.app.tools.punch.diet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.veldatia.one.R;
import com.veldatia.one.app.tools.DietJobs;
import com.veldatia.one.app.tools.dietsport.ui.activity.DietSportCalendarActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import backend.BackendServer;
import host.Host;

/**
 * Job 37: the diet check-in challenge. The user takes up an open challenge, goes to record a meal from it, and once
 * today's food is in, the day counts: the button turns to the done mark and a further tap does nothing. The day's card
 * and the challenge's history show the day; the reminder is switched on, and the challenge is left.
 */
@RunWith(RobolectricTestRunner.class)
public class ClockInJobTest {

    @BeforeClass
    public static void server() {
        Host.server();
    }

    @Test
    public void joinsRecordsAndTheDayCounts() {
        BackendServer server = DietJobs.launchSignedIn("tok-ci", "uk-ci");
        server.store.add("tool_checkins", Host.record("id", 5, "title", "21天控糖打卡", "state", 1, "period", 21,
                "required_checkin_count", 21, "total", 1024, "challenge_doc", "每天记录饮食",
                "record_protocol_url", "boohee://diet_record", "intro_url", "https://league.api.test/intro/5"));
        // The user's run a month ago failed: this is the second, and the history of runs is offered.
        server.store.add("tool_checkin_lists", Host.record("user_key", "uk-ci", "tool_checkin_id", 5,
                "run_at", LocalDate.now().minusDays(30).toString()));

        Activity screen = DietJobs.follow("challenge_punch_card_home/5/banner");
        assertTrue(String.valueOf(screen), screen instanceof ClockInActivity);
        TextView button = screen.findViewById(R.id.sbt_clock_in_bottom);
        assertTrue(Host.await(5000, () -> "再次挑战".contentEquals(button.getText())));
        assertEquals("1024人正在打卡", ((TextView) screen.findViewById(R.id.sbt_clock_in_count)).getText().toString());

        Host.tap(button);
        assertTrue(Host.await(5000, () -> "去记录打卡".contentEquals(button.getText())));
        List<Map<String, Object>> joined = server.store.list("tool_checkin_lists");
        assertEquals(2, joined.size());
        assertEquals("uk-ci", joined.get(1).get("user_key"));
        assertEquals("5", server.last("POST", "/api/v1/tool_checkin_lists/create").str("tool_checkin_id"));

        // To the diary; today's breakfast is recorded (here straight into the server), and back.
        Host.idle(1100);
        Host.tap(button);
        Activity diary = Host.next(3000);
        assertTrue(String.valueOf(diary), diary instanceof DietSportCalendarActivity);
        server.store.add("eatings", Host.record("user_key", "uk-ci", "record_on", LocalDate.now().toString(),
                "time_type", 1, "food_name", "燕麦粥", "calory", 150));
        diary.finish();
        // The challenge screen comes back to the front.
        android.app.Instrumentation system = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        system.callActivityOnPause(screen);
        system.callActivityOnResume(screen);
        // A finished day: the button, dimmed, carries no text; the done mark and the success tip show instead.
        assertTrue(Host.await(5000, () -> screen.findViewById(R.id.tv_clock_in_status).getVisibility() == android.view.View.VISIBLE));
        assertEquals("", button.getText().toString());
        assertEquals(android.view.View.VISIBLE, screen.findViewById(R.id.iv_clock_in_success_tip).getVisibility());
        assertEquals("1/21天", ((TextView) screen.findViewById(R.id.sbt_progress)).getText().toString());

        // A tap on a finished day goes nowhere.
        Host.idle(1100);
        Host.tap(button);
        assertNull(Host.next(500));

        // The day's card: one day checked in, the longest run one day.
        Host.tap(screen.findViewById(R.id.sbt_activity_click));
        android.support.v4.app.DialogFragment card = (android.support.v4.app.DialogFragment)
                ((android.support.v4.app.FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag("DietPunchSuccessDialog");
        assertTrue(Host.await(5000, () -> Host.findText(card.getView(), "已打卡1天\n最长连续打卡1天") != null));
        card.dismiss();

        // The history: this run, under way, and the failed one.
        Host.idle(1100);
        Host.tap(screen.findViewById(R.id.sbt_challenge_history));
        Activity history = Host.next(3000);
        assertTrue(String.valueOf(history), history instanceof ChallengeHistoryActivity);
        assertTrue(Host.await(5000, () -> Host.findText(history.getWindow().getDecorView(), "挑战中") != null));
        assertNotNull(Host.findText(history.getWindow().getDecorView(), LocalDate.now().toString()));
        assertNotNull(Host.findText(history.getWindow().getDecorView(), "挑战失败"));
        history.finish();

        // The reminder switched on, then the challenge left.
        Host.idle(1100);
        Host.tap(screen.findViewById(R.id.iv_setting));
        Activity settings = Host.next(3000);
        assertTrue(String.valueOf(settings), settings instanceof DietPunchSettingActivity);
        assertTrue(Host.await(5000, () -> server.last("GET", "/api/v1/tool_checkin_lists/show") != null));
        Host.idle(300);
        Host.seen(settings.findViewById(R.id.switch_diet_punch_setting)).performClick();
        assertTrue(Host.await(5000, () -> Integer.valueOf(0).equals(joined.get(1).get("open_clock"))));
        // No reminder time was ever picked, so none is sent (it was sent as the text "null").
        assertNull(joined.get(1).get("notice_at"));
        Host.tap(Host.seen(settings.findViewById(R.id.tv_exit_challenge)));
        android.support.v7.app.AlertDialog sure = (android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        Host.tap(sure.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        assertTrue(Host.await(5000, settings::isFinishing));
        assertEquals(1, server.store.list("tool_checkin_lists").size());
    }
}
