/*
 * Seeds three users, two of them flagged recommended, and one post, and sets the preference that
 * makes the friends screen pop up. It then opens the friends tab of the Discover screen. It checks
 * that the tap starts DiscoverFriendActivity and clears the preference, and that only recommended
 * users other than the logged-in one are listed. It also checks that an empty post slot starts
 * nothing and that following sends one POST under the session token and stores one friendship.
 */
package com.veldatia.one.app.discover.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.belnofen.common_library.common.OnePreference;
import com.flyco.tablayout.SlidingTabLayout;
import com.veldatia.one.R;
import com.veldatia.one.app.discover.ui.fragment.FriendTimelineJobTest;
import com.veldatia.one.app.home.ui.activity.main.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import backend.BackendServer;
import host.Host;

import static host.Host.record;

/** Job 77: the friends timeline's first showing offers recommended users to follow (DiscoverFriendActivity). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class DiscoverFriendJobTest {

    @BeforeClass
    public static void server() {
        // Started once so the backend exists before any screen opens.
        Host.server();
    }

    /** The row of the recommended user shown under the name. */
    private static View row(View root, String name) {
        // Takes the found text view's direct parent as the row, so this depends on the name view
        // sitting directly in the row layout.
        return (View) Host.findText(root, name).getParent();
    }

    @Test
    public void firstVisitToFriendsOffersUsersToFollow() {
        BackendServer server = Host.server();
        // The assertion near the end expects the token tok-uk-df1 for this user key.
        FriendTimelineJobTest.logIn("uk-df1", "小满");
        Object runner = server.store.add("users", record("user_key", "uk-df2", "nick_name", "爱跑步的阿杰",
                "description", "马拉松爱好者", "recommended", true)).get("id");
        server.store.add("users", record("user_key", "uk-df3", "nick_name", "轻食小厨", "recommended", true));
        server.store.add("users", record("user_key", "uk-df4", "nick_name", "路人乙"));
        server.store.add("posts", record("user_key", "uk-df2", "body", "半马完赛"));
        // With the flag set, the friends tab opens the recommendation screen; the assertion after
        // the tap checks the flag is cleared, so this happens only on a first visit.
        OnePreference.setPopDiscoverFriendAct(true);

        MainActivity main = FriendTimelineJobTest.discover();
        SlidingTabLayout tabs = main.findViewById(R.id.tab_layout);
        // Title view 1 is the friends tab.
        Host.tap(tabs.getTitleView(1));
        Activity friends = Host.next(5000);
        assertTrue(String.valueOf(friends), friends instanceof DiscoverFriendActivity);
        assertFalse(OnePreference.isPopDiscoverFriendAct());

        View root = friends.getWindow().getDecorView();
        assertTrue(FriendTimelineJobTest.shows(5000, () -> Host.findText(root, "爱跑步的阿杰") != null));
        assertTrue(FriendTimelineJobTest.shows(2000, () -> Host.findText(root, "轻食小厨") != null));
        assertTrue(Host.findText(root, "马拉松爱好者") != null);
        // Only recommended users are offered: the unflagged user is absent, and so is the
        // logged-in user.
        assertNull(Host.findText(root, "路人乙"));
        assertNull(Host.findText(root, "小满"));

        // A tap on an empty post slot (the cook has posted nothing) opens nothing.
        Host.tap(row(root, "轻食小厨").findViewById(R.id.iv_hot1));
        Host.idle(300);
        assertNull(Shadows.shadowOf(friends).getNextStartedActivity());

        TextView follow = row(root, "爱跑步的阿杰").findViewById(R.id.tv_focus);
        assertEquals("关注", follow.getText().toString());
        Host.tap(follow);
        // Polls until the server has recorded a POST to friendships; server.last then gives that
        // call.
        assertTrue(Host.await(5000, () -> server.last("POST", "/api/v1/friendships") != null));
        assertEquals("tok-uk-df1", server.last("POST", "/api/v1/friendships").token());
        assertTrue(FriendTimelineJobTest.shows(3000,
                () -> "已关注".equals(((TextView) row(root, "爱跑步的阿杰").findViewById(R.id.tv_focus)).getText().toString())));
        assertEquals(1, server.store.list("friendships").stream().filter(f -> "uk-df1".equals(f.get("follower_key"))
                && "uk-df2".equals(f.get("following_key"))).count());
        // The user_id param is compared after ".0" is removed, so a value sent as 2.0 matches a
        // stored id printed as 2.
        assertEquals(String.valueOf(runner), String.valueOf(server.last("POST", "/api/v1/friendships").param("user_id")).replace(".0", ""));
    }
}
