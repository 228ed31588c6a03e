package com.veldatia.tools_library.kegel_record.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.veldatia.core.widgets.wheelview.WheelView;
import com.veldatia.one.R;
import com.veldatia.tools_library.kegel_record.KegelRouterKt;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import backend.BackendServer;
import host.Host;

/**
 * Job 48: kegel training. From the home kegel card, two trainings are recorded by hand on today: a zero duration
 * keeps save off, an overlong one brings the rest tip, and each saved record shows in the day's list. Then the guided
 * training: the guide shows the user's lesson, another lesson is chosen, and the training plays its exercises.
 */
@RunWith(RobolectricTestRunner.class)
public class KegelHomeActivityJobTest {

    @BeforeClass
    public static void server() {
        Host.server();
    }

    /** Signed in as the app's login leaves it: token, user key, not a visitor, the user. */
    private static void logIn() {
        Host.logIn("token-kegel", "u-kegel", "kegel");
    }

    /** A wheel turned until the row given settles in the middle (what the wheel reports when it stops). */
    private static void turn(View dialog, int wheelId, int row) {
        WheelView<?> wheel = dialog.findViewById(wheelId);
        wheel.setSelectedItemPosition(row);
        wheel.getOnItemSelectedListener().onItemSelected(wheel, wheel.getSelectedItemData(), row);
        Host.idle(50);
    }

    /** Opens the hand-record dialog from the calendar page and enters a training. */
    private static View handRecord(FragmentActivity home) {
        View page = home.getSupportFragmentManager().findFragmentByTag("TAG0").getView();
        Host.tap(page.findViewById(R.id.btn_hand_start));
        DialogFragment dialog = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("KegelHandRecordDialog");
        assertNotNull(dialog);
        return dialog.getView();
    }

    private static int rows(FragmentActivity home) {
        android.support.v7.widget.RecyclerView list = home.getSupportFragmentManager().findFragmentByTag("TAG0")
                .getView().findViewById(R.id.rv_record_kegel_history);
        return list.getAdapter().getItemCount();
    }

