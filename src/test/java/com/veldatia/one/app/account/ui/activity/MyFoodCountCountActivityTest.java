package com.veldatia.one.app.account.ui.activity;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import com.veldatia.core.database.AccountPreference;
import com.veldatia.one.MyApplication;
import com.veldatia.one.R;
import com.veldatia.one.app.discover.ui.fragment.FriendTimelineJobTest;
import com.veldatia.one.app.launch.manager.BHAppConfig;
import com.veldatia.one.utils.BooheeScheme;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import host.Host;

/**
 * A synthetic-view Kotlin screen: its views come from kotlinx.android.synthetic over act_my_food_count, and a
 * tap on the collection row reaches its listener, which opens the collection screen. Job 15's favourite posts.
 */
@RunWith(RobolectricTestRunner.class)
public class MyFoodCountCountActivityTest {

    @BeforeClass
    public static void startServer() {
        Host.server();
    }

    @Before
    public void startAsTheAppDoes() {
        // LaunchManager's first step (LaunchManager itself is not in the build yet): AppBuild gets the application.
        BHAppConfig.INSTANCE.onCreate((MyApplication) Host.app());
    }

    @Test
    public void aTapOnCollectionsGoesThroughTheSyntheticView() {
        Activity screen = Host.start(MyFoodCountCountActivity.class, new Intent(Host.app(), MyFoodCountCountActivity.class));
        Host.tap(screen.findViewById(R.id.ll_collect));
        assertTrue(Host.next(3000) instanceof CollectionActivity);
    }

    /** My favourites (scheme new_my_collection): the posts I keep; a tap on a post's 收藏 gives it up. */
    @Test
    public void favouritePostsShowAndOneIsGivenUp() {
        BackendServer server = Host.server();
        Host.freshRouter();
        FriendTimelineJobTest.logIn("uk-fav1", "小麦");
        AccountPreference.INSTANCE.setValue("is_agree_protocol", true);
        server.store.add("users", Host.record("user_key", "uk-fav2", "nick_name", "烘焙师"));
        Object kept = server.store.add("posts", Host.record("user_key", "uk-fav2", "body", "全麦面包的做法")).get("id");
        server.store.add("posts", Host.record("user_key", "uk-fav2", "body", "没有收藏的动态"));
        server.store.add("post_favorites", Host.record("key", "uk-fav1/" + kept, "user_key", "uk-fav1", "post_id", kept));

        FragmentActivity from = Host.start(FragmentActivity.class, null);
        BooheeScheme.handleUrl(from, "boohee://new_my_collection");
        Activity screen = Host.next(3000);
        assertTrue(String.valueOf(screen), screen instanceof MyFavoriteActivity);
        View root = screen.getWindow().getDecorView();
        assertTrue(FriendTimelineJobTest.shows(5000, () -> Host.findText(root, "全麦面包的做法") != null));
        assertNull(Host.findText(root, "没有收藏的动态"));

        View row = Host.findText(root, "全麦面包的做法");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        CheckBox favor = row.findViewById(R.id.cb_favor);
        assertTrue(favor.isChecked());
        Host.tap(row.findViewById(R.id.rl_favor));
        assertTrue(Host.await(5000, () -> !favor.isChecked()));
        assertTrue(server.store.list("post_favorites").isEmpty());
    }
}
