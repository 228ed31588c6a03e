/*
 * Checks the food ranking screen from a link naming a category the server has no ranking for. It
 * seeds three rankings in two categories, then sees the category list with two entries and the
 * food list empty. Tapping a category shows only its rankings, and tapping one opens the web page
 * for its id.
 */
package com.veldatia.one.app.tools.food.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.veldatia.one.R;
import com.veldatia.one.app.common.ui.activity.WebActivity;
import com.veldatia.one.app.tools.DietJobs;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import backend.BackendServer;
import host.Host;

/**
 * Job 28: food rankings. A link names a category the server doesn't rank: no foods until the user picks one; a
 * picked category shows its foods, and a food opens its ranking page.
 */
@RunWith(RobolectricTestRunner.class)
public class FoodRecommendListJobTest {

    @BeforeClass
    public static void server() {
        Host.server();
    }

    @Test
    public void categoriesShowTheirFoodsAndAFoodOpensItsPage() {
        // Signs in and returns the shared server, which the records below are added to.
        BackendServer server = DietJobs.launchSignedIn("tok-fr", "uk-fr");
        server.store.add("food_rankings", Host.record("category", "减肥", "title", "低卡蔬菜榜"));
        server.store.add("food_rankings", Host.record("category", "控糖", "title", "低GI主食榜"));
        // The returned record carries the id the server gave it, which appears in the page
        // address.
        Map<String, Object> fruit = server.store.add("food_rankings", Host.record("category", "控糖", "title", "低糖水果榜"));

        // No ranking is seeded for "增肌", so the food list below stays empty.
        Activity screen = DietJobs.follow("food_rank_category_v1/增肌");
        assertTrue(screen instanceof FoodRecommendListActivity);
        RecyclerView categories = screen.findViewById(R.id.rv_recommend_category);
        RecyclerView foods = screen.findViewById(R.id.rv_recommend_food);
        // Three records span two distinct categories, so the list has two entries.
        assertTrue(Host.await(5000, () -> categories.getAdapter() != null && categories.getAdapter().getItemCount() == 2));
        assertEquals(0, foods.getAdapter().getItemCount());

        Host.tap(row(categories, "控糖"));
        assertTrue(Host.await(3000, () -> Host.findText(foods, "低糖水果榜") != null));
        assertTrue(Host.findText(foods, "低GI主食榜") != null);
        // The "减肥" ranking is not shown, because the list is filtered by the tapped category.
        assertNull(Host.findText(foods, "低卡蔬菜榜"));

        Host.tap(row(foods, "低糖水果榜"));
        Activity page = Host.next(3000);
        assertTrue(page instanceof WebActivity);
        assertEquals("file:///android_asset/html/food_ranking_list.html?id=" + fruit.get("id") + "&favorite=false",
                page.getIntent().getStringExtra("url"));
    }

    /** The row (view_root) of the list item that shows the text given. */
    private static View row(RecyclerView list, String text) {
        // Idles briefly so the list binds its rows before the text is searched for.
        Host.idle(100);
        View shown = Host.findText(list, text);
        assertTrue(text, shown != null);
        View item = list.findContainingItemView(shown);
        // The tap goes to the item's view_root child rather than the item itself.
        return item.findViewById(R.id.view_root);
    }
}