    /** The calendar shows its records a moment after they come: that moment passes, then the list is counted. */
    private static boolean shown(FragmentActivity home, int n) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        return rows(home) == n;
    }

    /** A fresh process for this run's Application: ARouter is a process-wide singleton that an earlier run in the same JVM left bound to its own Application. */
    private static void freshRouter() {
        ARouter.openDebug();
        ARouter.getInstance().destroy();
        ARouter.init(Host.app());
    }

    @Test
    public void twoTrainingsRecordedByHandShowInTheDay() {
        BackendServer server = Host.server();
        server.store.add("kegel_courses", Host.record("id", 11, "level", 1, "session", 1, "durtaion_text", "5分钟",
                "ready", 3, "total_duration", 300, "chapters", java.util.Collections.singletonList(Host.record(
                        "model_alias", "classical", "model_name", "慢收慢放", "squeeze", 5, "release", 5, "repeat", 29, "next_relax_time", 0))));
        server.store.add("kegel_courses", Host.record("id", 12, "level", 1, "session", 2, "durtaion_text", "8分钟",
                "ready", 3, "total_duration", 480, "chapters", java.util.Collections.singletonList(Host.record(
                        "model_alias", "classical", "model_name", "快收慢放", "squeeze", 2, "release", 6, "repeat", 59, "next_relax_time", 0))));
        logIn();
        freshRouter();
        Host.start(FragmentActivity.class, null);
        KegelRouterKt.toKegelHomeActivity("App首页");
        Activity next = Host.next(10000);
        assertTrue(String.valueOf(next), next instanceof KegelHomeActivity);
        FragmentActivity home = (FragmentActivity) next;
        Host.idle(500);
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());

        View dialog = handRecord(home);
        // No duration yet: nothing to save.
        assertFalse(Host.seen(dialog.findViewById(R.id.tv_kegel_save)).isEnabled());
        // 16 minutes is too long for one go: the tip says so.
        turn(dialog, R.id.duration_left, 16);
        TextView tip = dialog.findViewById(R.id.tv_tip);
        assertEquals("单次练习时间有点长，记得放松你的肌肉哦！", Host.seen(tip).getText().toString());
        turn(dialog, R.id.duration_left, 2);
        turn(dialog, R.id.duration_right, 3);
        Host.tap(dialog.findViewById(R.id.ll_time));
        turn(dialog, R.id.time_left, 20);
        turn(dialog, R.id.time_right, 30);
        assertNotNull(Host.findText(dialog, "02分 30秒"));
        assertNotNull(Host.findText(dialog, "20:30"));
        Host.seen(dialog.findViewById(R.id.time_left));
        Host.tap(dialog.findViewById(R.id.tv_kegel_save));
        assertTrue(Host.await(5000, () -> shown(home, 1)));

        View second = handRecord(home);
        turn(second, R.id.duration_left, 1);
        turn(second, R.id.time_left, 7);
        turn(second, R.id.time_right, 5);
        Host.tap(second.findViewById(R.id.tv_kegel_save));
        assertTrue(Host.await(5000, () -> shown(home, 2)));

        View page = home.getSupportFragmentManager().findFragmentByTag("TAG0").getView();
        assertNotNull(Host.findText(page, "2分30秒"));
        assertNotNull(Host.findText(page, "20:30"));
        assertNotNull(Host.findText(page, "1分"));
        assertNotNull(Host.findText(page, "07:05"));
        assertNotNull(Host.findText(page, "手动记录"));

        List<Map<String, Object>> items = server.store.list("kegel_items");
        assertEquals(2, items.size());
        assertEquals(150, items.get(0).get("duration"));
        assertEquals(today + " 20:30:00", items.get(0).get("processed_at"));
        assertEquals(1, items.get(0).get("category"));
        assertEquals(60, items.get(1).get("duration"));
        assertEquals(today + " 07:05:00", items.get(1).get("processed_at"));
        assertEquals("token-kegel", server.last("POST", "/api/v1/kegel/create_item").token());
        assertEquals(today, server.last("GET", "/api/v1/kegel/user_calender").query.get("record_on"));

        // Guided training: the guide shows the lesson the user is on, the first of the courses.
        Host.tap(page.findViewById(R.id.btn_follow_start));
        Activity guide = Host.next(5000);
        assertTrue(String.valueOf(guide), guide instanceof com.veldatia.one.app.home.ui.activity.multiple.pregnancy.kegel.activity.KegelGuideActivity);
        View guideWindow = guide.getWindow().getDecorView();
        assertTrue(Host.await(5000, () -> Host.findText(guideWindow, "Level 1 Session 1  5分钟") != null));
        // Another lesson: level 1's second session.
        Host.tap(guide.findViewById(R.id.tv_lesson));
        DialogFragment lessons = (DialogFragment) ((FragmentActivity) guide).getSupportFragmentManager().findFragmentByTag("KegelSelectLessonDialog");
        WheelView<?> sessions = lessons.getView().findViewById(R.id.wheel_method_kegel_right);
        assertTrue(Host.await(5000, () -> "第1节".equals(sessions.getSelectedItemData())));
        turn(lessons.getView(), R.id.wheel_method_kegel_right, 1);
        Host.tap(Host.seen(lessons.getView().findViewById(R.id.tv_kegel_save)));
        assertTrue(Host.await(5000, () -> Host.findText(guideWindow, "Level 1 Session 2  8分钟") != null));
        assertEquals(12, ((Number) server.store.find("kegel_notices", "user_key", "u-kegel").get("kegel_course_id")).intValue());
        // The training plays the chosen lesson's exercises.
        Host.tap(guide.findViewById(R.id.btn_next));
        Activity train = Host.next(5000);
        assertTrue(Host.await(5000, () -> Host.findText(train.getWindow().getDecorView(), "快收慢放") != null));
        assertEquals("12", server.last("GET", "/api/v1/kegel/course_chapter").query.get("id"));
        train.finish();
    }
}
