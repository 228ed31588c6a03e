package com.veldatia.one.app.discover.ui.fragment;

import static com.veldatia.one.app.discover.ui.fragment.FriendTimelineJobTest.discover;
import static com.veldatia.one.app.discover.ui.fragment.FriendTimelineJobTest.logIn;
import static host.Host.record;
import static com.veldatia.one.app.discover.ui.fragment.FriendTimelineJobTest.scrollTo;
import static com.veldatia.one.app.discover.ui.fragment.FriendTimelineJobTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.veldatia.one.R;
import com.veldatia.one.app.home.ui.activity.main.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.BackendServer;
import host.Host;

/** Job 70: the Discover tab opens on the featured posts (精选), the ones the stand-in holds as featured, newest first, under the hot topics. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class NewChoiceJobTest {

    @BeforeClass
    public static void server() {
        Host.server();
    }

    @Test
    public void featuredPostsShowFirst() {
        BackendServer server = Host.server();
        logIn("uk-f1", "小柚");
        server.store.add("users", record("user_key", "uk-f2", "nick_name", "营养师阿澄"));
        server.store.add("posts", record("user_key", "uk-f2", "body", "三餐里的蛋白质怎么分配", "featured", true));
        server.store.add("posts", record("user_key", "uk-f2", "body", "没被选中的日常", "featured", false));
        server.store.add("posts", record("user_key", "uk-f2", "body", "晚饭七分饱的小技巧", "featured", true));
        server.store.add("topics", record("title", "#一周控糖#", "hot", true));
        server.store.add("topics", record("title", "#冷门话题#"));

        MainActivity main = discover();
        View page = discover(main);
        assertTrue(scrollTo(page, "晚饭七分饱的小技巧"));
        assertNotNull(Host.findText(page, "营养师阿澄"));
        assertTrue(scrollTo(page, "三餐里的蛋白质怎么分配"));
        assertFalse(scrollTo(page, "没被选中的日常"));
        assertEquals("1", server.last("GET", "/api/v2/posts/infinite").query.get("page"));
        // Above the posts, the hot topics, their titles without the '#'.
        ((android.support.v7.widget.RecyclerView) page.findViewById(R.id.recyclerView)).scrollToPosition(0);
        assertTrue(shows(3000, () -> Host.findText(page, "一周控糖") != null));
        assertNull(Host.findText(page, "冷门话题"));
    }

}
