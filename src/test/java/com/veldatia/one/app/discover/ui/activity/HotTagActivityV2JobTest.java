/*
 * Holds two tests of topic screens opened by scheme links from a bare FragmentActivity. The first
 * seeds two categories with topics and posts and opens the topic square. Through the pager's
 * current page it checks the first category's topics, a double-tapped follow that yields a single
 * POST and favorite, switching categories, the followed list and one topic's posts. The second
 * seeds a channel with two posts, one of them commented, and checks the rank ordering, the header
 * text and that outside posts are absent. The page, category and row helpers locate views, the
 * latter two by climbing to a RecyclerView's direct child.
 */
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

/** Job 75: the topic square (scheme more_topic): topics by category, following one, the followed list, a topic's posts; a channel's posts. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class HotTagActivityV2JobTest {

    @BeforeClass
    public static void server() {
        // Started once so the backend exists before any screen opens.
        Host.server();
    }

    /** The page the topic pager shows; null while the categories have not come and the pager has no adapter. */
    private static View page(Activity screen) {
        // The returned view is null until the current fragment has one, so callers check it inside
        // a poll.
        ViewPager pager = screen.findViewById(R.id.vp_content);
        if (pager.getAdapter() == null) return null;
        return ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
    }

    /** The category row holding the text. */
    private static View category(Activity screen, String title) {
        // Climbs from the text to the direct child of the category RecyclerView so the tap lands
        // on the row; a missing title gives a null row and the climb fails.
        View row = Host.findText(screen.findViewById(R.id.rv_shop_category), title);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        return row;
    }

    @Test
    public void topicsByCategoryAndFollowingOne() {
        BackendServer server = Host.server();
        FriendTimelineJobTest.logIn("uk-h1", "青柠");
        // The ids returned by store.add link each topic to its category; the #夜跑# title already
        // has '#', and the check below expects it shown with the marks only once.
        Object running = server.store.add("topic_categories", Host.record("title", "跑步")).get("id");
        Object food = server.store.add("topic_categories", Host.record("title", "饮食")).get("id");
        Object morning = server.store.add("topics", Host.record("category_id", running, "title", "晨跑打卡",
                "desc", "每天五公里")).get("id");
        server.store.add("topics", Host.record("category_id", running, "title", "#夜跑#"));
        server.store.add("topics", Host.record("category_id", food, "title", "低脂早餐"));
        // Posts name a topic only through '#title#' in their body.
        server.store.add("posts", Host.record("user_key", "uk-h1", "body", "#晨跑打卡#今天五公里"));
        server.store.add("posts", Host.record("user_key", "uk-h1", "body", "#夜跑#十公里"));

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
        View follow = row(Host.findText(page(screen), "#晨跑打卡#")).findViewById(R.id.sbt_follow);
        Host.tap(follow);
        Host.tap(follow);
        // Two quick taps must still leave exactly one favorite.
        assertTrue(FriendTimelineJobTest.shows(5000, () -> server.store.list("topic_favorites").size() == 1));
        // The result is ignored; this only waits 500 ms so that a late second request would be
        // counted.
        FriendTimelineJobTest.shows(500, () -> false);
        assertEquals(1L, server.calls().stream().filter(c -> "POST".equals(c.method) && c.path.endsWith("/api/v1/topics/favorite")).count());
        // The favorite must point at the morning-run topic; both ids are compared as strings.
        assertEquals(String.valueOf(morning), server.store.list("topic_favorites").get(0).get("topic_id").toString());

        Host.tap(category(screen, "饮食"));
        assertTrue(FriendTimelineJobTest.shows(5000, () -> Host.findText(page(screen), "#低脂早餐#") != null));
        assertTrue(Host.findText(page(screen), "#晨跑打卡#") == null);

        Host.tap(category(screen, "我的关注"));
        // The 我的关注 category lists only followed topics: the morning run, not the night run.
        assertTrue(FriendTimelineJobTest.shows(5000, () -> Host.findText(page(screen), "#晨跑打卡#") != null));
        assertTrue(Host.findText(page(screen), "#夜跑#") == null);

        // The followed topic's page: the posts under it, not those of another topic.
        Host.tap(row(Host.findText(page(screen), "#晨跑打卡#")));
        Activity topic = Host.next(3000);
        assertTrue(String.valueOf(topic), topic instanceof TopicActivity);
        View posts = topic.getWindow().getDecorView();
        assertTrue(FriendTimelineJobTest.shows(5000, () -> Host.findText(posts, "#晨跑打卡#今天五公里") != null));
        assertTrue(Host.findText(posts, "#夜跑#十公里") == null);
        // The topic page asks for its posts by the bare title, without '#'.
        assertEquals("晨跑打卡", server.last("GET", "/api/v1/topics/posts").query.get("title"));
    }

    /** A channel (scheme channel/<slug>): its title and description, and its posts, the most commented first on 最热. */
    @Test
    public void channelShowsItsPosts() {
        BackendServer server = Host.server();
        FriendTimelineJobTest.logIn("uk-h2", "山茶");
        Object channel = server.store.add("channels", Host.record("slug", "run-club", "title", "跑步圈",
                "desc", "每天跑一点", "show_sort", true)).get("id");
        // The first post gets a comment below; the second is added later and so is newer.
        Object early = server.store.add("posts", Host.record("user_key", "uk-h2", "body", "第一次跑完十公里", "channel_id", channel)).get("id");
        server.store.add("posts", Host.record("user_key", "uk-h2", "body", "雨天在家跑步机", "channel_id", channel));
        server.store.add("posts", Host.record("user_key", "uk-h2", "body", "不在这个圈子的动态"));
        server.store.add("comments", Host.record("post_id", early, "body", "厉害", "user_key", "uk-h2"));

        AccountPreference.INSTANCE.setValue("is_agree_protocol", true);
        FragmentActivity from = Host.start(FragmentActivity.class, null);
        BooheeScheme.handleUrl(from, "boohee://channel/run-club");
        Activity screen = Host.next(3000);
        assertTrue(String.valueOf(screen), screen instanceof NewChannelTimelineActivity);
        View root = screen.getWindow().getDecorView();
        // The channel sorts by 最热: the commented post above the newer one.
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // Passes once both posts show and the commented post's row has a lower child index than
        // the newer one, meaning it is listed above.
        assertTrue(FriendTimelineJobTest.shows(5000, () -> Host.findText(root, "雨天在家跑步机") != null
                && Host.findText(root, "第一次跑完十公里") != null
                && list.indexOfChild(row(Host.findText(root, "第一次跑完十公里"))) < list.indexOfChild(row(Host.findText(root, "雨天在家跑步机")))));
        // The request for this channel's posts must carry sort_by=rank.
        assertEquals("rank", server.last("GET", "/api/v2/channels/run-club/posts").query.get("sort_by"));
        assertTrue(Host.findText(root, "跑步圈") != null);
        assertTrue(Host.findText(root, "每天跑一点") != null);
        assertTrue(Host.findText(root, "不在这个圈子的动态") == null);
    }

    /** The list row holding a view. */
    private static View row(View view) {
        while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        // The climb above stops at the first ancestor whose parent is a RecyclerView, which is the
        // list row.
        return view;
    }
}
