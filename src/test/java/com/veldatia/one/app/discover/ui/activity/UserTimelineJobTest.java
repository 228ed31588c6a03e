/*
 * Drives the user-timeline screens under Robolectric against BackendServer. Each test seeds users
 * and posts in server.store, opens a scheme URL from a bare FragmentActivity, and checks what the
 * opened activity shows and what the server then holds or was asked. scrollTo moves the screen's
 * recyclerView in 300-pixel steps and polls through FriendTimelineJobTest.shows between steps. The
 * follow test ties the button's label and the fans count to friendship records. The own-timeline
 * test checks that the request carried the signed-in token and no user filter, then pins a post
 * through its row menu.
 */
package com.veldatia.one.app.discover.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.veldatia.core.database.AccountPreference;
import com.veldatia.one.R;
import com.veldatia.one.app.discover.ui.fragment.FriendTimelineJobTest;
import com.veldatia.one.utils.BooheeScheme;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.BackendServer;
import host.Host;

/** Job 74: a user's timeline, opened by the scheme user_timeline/<user id>: their posts, counts, and following them; my own timeline. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class UserTimelineJobTest {

    @BeforeClass
    public static void server() {
        // Runs once per class; each test calls Host.server() again to get the server it seeds.
        Host.server();
    }

    /** A user's swipes up the list until the text shows; false if it never does. */
    static boolean scrollTo(Activity screen, String text) {
        android.support.v7.widget.RecyclerView list = screen.findViewById(R.id.recyclerView);
        View root = screen.getWindow().getDecorView();
        // Twelve rounds at most: each waits up to 300 ms for the text, then scrolls 300 px, so
        // offsets 0 to 3300 px are checked. A list already at its end does not move, so the
        // remaining rounds only wait.
        for (int i = 0; i < 12; i++) {
            if (FriendTimelineJobTest.shows(300, () -> Host.findText(root, text) != null)) return true;
            list.scrollBy(0, 300);
        }
        return false;
    }

    @Test
    public void showsAUsersPostsAndFollowsThem() {
        BackendServer server = Host.server();
        // uk-u1 is the signed-in account; the friendship checks below expect it as follower_key.
        FriendTimelineJobTest.logIn("uk-u1", "松果");
        AccountPreference.INSTANCE.setValue("is_agree_protocol", true);
        // The URL carries the id the store gives this user record, not its user_key.
        Object id = server.store.add("users", Host.record("user_key", "uk-u2", "nick_name", "瑜伽老师小林",
                "description", "每天一小时")).get("id");
        server.store.add("posts", Host.record("user_key", "uk-u2", "body", "拜日式十二个动作"));
        // This post belongs to the signed-in user, not uk-u2, so it must not count toward the post
        // count of 2 checked below.
        server.store.add("posts", Host.record("user_key", "uk-u1", "body", "别人的动态不在这里"));
        server.store.add("posts", Host.record("user_key", "uk-u2", "body", "睡前的拉伸"));

        // This bare activity only serves as the context that handleUrl starts the timeline from.
        FragmentActivity from = Host.start(FragmentActivity.class, null);
        BooheeScheme.handleUrl(from, "boohee://user_timeline/" + id);
        Activity screen = Host.next(3000);
        // On failure the message is the screen's toString, naming whatever opened instead.
        assertTrue(String.valueOf(screen), screen instanceof UserTimelineActivity);
        View root = screen.getWindow().getDecorView();
        TextView follow = screen.findViewById(R.id.tv_follow);
        // The count asserts that follow do not wait, so they rely on the load that filled the
        // username having filled them too.
        assertTrue(FriendTimelineJobTest.shows(5000, () -> "瑜伽老师小林".contentEquals(((TextView) screen.findViewById(R.id.tv_username)).getText())));
        assertEquals("2", ((TextView) screen.findViewById(R.id.tv_post_count)).getText().toString());
        // No friendship exists yet, so the fans count is 0 and the button shows the follow label.
        assertEquals("0", ((TextView) screen.findViewById(R.id.tv_fans_count)).getText().toString());
        assertEquals(screen.getString(R.string.user_timeline_follow), follow.getText().toString());
        // The newer post is searched first: scrollTo never scrolls back, so the next search passes
        // only if the older post sits at or below this point.
        assertTrue(scrollTo(screen, "睡前的拉伸"));
        assertTrue(scrollTo(screen, "拜日式十二个动作"));

        // Back to the top (a fling down), following, then a second tap: no longer following.
        ((android.support.v7.widget.RecyclerView) screen.findViewById(R.id.recyclerView)).scrollToPosition(0);
        // The fans count lives in the list's top row, so this waits for it to be laid out again
        // after the jump to position 0.
        assertTrue(FriendTimelineJobTest.shows(3000, () -> screen.findViewById(R.id.tv_fans_count) != null));
        Host.tap(follow);
        assertTrue(Host.await(5000, () -> screen.getString(R.string.user_timeline_followed).contentEquals(follow.getText())));
        // One follow moves the count from 0 to 1, and exactly one uk-u1 to uk-u2 record must
        // exist.
        assertEquals("1", ((TextView) screen.findViewById(R.id.tv_fans_count)).getText().toString());
        assertEquals(1, server.store.list("friendships").stream()
                .filter(f -> "uk-u1".equals(f.get("follower_key")) && "uk-u2".equals(f.get("following_key"))).count());
        // A second tap on the same view unfollows: the label reverts and the record is gone.
        Host.tap(follow);
        assertTrue(Host.await(5000, () -> screen.getString(R.string.user_timeline_follow).contentEquals(follow.getText())));
        assertFalse(server.store.list("friendships").stream()
                .anyMatch(f -> "uk-u1".equals(f.get("follower_key")) && "uk-u2".equals(f.get("following_key"))));
    }

    /** My timeline (scheme user_timeline_me): asked for with no user, it holds the signed-in user's posts. */
    @Test
    public void myTimelineShowsMyPosts() {
        BackendServer server = Host.server();
        Host.freshRouter();
        FriendTimelineJobTest.logIn("uk-u3", "松果妈妈");
        AccountPreference.INSTANCE.setValue("is_agree_protocol", true);
        // uk-u4 and its post exist only to show that the own timeline filters by author.
        server.store.add("users", Host.record("user_key", "uk-u4", "nick_name", "邻居"));
        server.store.add("posts", Host.record("user_key", "uk-u3", "body", "今天称重少了半斤"));
        server.store.add("posts", Host.record("user_key", "uk-u4", "body", "邻居的动态"));

        FragmentActivity from = Host.start(FragmentActivity.class, null);
        // This URL names no user, so the screen must take the user from the signed-in account.
        BooheeScheme.handleUrl(from, "boohee://user_timeline_me");
        Activity screen = Host.next(3000);
        assertTrue(String.valueOf(screen), screen instanceof MyTimelineActivity);
        // tv_post_count may be absent until the top row lays out, hence the null check; 1 is
        // uk-u3's single post.
        assertTrue(FriendTimelineJobTest.shows(5000, () -> screen.findViewById(R.id.tv_post_count) != null
                && "1".contentEquals(((TextView) screen.findViewById(R.id.tv_post_count)).getText())));
        assertTrue(scrollTo(screen, "今天称重少了半斤"));
        // An absent text costs all twelve rounds, about 3.6 s of waiting.
        assertFalse(scrollTo(screen, "邻居的动态"));
        // server.last gives the latest GET on the path. Its token and query show that the user was
        // named only through the session token.
        BackendServer.Call asked = server.last("GET", "/api/v1/user_timeline");
        assertEquals("tok-uk-u3", asked.token());
        assertFalse(asked.query.containsKey("user_id") || asked.query.containsKey("nickname"));

        // The user pins the post from its menu.
        View row = Host.findText(screen.getWindow().getDecorView(), "今天称重少了半斤");
        while (!(row.getParent() instanceof android.support.v7.widget.RecyclerView)) row = (View) row.getParent();
        // img_menu is looked up inside the row found by climbing from the text to the
        // RecyclerView's direct child.
        Host.tap(row.findViewById(R.id.img_menu));
        // The menu is a PopupWindow, outside the activity's view tree, so it is reached through
        // Robolectric's shadow of the application.
        android.widget.PopupWindow menu = org.robolectric.Shadows.shadowOf(Host.app()).getLatestPopupWindow();
        assertTrue(FriendTimelineJobTest.shows(1000, () -> Host.findText(menu.getContentView(), "置顶") != null));
        Host.tap(Host.findText(menu.getContentView(), "置顶"));
        // Pinning is checked on the server record. Boolean.TRUE.equals treats a missing top field
        // as not pinned.
        assertTrue(Host.await(5000, () -> Boolean.TRUE.equals(server.store.find("posts", "body", "今天称重少了半斤").get("top"))));
    }
}
