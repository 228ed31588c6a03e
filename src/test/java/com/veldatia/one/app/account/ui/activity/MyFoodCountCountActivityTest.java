/*
 * Checks the my-food counts and both favourites screens against seeded records. The first test
 * seeds two foods, favourites for two users, a custom food and a draft. It opens 我的食物 by route,
 * checks the three counts, opens the favourites and deletes one in edit mode, verifying both the
 * screen and the store. The second test seeds posts and articles, with favourites for two users,
 * and opens the favourites page through the app's scheme. There it unticks a post and removes an
 * article through its popup menu.
 */
package com.veldatia.one.app.account.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.veldatia.one.R;
import com.veldatia.one.app.discover.ui.fragment.FriendTimelineJobTest;
import com.veldatia.one.app.tools.DietJobs;
import com.veldatia.one.utils.BooheeScheme;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import backend.BackendServer;
import host.Host;

/**
 * Job 15, my foods: 我的食物 counts the user's uploads, custom foods and favourite foods (not another user's); a tap
 * on the favourites opens them, each with its calories, and one picked in edit mode is deleted. My favourite posts.
 */
@RunWith(RobolectricTestRunner.class)
public class MyFoodCountCountActivityTest {

    @BeforeClass
    public static void startServer() {
        // Starts the server once before the class's tests run.
        Host.server();
    }

    @Test
    public void countsMyFoodsAndListsTheFavourites() {
        // launchSignedIn signs "uk-mf" in and returns the server the test seeds.
        BackendServer server = DietJobs.launchSignedIn("tok-mf", "uk-mf");
        // Calories are per 100 g, so the favourites list must show 144 as "144千卡/100克".
        server.store.add("foods", Host.record("code", "jidan", "name", "鸡蛋", "calory", 144));
        server.store.add("foods", Host.record("code", "mifan", "name", "米饭", "calory", 116));
        server.store.add("favorite_foods", Host.record("user_key", "uk-mf", "code", "jidan"));
        server.store.add("favorite_foods", Host.record("user_key", "uk-mf", "code", "mifan"));
        // Another user's favourite of the same food, so the collect count must read 2 rather than
        // 3.
        server.store.add("favorite_foods", Host.record("user_key", "uk-other", "code", "mifan"));
        // One custom food and one draft for this user: each of the two other counts must read "1".
        server.store.add("custom_foods", Host.record("user_key", "uk-mf", "food_name", "燕麦拿铁"));
        server.store.add("food_drafts", Host.record("user_key", "uk-mf", "name", "自制酸奶"));

        Activity screen = Host.openRouteFromMain("/account/my_food", MyFoodCountCountActivity.class);
        // Waits for the collect count, which shows the counts have arrived; only two of the three
        // favourite records belong to "uk-mf".
        assertTrue(Host.await(5000, () -> "2".equals(text(screen, R.id.tv_collect_count))));
        assertEquals(Arrays.asList("1", "1"), Arrays.asList(text(screen, R.id.tv_upload_count), text(screen, R.id.tv_custom_food_count)));

        Host.tap(screen.findViewById(R.id.ll_collect));
        Activity favourites = Host.next(CollectionActivity.class, 3000);
        assertTrue(Host.await(5000, () -> Host.findText(favourites.getWindow().getDecorView(), "144千卡/100克") != null));
        assertTrue(Host.findText(favourites.getWindow().getDecorView(), "鸡蛋") != null);
        assertTrue(Host.findText(favourites.getWindow().getDecorView(), "116千卡/100克") != null);

        // 编辑: 鸡蛋 picked and deleted; 米饭 stays, on the screen and on the server.
        Host.menu(favourites, 1);
        // Tapping the name's parent picks the whole row in edit mode.
        Host.tap((View) Host.findText(favourites.getWindow().getDecorView(), "鸡蛋").getParent());
        Host.tap(favourites.findViewById(R.id.bt_delete));
        // The picked food must leave the list after the delete.
        assertTrue(Host.await(5000, () -> Host.findText(favourites.getWindow().getDecorView(), "鸡蛋") == null));
        assertTrue(Host.findText(favourites.getWindow().getDecorView(), "米饭") != null);
        // Only this user's records are counted, so the other user's favourite of 米饭 does not
        // change the expected 1.
        assertEquals(1, server.store.list("favorite_foods").stream().filter(f -> "uk-mf".equals(f.get("user_key"))).count());
    }

