package com.veldatia.one.app.discover.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.veldatia.one.R;
import com.veldatia.core.database.AccountPreference;
import com.veldatia.one.app.discover.ui.fragment.FriendTimelineJobTest;
import com.veldatia.one.utils.BooheeScheme;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.BackendServer;
import host.Host;

/** Job 75: the topic square (scheme more_topic): topics by category, following one, the followed list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class HotTagActivityV2JobTest {

    @BeforeClass
    public static void server() {
        Host.server();
    }

    /** The page the topic pager shows; null while the categories have not come and the pager has no adapter. */
    private static View page(Activity screen) {
        ViewPager pager = screen.findViewById(R.id.vp_content);
        if (pager.getAdapter() == null) return null;
        return ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
    }

    /** The category row holding the text. */
    private static View category(Activity screen, String title) {
        View row = Host.findText(screen.findViewById(R.id.rv_shop_category), title);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        return row;
    }

    @Test
    public void topicsByCategoryAndFollowingOne() {
        BackendServer server = Host.server();
        FriendTimelineJobTest.logIn("uk-h1", "青柠");
        Object running = server.store.add("topic_categories", Host.record("title", "跑步")).get("id");
        Object food = server.store.add("topic_categories", Host.record("title", "饮食")).get("id");
        Object morning = server.store.add("topics", Host.record("category_id", running, "title", "晨跑打卡",
                "desc", "每天五公里")).get("id");
        server.store.add("topics", Host.record("category_id", running, "title", "#夜跑#"));
        server.store.add("topics", Host.record("category_id", food, "title", "低脂早餐"));

        AccountPreference.INSTANCE.setValue("is_agree_protocol", true);
        FragmentActivity from = Host.start(FragmentActivity.class, null);
        BooheeScheme.handleUrl(from, "boohee://more_topic");
        Activity screen = Host.next(3000);
        assertTrue(String.valueOf(screen), screen instanceof HotTagActivityV2);
        assertEquals("话题广场", screen.getTitle().toString());

        // The first category the server gives is shown, its topics' titles between '#' once.
        assertTrue(FriendTimelineJobTest.shows(5000, () -> page(screen) != null && Host.findText(page(screen), "#晨跑打卡#") != null));
        assertTrue(Host.findText(page(screen), "#夜跑#") != null);
        assertTrue(Host.findText(page(screen), "#低脂早餐#") == null);

        // Follow, tapped twice at once by mistake: one request.
        View row = Host.findText(page(screen), "#晨跑打卡#");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        View follow = row.findViewById(R.id.sbt_follow);
        Host.tap(follow);
        Host.tap(follow);
        assertTrue(FriendTimelineJobTest.shows(5000, () -> server.store.list("topic_favorites").size() == 1));
        FriendTimelineJobTest.shows(500, () -> false);
        assertEquals(1L, server.calls().stream().filter(c -> "POST".equals(c.method) && c.path.endsWith("/api/v1/topics/favorite")).count());
        assertEquals(String.valueOf(morning), server.store.list("topic_favorites").get(0).get("topic_id").toString());

        Host.tap(category(screen, "饮食"));
        assertTrue(FriendTimelineJobTest.shows(5000, () -> Host.findText(page(screen), "#低脂早餐#") != null));
        assertTrue(Host.findText(page(screen), "#晨跑打卡#") == null);

        Host.tap(category(screen, "我的关注"));
        assertTrue(FriendTimelineJobTest.shows(5000, () -> Host.findText(page(screen), "#晨跑打卡#") != null));
        assertTrue(Host.findText(page(screen), "#夜跑#") == null);
    }
}
