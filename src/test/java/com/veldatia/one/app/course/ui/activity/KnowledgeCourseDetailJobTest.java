/*
 * Covers knowledge courses across three screens. The first test checks a lesson in on
 * KnowledgeCourseDetailActivity, declines to give the check-in up, and moves to the next lesson.
 * The second walks the course home, CourseHomeActivityV2, through a course's CourseListActivity
 * and then its article tab. The third @-mentions two followed users in a lesson comment through
 * ContactsActivity. Each test launches the app, logs in through DietJobs, seeds backend records,
 * and enters by an app link followed with DietJobs.follow. The lesson tests register a bound
 * MusicService before opening a lesson. Assertions read both the visible text and the backend's
 * recorded calls and stored records.
 */
package com.veldatia.one.app.course.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.veldatia.one.R;
import com.veldatia.one.app.community.ui.activity.CourseHomeActivityV2;
import com.veldatia.one.app.discover.ui.fragment.FriendTimelineJobTest;
import com.veldatia.one.app.tools.DietJobs;
import com.veldatia.one.app.tools.sleep.service.MusicService;
import com.veldatia.one.status.ContactsActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.BackendServer;
import host.Host;

/** Job 80: a knowledge course's lessons, opened by the app link knowledge_class_detail/<course>_<lesson>; the course home and a course's page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class KnowledgeCourseDetailJobTest {

    @BeforeClass
    public static void server() {
        Host.server();
    }

    private static Object lesson(Object course, String name, int minutes) {
        return Host.server().store.add("knowledge_lessons", Host.record("course_id", course, "name", name,
                "media_type", "audio", "video_url", "http://media.test/" + minutes + ".mp3", "duration", minutes, "description", name,
                "lecturer", Host.record("name", "王老师", "desc", "营养师", "avatar_url", ""))).get("id");
    }


    @Test
    public void checksInALessonAndMovesToTheNext() {
        BackendServer server = Host.server();
        DietJobs.launch();
        DietJobs.logIn("tok-kc1", "uk-kc1");
        Object course = server.store.add("knowledge_courses", Host.record("name", "七天控糖课", "price", 0.0)).get("id");
        // The audio lesson's player binds the app's MusicService, as the system would hand it over.
        Shadows.shadowOf(Host.app()).setComponentNameAndServiceForBindService(
                new ComponentName(Host.app(), MusicService.class),
                Robolectric.buildService(MusicService.class).create().get().onBind(null));
        Object first = lesson(course, "认识升糖指数", 12);
        Object second = lesson(course, "早餐怎么吃", 15);

        // The link names the course and the lesson joined by "_", so course 4 with lesson 9
        // becomes "knowledge_class_detail/4_9".
        Activity detail = DietJobs.follow("knowledge_class_detail/" + course + "_" + first);
        assertTrue(String.valueOf(detail), detail instanceof KnowledgeCourseDetailActivity);
        View root = detail.getWindow().getDecorView();
        assertTrue(FriendTimelineJobTest.shows(5000, () -> Host.findText(root, "认识升糖指数") != null));
        assertTrue(Host.findText(root, "12 分钟") != null);
        CheckBox tick = Host.seen(detail.findViewById(R.id.cb_finish));
        assertFalse(tick.isChecked());

        // The tap goes to the rl_finish row rather than the checkbox itself; the tick follows once
        // the check request returns.
        Host.tap(detail.findViewById(R.id.rl_finish));
        assertTrue(Host.await(5000, tick::isChecked));
        String checkPath = "/api/v1/knowledge_courses/" + course + "/lessons/" + first + "/check";
        assertTrue(server.last("POST", checkPath) != null);
        // One tap creates exactly one check record in the store.
        assertEquals(1, server.store.list("knowledge_lesson_checks").size());

        // A second tap on a ticked lesson asks before giving the check-in up; the user keeps it.
        Host.tap(detail.findViewById(R.id.rl_finish));
        Host.idle(300);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要放弃打卡吗？", String.valueOf(Shadows.shadowOf(ask).getMessage()));
        // The negative button keeps the check-in. That is why no POST ending in /reset is recorded
        // and the tick stays set.
        Host.tap(ask.getButton(DialogInterface.BUTTON_NEGATIVE));
        Host.idle(300);
        assertTrue(tick.isChecked());
        assertNull(server.last("POST", ".*/reset"));

        // The next lesson, from the lesson list: not ticked yet; the first stays checked at the stand-in.
        ((RecyclerView) detail.findViewById(R.id.rv_lesson)).scrollBy(400, 0); // a swipe along the lessons
        assertTrue(FriendTimelineJobTest.shows(3000, () -> Host.findText(root, "早餐怎么吃") != null));
        // The tappable item is the ll_item inside the parent of the lesson name's view.
        Host.tap(((View) Host.findText(root, "早餐怎么吃").getParent()).findViewById(R.id.ll_item));
        String secondPath = "/api/v1/knowledge_courses/" + course + "/lessons/" + second;
        assertTrue(Host.await(5000, () -> server.last("GET", secondPath) != null));
        Host.idle(500);
        // The tick now reflects the second lesson, which has no check yet. The first lesson's
        // check is still counted by the total of 2 below.
        assertFalse(tick.isChecked());
        assertNotNull(Host.findText(root, "早餐怎么吃"));
        Host.seen(detail.findViewById(R.id.ll_comment));
        Host.tap(detail.findViewById(R.id.rl_finish));
        assertTrue(Host.await(5000, tick::isChecked));
        assertTrue(server.last("POST", secondPath + "/check") != null);
        assertEquals(2, server.store.list("knowledge_lesson_checks").size());
    }

    /** The course home (app link recommond_courses): a category's courses, a course's lessons, the knowledge articles. */
    @Test
    public void courseHomeShowsTheCoursesAndArticles() {
        BackendServer server = Host.server();
        DietJobs.launch();
        DietJobs.logIn("tok-kc3", "uk-kc3");
        Object category = server.store.add("knowledge_course_categories", Host.record("name", "控糖")).get("id");
        Object course = server.store.add("knowledge_courses", Host.record("name", "控糖二十一天", "sub_title", "每天十分钟",
                "price", 19.9, "need_purchase", true, "category_id", category)).get("id");
        // This course has no category_id, so it must not appear under the category.
        server.store.add("knowledge_courses", Host.record("name", "别的分类的课", "price", 9.9));
        lesson(course, "为什么会饿", 8);
        lesson(course, "晚餐的主食", 9);
        server.store.add("knowledge_categories", Host.record("code", "eat-out", "name", "外食"));
        server.store.add("knowledges", Host.record("title", "外卖怎么点", "category", "eat-out", "link_url", ""));

        Activity home = DietJobs.follow("recommond_courses");
        assertTrue(String.valueOf(home), home instanceof CourseHomeActivityV2);
        View root = home.getWindow().getDecorView();
        assertTrue(FriendTimelineJobTest.shows(5000, () -> Host.findText(root, "控糖二十一天") != null));
        assertTrue(Host.findText(root, "每天十分钟") != null);
        // "2课" counts the two lessons seeded for the course.
        assertTrue(Host.findText(root, "2课") != null);
        assertNull(Host.findText(root, "别的分类的课"));

        DietJobs.tapText(root, "控糖二十一天");
        Activity page = Host.next(3000);
        assertTrue(String.valueOf(page), page instanceof CourseListActivity);
        View lessons = page.getWindow().getDecorView();
        assertTrue(FriendTimelineJobTest.shows(5000, () -> Host.findText(lessons, "为什么会饿") != null));
        assertTrue(Host.findText(lessons, "晚餐的主食") != null);
        assertTrue(Host.findText(lessons, "购买: ¥19.9") != null);

        // This tap is made on the home screen's views, not the course page. Its article tab shows
        // the article with its category's name, "外食" for code "eat-out".
        DietJobs.tapText(root, "健康知识");
        assertTrue(FriendTimelineJobTest.shows(5000, () -> Host.findText(root, "外卖怎么点") != null));
        assertTrue(Host.findText(root, "外食") != null);
    }

    @Test
    public void mentionsTwoFollowedUsersInAComment() {
        BackendServer server = Host.server();
        DietJobs.launch();
        DietJobs.logIn("tok-kc2", "uk-kc2");
        server.store.add("users", Host.record("user_key", "uk-hong", "nickname", "小红", "description", "爱跑步"));
        server.store.add("users", Host.record("user_key", "uk-ming", "nickname", "阿明", "description", ""));
        server.store.add("friendships", Host.record("follower_key", "uk-kc2", "following_key", "uk-hong"));
        // Both users are followed by the logged-in user uk-kc2, which is what puts them in the
        // contacts list.
        server.store.add("friendships", Host.record("follower_key", "uk-kc2", "following_key", "uk-ming"));
        Object course = server.store.add("knowledge_courses", Host.record("name", "减脂入门课", "price", 0.0)).get("id");
        Shadows.shadowOf(Host.app()).setComponentNameAndServiceForBindService(
                new ComponentName(Host.app(), MusicService.class),
                Robolectric.buildService(MusicService.class).create().get().onBind(null));
        Object first = lesson(course, "热量缺口", 10);

        Activity detail = DietJobs.follow("knowledge_class_detail/" + course + "_" + first);
        View root = detail.getWindow().getDecorView();
        assertTrue(FriendTimelineJobTest.shows(5000, () -> Host.findText(root, "热量缺口") != null));
        // A tap on the comment box brings up the keyboard, and the edit bar with its @ button shows in place of the box.
        Host.keyboard(detail, 300);
        Host.tap(detail.findViewById(R.id.ll_comment));
        assertTrue(Host.within(1000, () -> Host.inReach(detail.findViewById(R.id.btn_at))));
        Host.tap(detail.findViewById(R.id.btn_at));
        Activity contacts = Host.next(3000);
        assertTrue(String.valueOf(contacts), contacts instanceof ContactsActivity);
        View list = contacts.getWindow().getDecorView();
        assertTrue(FriendTimelineJobTest.shows(5000, () -> Host.findText(list, "阿明") != null));
        assertTrue(Host.findText(list, "爱跑步") != null);
        // The tap order, 阿明 then 小红, sets the order of the mentions inserted into the comment.
        Host.tap((View) Host.findText(list, "阿明").getParent());
        Host.tap((View) Host.findText(list, "小红").getParent());
        assertTrue(((CheckBox) ((View) Host.findText(list, "小红").getParent()).findViewById(R.id.checkbox)).isChecked());
        // Menu item 1 confirms the selection and closes the contacts screen.
        Host.menu(contacts, 1);
        assertTrue(contacts.isFinishing());

        // Robolectric does not deliver activity results on its own. The request the detail screen
        // started is therefore paired with the contacts screen's result code and intent and fed
        // back by hand.
        Intent asked = Shadows.shadowOf(detail).getNextStartedActivityForResult().intent;
        Shadows.shadowOf(detail).receiveResult(asked, Shadows.shadowOf(contacts).getResultCode(), Shadows.shadowOf(contacts).getResultIntent());
        Host.idle(200);
        // Each chosen user becomes "@" + nickname + one space, in tap order.
        assertEquals("@阿明 @小红 ", ((EditText) detail.findViewById(R.id.comment_edt)).getText().toString());
    }
}
