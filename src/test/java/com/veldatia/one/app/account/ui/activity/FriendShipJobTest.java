package com.veldatia.one.app.account.ui.activity;

import static host.Host.record;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.veldatia.one.R;
import com.veldatia.one.app.home.ui.activity.main.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import backend.BackendServer;
import host.Host;

/**
 * Job 16: followers and followings. The user opens the fans list (the route the timeline header opens), follows one
 * fan back, and finds that fan among the people followed; someone who does not follow the user is not among the fans.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendShipJobTest {

    @BeforeClass
    public static void server() {
        Host.server();
    }

    @Test
    public void followsAFanBack() {
        BackendServer server = Host.server();
        Mine.login("tok-fs", "uk-fs", "我自己");
        server.store.add("users", record("user_key", "uk-red", "nickname", "小红"));
        server.store.add("users", record("user_key", "uk-ming", "nickname", "小明"));
        server.store.add("users", record("user_key", "uk-far", "nickname", "路人"));
        server.store.add("friendships", record("follower_key", "uk-red", "following_key", "uk-fs"));
        server.store.add("friendships", record("follower_key", "uk-ming", "following_key", "uk-fs"));
        server.store.add("friendships", record("follower_key", "uk-fs", "following_key", "uk-red"));

        // The fans count of my timeline opens the route /account/friend_ship with type 1 (AccountRouter).
        MainActivity main = Mine.open();
        ARouter.getInstance().build("/account/friend_ship").withInt("type", FriendShipActivity.TYPE_FOLLOWER).navigation(main);
        Activity fans = Host.next(3000);
        assertTrue(fans instanceof FriendShipActivity);
        View root = fans.getWindow().getDecorView();
        assertTrue(Host.await(5000, () -> Host.findText(root, "小红") != null));
        assertNull(Mine.scrollTo(fans, "路人"));
        TextView ming = Mine.scrollTo(fans, "小明");
        assertNotNull(Mine.texts(root), ming);
        // A fan's row holds the fan and no views of other screens: less than half the page high.
        assertTrue(row(ming).getHeight() + " of " + root.getHeight(), row(ming).getHeight() > 0 && row(ming).getHeight() < root.getHeight() / 2);

        // Follow 小明 back with the button of his row.
        Host.tap(row(ming).findViewById(R.id.iv_following));
        assertTrue(Host.await(5000, () -> server.store.list("friendships").size() == 4));
        Map<String, Object> made = server.store.list("friendships").get(3);
        assertEquals("uk-fs", made.get("follower_key"));
        assertEquals("uk-ming", made.get("following_key"));

        // The people I follow: both now.
        ARouter.getInstance().build("/account/friend_ship").withInt("type", FriendShipActivity.TYPE_FOLLOWING).navigation(main);
        Activity following = Host.next(3000);
        View root2 = following.getWindow().getDecorView();
        assertTrue(Host.await(5000, () -> Host.findText(root2, "小红") != null));
        assertNotNull(Mine.scrollTo(following, "小明"));
    }

    /** The list row a view is in. */
    private static View row(View inRow) {
        View v = inRow;
        while (!(v.getParent() instanceof android.support.v7.widget.RecyclerView)) v = (View) v.getParent();
        return v;
    }
}
