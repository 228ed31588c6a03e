/*
 * Drives CourseSearchActivity, reached through the ARouter path /account/course_search, against a
 * backend seeded with three courses. A keyword made only of spaces must send no search request
 * with a non-empty keyword. The keyword "控糖" must then show the two courses whose names contain it
 * and leave the third out. The last search request must carry that keyword unchanged.
 */
package com.veldatia.one.app.course.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.veldatia.one.R;
import com.veldatia.one.app.discover.ui.fragment.FriendTimelineJobTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.BackendServer;
import host.Host;

/** Job 82: searching knowledge courses from the course search screen (/account/course_search). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class CourseSearchJobTest {

    @BeforeClass
    public static void server() {
        Host.server();
    }

    @Test
    public void findsCoursesByName() {
        BackendServer server = Host.server();
        FriendTimelineJobTest.logIn("uk-cs1", "栗子");
        server.store.add("knowledge_courses", Host.record("name", "控糖饮食入门", "sub_title", "七天学会看升糖指数", "price", 29.0));
        server.store.add("knowledge_courses", Host.record("name", "控糖烘焙课", "sub_title", "无糖也好吃", "price", 39.0));
        server.store.add("knowledge_courses", Host.record("name", "睡眠改善课", "sub_title", "早睡早起", "price", 49.0));

        FragmentActivity from = Host.start(FragmentActivity.class, null);
        ARouter.getInstance().build("/account/course_search").navigation(from);
        Activity search = Host.next(3000);
        assertTrue(String.valueOf(search), search instanceof CourseSearchActivity);
        View root = search.getWindow().getDecorView();
        EditText field = search.findViewById(R.id.et_search);

        // Only spaces: nothing is searched.
        Host.type(field, "   ");
        // IME_ACTION_SEARCH stands for the keyboard's search key, which is how the screen submits
        // a query.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Host.idle(300);
        // A search call with an empty keyword is tolerated; only a request carrying a non-empty
        // keyword counts as searching the blank input.
        assertTrue(server.calls().stream().noneMatch(c -> c.path.equals("/api/v1/knowledge_courses/search")
                && !c.query.getOrDefault("keyword", "").isEmpty()));

        Host.type(field, "控糖");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(FriendTimelineJobTest.shows(5000, () -> Host.findText(root, "控糖饮食入门") != null));
        assertTrue(FriendTimelineJobTest.shows(2000, () -> Host.findText(root, "控糖烘焙课") != null));
        // Checked after both matches appeared, so the list has loaded and the missing course shows
        // filtering rather than a pending load.
        assertTrue(Host.findText(root, "睡眠改善课") == null);
        // The server receives the keyword exactly as typed, with no extra spaces or encoding left
        // in the query value.
        assertEquals("控糖", server.last("GET", "/api/v1/knowledge_courses/search").query.get("keyword"));
    }
}
