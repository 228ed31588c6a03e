/*
 * Drives one end-to-end sport-course scenario against the backend object that Host.server()
 * returns. It seeds course rows in server.store, opens the plan list through a scheme link, and
 * then follows the user from the list to the evaluation, back to the list, into a course and into
 * one of its days. At each step it waits with Host.await or Host.next for the app's asynchronous
 * loads, then checks both the screen and what the store now holds. The "My" page view is fetched
 * once and reused across later screens, so the steps must run in this order.
 */
package com.veldatia.one.app.course.ui.activity;

import static host.Host.record;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.veldatia.core.database.AccountPreference;
import com.veldatia.one.R;
import com.veldatia.one.app.home.ui.activity.main.MainActivity;
import com.veldatia.one.app.tools.DietJobs;
import com.veldatia.one.app.tools.sport.SportPlanListActivity;
import com.veldatia.one.ui.fragment.SportPlanListFragment;
import com.veldatia.one.utils.BooheeScheme;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.BackendServer;
import host.Host;

/**
 * Job 40: sport courses, from the SPORT_PLAN_LIST link. "My" tab lists the courses the user trains and, with no
 * evaluation yet, its entry; the evaluation (muscle, intermediate) is saved, and the tab shows it with the courses
 * it recommends; the muscle tab lists that category's courses. The recommended course shows its days, is joined, and
 * its first day is checked in.
 */
@RunWith(RobolectricTestRunner.class)
public class SportPlanEvaluationActivityTest {

    @BeforeClass
    public static void startServer() {
        // Started once before any test so the server exists before the app starts; the test calls
        // Host.server() again to get its handle.
        Host.server();
    }

