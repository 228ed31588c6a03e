package com.veldatia.one.app.account.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.veldatia.one.R;
import com.veldatia.one.app.tools.DietJobs;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import backend.BackendServer;
import host.Host;

/**
 * Job 15, my foods: 我的食物 counts the user's uploads, custom foods and favourite foods (not another user's); a tap
 * on the favourites opens them, each with its calories.
 */
@RunWith(RobolectricTestRunner.class)
public class MyFoodCountCountActivityTest {

    @BeforeClass
    public static void startServer() {
        Host.server();
    }

    @Test
    public void countsMyFoodsAndListsTheFavourites() {
        BackendServer server = DietJobs.launchSignedIn("tok-mf", "uk-mf");
        server.store.add("foods", Host.record("code", "jidan", "name", "鸡蛋", "calory", 144));
        server.store.add("foods", Host.record("code", "mifan", "name", "米饭", "calory", 116));
        server.store.add("favorite_foods", Host.record("user_key", "uk-mf", "code", "jidan"));
        server.store.add("favorite_foods", Host.record("user_key", "uk-mf", "code", "mifan"));
        server.store.add("favorite_foods", Host.record("user_key", "uk-other", "code", "mifan"));
        server.store.add("custom_foods", Host.record("user_key", "uk-mf", "food_name", "燕麦拿铁"));
        server.store.add("food_drafts", Host.record("user_key", "uk-mf", "name", "自制酸奶"));

        Activity screen = Host.openRouteFromMain("/account/my_food", MyFoodCountCountActivity.class);
        assertTrue(Host.await(5000, () -> "2".equals(text(screen, R.id.tv_collect_count))));
        assertEquals(Arrays.asList("1", "1"), Arrays.asList(text(screen, R.id.tv_upload_count), text(screen, R.id.tv_custom_food_count)));

        Host.tap(screen.findViewById(R.id.ll_collect));
        Activity favourites = Host.next(CollectionActivity.class, 3000);
        assertTrue(Host.await(5000, () -> Host.findText(favourites.getWindow().getDecorView(), "144千卡/100克") != null));
        assertTrue(Host.findText(favourites.getWindow().getDecorView(), "鸡蛋") != null);
        assertTrue(Host.findText(favourites.getWindow().getDecorView(), "116千卡/100克") != null);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