    private static String text(Activity screen, int id) {
        // id must name a TextView on the screen, or the cast fails.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** My favourites (scheme new_my_collection): the posts and articles I keep; each is given up from its row. */
    @Test
    public void favouritePostsShowAndOneIsGivenUp() {
        BackendServer server = Host.server();
        // The extra pair adds a cellphone_state of true to the signed-in user.
        Host.configuredAndSignedIn("tok-uk-fav1", "uk-fav1", "小麦", "cellphone_state", true);
        server.store.add("users", Host.record("user_key", "uk-fav2", "nick_name", "烘焙师"));
        Object kept = server.store.add("posts", Host.record("user_key", "uk-fav2", "body", "全麦面包的做法")).get("id");
        server.store.add("posts", Host.record("user_key", "uk-fav2", "body", "没有收藏的动态"));
        // The favourite's key joins the user key and the post id with "/"; only the first post is
        // favourited.
        server.store.add("post_favorites", Host.record("key", "uk-fav1/" + kept, "user_key", "uk-fav1", "post_id", kept));
        server.store.add("favorite_articles", Host.record("user_key", "uk-fav1", "title", "早餐怎么吃", "url", "http://www.api.test/a/1"));
        server.store.add("favorite_articles", Host.record("user_key", "uk-fav2", "title", "别人收藏的文章", "url", "http://www.api.test/a/2"));

        // A plain FragmentActivity serves as the context from which the scheme is handled.
        FragmentActivity from = Host.start(FragmentActivity.class, null);
        // The new_my_collection scheme must lead to MyFavoriteActivity.
        BooheeScheme.handleUrl(from, "boohee://new_my_collection");
        Activity screen = Host.next(3000);
        assertTrue(String.valueOf(screen), screen instanceof MyFavoriteActivity);
        View root = screen.getWindow().getDecorView();
        assertTrue(FriendTimelineJobTest.shows(5000, () -> Host.findText(root, "全麦面包的做法") != null));
        // The post that nobody favourited is absent.
        assertNull(Host.findText(root, "没有收藏的动态"));

        View row = Host.findText(root, "全麦面包的做法");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        CheckBox favor = row.findViewById(R.id.cb_favor);
        // The row's favour box starts ticked because the post is kept.
        assertTrue(favor.isChecked());
        // Tapping the favour area must untick the box and remove the only favourite record, which
        // leaves the store's list empty.
        Host.tap(row.findViewById(R.id.rl_favor));
        assertTrue(Host.await(5000, () -> !favor.isChecked()));
        assertTrue(server.store.list("post_favorites").isEmpty());

        // The articles kept: one is given up from its menu.
        ((android.support.design.widget.TabLayout) screen.findViewById(R.id.tab_layout)).getTabAt(1).select();
        assertTrue(Host.await(5000, () -> Host.findText(root, "早餐怎么吃") != null));
        assertNull(Host.findText(root, "别人收藏的文章"));
        View article = Host.findText(root, "早餐怎么吃");
        while (!(article.getParent() instanceof RecyclerView)) article = (View) article.getParent();
        Host.tap(article.findViewById(R.id.iv_more));
        // Robolectric's shadow records the latest popup menu that was created.
        android.widget.PopupMenu menu = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
        // The first item's listener is called directly, since the shadowed popup offers no item to
        // tap on screen.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(0));
        // Only uk-fav1's article is removed; uk-fav2's article stays in the store.
        assertTrue(Host.await(5000, () -> server.store.find("favorite_articles", "user_key", "uk-fav1") == null));
        assertTrue(Host.await(3000, () -> Host.findText(root, "早餐怎么吃") == null));
    }
}