    /** The page of the plan type given, once it has a view. */
    private static View page(FragmentActivity screen, int type) {
        // Walks the attached fragments and returns the view of the first SportPlanListFragment
        // whose "sport_plan_type" argument matches; null while no such fragment is attached or it
        // has no view yet, which is why callers poll it inside Host.await. Type 0 is the "My" page
        // and type 2 the muscle page, as the test uses them.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof SportPlanListFragment && f.getArguments().getInt("sport_plan_type") == type) return f.getView();
        }
        return null;
    }

    private static boolean shows(View page, String text) {
        // Tolerates a null page so it can be polled before the fragment exists.
        return page != null && Host.findText(page, text) != null;
    }

    @Test
    public void anEvaluationIsSavedAndTheCoursesShow() {
        BackendServer server = Host.server();
        Host.freshRouter();
        // The user key here must match the one in the seeded user-course row and in the later
        // store lookups.
        Host.logIn("tok-sport-1", "uk-sport-1", "练习者");
        AccountPreference.INSTANCE.setValue("is_agree_protocol", true);
        // The first course is tied to the user by the user-course row that references its id, so
        // it appears on the "My" page; the second, in category muscle, is reached only through the
        // recommendation and the muscle tab.
        Object jump = server.store.add("sports_courses", record("title", "燃脂入门", "name", "开合跳", "no", 1,
                "duration", 10, "calory", 80, "category", "fat")).get("id");
        server.store.add("sports_user_courses", record("user_key", "uk-sport-1", "sports_course_id", jump));
        server.store.add("sports_courses", record("title", "增肌进阶", "name", "俯卧撑", "no", 2, "duration", 15,
                "calory", 120, "category", "muscle"));
        MainActivity main = Host.start(MainActivity.class, new Intent(Host.app(), MainActivity.class));
        // Gives the main screen 500 ms to settle before the link is handled.
        Host.idle(500);

        BooheeScheme.handleUrl(main, BooheeScheme.SCHEME + "SPORT_PLAN_LIST");
        Activity next = Host.next(3000);
        // The started activity's string goes into the failure message, so a wrong or null screen
        // is named when the test fails.
        assertTrue(String.valueOf(next), next instanceof SportPlanListActivity);
        FragmentActivity plans = (FragmentActivity) next;
        // The course line is built from the row's no and name (1 and 开合跳); the next assertion
        // checks duration and calory (10 and 80).
        assertTrue(Host.await(5000, () -> shows(page(plans, 0), "第 1 课 开合跳")));
        View mine = page(plans, 0);
        assertNotNull(Host.findText(mine, "10 分钟 · 80 千卡"));
        // R.id.textView is the evaluation entry; it shows because no evaluation is stored yet.
        assertTrue(mine.findViewById(R.id.textView).isShown());

        // The evaluation: fat and primary at first; muscle and intermediate are chosen and saved.
        Host.tap(mine.findViewById(R.id.textView));
        Activity screen = Host.next(3000);
        assertTrue(String.valueOf(screen), screen instanceof SportPlanEvaluationActivity);
        TextView description = screen.findViewById(R.id.tv_sport_target_description);
        // The screen starts on the fat goal, so the fat description shows; the muscle tap must
        // switch it.
        assertEquals("目前有些赘肉，希望减少脂肪。", description.getText().toString());
        Host.tap(screen.findViewById(R.id.tv_muscle));
        assertEquals("目前脂肪不多，希望肌肉轮廓清晰。", description.getText().toString());
        Host.tap(screen.findViewById(R.id.tv_middle_level));
        Host.tap(screen.findViewById(R.id.tv_complete));
        // The toast and the finishing screen confirm the save; the store row then shows the values
        // sent for the two taps.
        assertTrue(Host.await(5000, () -> "评测成功".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(screen.isFinishing());
        Map<String, Object> desire = server.store.find("sport_desires", "user_key", "uk-sport-1");
        assertEquals("muscle", desire.get("goal"));
        assertEquals("intermediate", desire.get("basis"));

        // "My" tab again: the evaluation and the muscle course it recommends.
        TextView target = mine.findViewById(R.id.tv_my_sport_target);
        // mine is the view fetched before the evaluation screen opened; the poll waits until that
        // page reloads and shows the saved goal.
        assertTrue(Host.await(5000, () -> "增肌".contentEquals(target.getText()) && target.isShown()));
        assertEquals("中级", ((TextView) mine.findViewById(R.id.tv_my_sport_basis)).getText().toString());
        assertNotNull(Host.findText(mine.findViewById(R.id.view_recommend_course_content), "第 2 课 俯卧撑"));

        // The muscle tab.
        TabLayout tabs = plans.findViewById(R.id.layout_tab);
        // Tab 2 is the muscle tab; its page is found by type 2 and must show the muscle course's
        // 15 minutes and 120 calories.
        Host.tap((View) tabs.getTabAt(2).view);
        assertTrue(Host.await(5000, () -> shows(page(plans, 2), "15 分钟 · 120 千卡")));

        // The recommended course: its days; it is joined, and its first day checked in.
        Object pushUp = server.store.find("sports_courses", "name", "俯卧撑").get("id");
        // Days are added only now, after the lists have loaded: a workout day (no 1) and a rest
        // day (no 2).
        server.store.add("sports_days", record("sports_course_id", pushUp, "no", 1, "name", "标准俯卧撑",
                "description", "三组各十个", "calory", 60, "duration", 8));
        server.store.add("sports_days", record("sports_course_id", pushUp, "no", 2, "is_rest", true, "url", "https://bingo.api.test/rest"));
        // Returns to tab 0 so the recommendation on the "My" page is showing before it is tapped.
        Host.tap((View) tabs.getTabAt(0).view);
        DietJobs.tapText(mine.findViewById(R.id.view_recommend_course_content), "第 2 课 俯卧撑");
        Activity course = Host.next(3000);
        assertTrue(String.valueOf(course), course instanceof SportCourseActivity);
        View days = course.findViewById(R.id.rv_days);
        assertTrue(Host.await(5000, () -> Host.findText(days, "标准俯卧撑") != null));
        assertNotNull(Host.findText(days, "休息"));
        Host.tap(Host.seen(course.findViewById(R.id.tv_join)));
        // Both ids go through String.valueOf, so the match does not depend on their numeric types.
        assertTrue(Host.await(5000, () -> server.store.list("sports_user_courses").stream()
                .anyMatch(u -> "uk-sport-1".equals(u.get("user_key")) && String.valueOf(pushUp).equals(String.valueOf(u.get("sports_course_id"))))));
        DietJobs.tapText(days, "标准俯卧撑");
        Activity day = Host.next(3000);
        assertTrue(String.valueOf(day), day instanceof SportDetailActivity);
        TextView tick = day.findViewById(R.id.tick);
        // Before check-in the tick reads 完成今日运动打卡; after the tap it must read 已完成, and exactly one
        // record must be stored.
        assertTrue(Host.await(5000, () -> "完成今日运动打卡".contentEquals(tick.getText())));
        Host.tap(Host.seen(day.findViewById(R.id.tick_area)));
        assertTrue(Host.await(5000, () -> "已完成".contentEquals(Host.seen(tick).getText())));
        assertEquals(1, server.store.list("sports_user_records").size());
        day.finish();
        // Calls onResume on the course screen directly; the poll that follows waits for its day
        // list to show the first day as done.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(course);
        assertTrue(Host.await(5000, () -> Host.findText(days, "已完成") != null));
    }
}
