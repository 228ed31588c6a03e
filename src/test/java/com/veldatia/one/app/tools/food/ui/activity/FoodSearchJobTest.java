package com.veldatia.one.app.tools.food.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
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
 * Job 27: search food. Typing gives the quick matches, blank input brings back the history and suggestions, the
 * search key gives the full list, which can be sorted by a nutrient and opens a food's detail, where it is kept as a
 * favourite; a searched word joins the history.
 */
@RunWith(RobolectricTestRunner.class)
public class FoodSearchJobTest {

    @BeforeClass
    public static void server() {
        Host.server();
    }

    @Test
    public void searchesSortsAndRemembers() throws Exception {
        BackendServer server = DietJobs.launchSignedIn("tok-fs", "uk-fs");
        server.store.add("foods", Host.record("code", "pg", "name", "苹果", "calory", 53, "protein", 0.4));
        server.store.add("foods", Host.record("code", "pgg", "name", "苹果干", "calory", 277, "protein", 1.5));
        server.store.add("foods", Host.record("code", "qpg", "name", "青苹果", "calory", 45, "protein", 0.3));
        server.store.add("foods", Host.record("code", "xj", "name", "香蕉", "calory", 93, "protein", 1.4));
        server.store.add("food_sort_types", Host.record("name", "热量", "code", "calory", "unit", "千卡"));
        server.store.add("food_sort_types", Host.record("name", "蛋白质", "code", "protein", "unit", "克"));
        server.store.put("food_keywords", Arrays.asList("燕麦", "鸡胸肉"));

        FoodSearchActivity screen = (FoodSearchActivity) DietJobs.follow("food_search");
        View root = screen.getWindow().getDecorView();
        assertTrue(Host.await(5000, () -> Host.findText(root, "鸡胸肉") != null));
        EditText field = ((AppCompatActivity) screen).getSupportActionBar().getCustomView().findViewById(R.id.et_search);

        // Typing: after a pause, the quick matches.
        Host.type(field, "苹果");
        pause();
        assertTrue(Host.await(5000, () -> Host.findText(root, "苹果干") != null));
        assertNull(Host.findText(root, "香蕉"));
        assertEquals("苹果", server.last("GET", "/fb/v1/foods/fast_search").query.get("q"));

        // Only blanks: the results go, the suggestions come back.
        Host.type(field, "   ");
        pause();
        assertTrue(Host.await(5000, () -> screen.findViewById(R.id.fragment_container).getVisibility() == View.GONE));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_history_and_recommend).getVisibility());

        // The search key: the full list, page 1, unsorted.
        Host.type(field, "苹果");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(Host.await(5000, () -> server.last("GET", "/fb/v1/search") != null
                && "苹果".equals(server.last("GET", "/fb/v1/search").query.get("q"))));
        BackendServer.Call search = server.last("GET", "/fb/v1/search");
        assertEquals("1", search.query.get("page"));
        assertNull(search.query.get("order_by"));
        assertTrue(Host.await(5000, () -> Host.findText(root, "青苹果") != null));

        // Sort by calories, high to low.
        Host.tap(screen.findViewById(R.id.ll_calory_nutrition));
        Host.idle(600);
        View sort = screen.findViewById(R.id.food_sort_view);
        assertTrue(Host.await(3000, () -> Host.findText(sort, "热量") != null));
        Host.tap(Host.findText(sort, "热量"));
        Host.tap(sort.findViewById(R.id.tv_sort_desc));
        Host.tap(sort.findViewById(R.id.tv_confirm));
        assertTrue(Host.await(5000, () -> "desc".equals(server.last("GET", "/fb/v1/search").query.get("order_asc"))));
        assertEquals("calory", server.last("GET", "/fb/v1/search").query.get("order_by"));
        assertTrue(Host.await(5000, () -> Host.findText(root, "277") != null));

        // The top food's detail.
        View top = Host.findText(root, "苹果干");
        while (!(top.getParent() instanceof android.support.v7.widget.RecyclerView)) top = (View) top.getParent();
        Host.tap(top);
        android.app.Activity detail = Host.next(3000);
        assertTrue(String.valueOf(detail), detail instanceof FoodDetailV2Activity);
        assertTrue(Host.await(5000, () -> Host.findText(detail.getWindow().getDecorView(), "苹果干") != null));
        assertEquals("/fb/v1/foods/pgg", server.last("GET", "/fb/v1/foods/pgg").path);
        // Kept as a favourite: the button says so, and the server holds it.
        TextView favourite = detail.findViewById(R.id.view_favorite);
        Host.idle(800);
        Host.tap(favourite);
        assertTrue(Host.await(5000, () -> Host.inReach(favourite) && "已收藏".contentEquals(favourite.getText())));
        assertEquals("pgg", server.store.find("favorite_foods", "user_key", "uk-fs").get("code"));
        detail.finish();

        // The search key pressed while the quick matches are still on their way: the search's own list shows, not them.
        Host.type(field, "苹果干");
        pause();
        for (long end = System.currentTimeMillis() + 5000; !"苹果干".equals(server.last("GET", "/fb/v1/foods/fast_search").query.get("q"))
                && System.currentTimeMillis() < end; ) Thread.sleep(20);
        Thread.sleep(500);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(Host.await(5000, () -> Host.findText(root, "青苹果") == null));
        Host.idle(500);
        assertNotNull(Host.findText(root, "苹果干"));
        assertNull(Host.findText(root, "See more"));

        // The word searched is in the history when the field is cleared.
        Host.type(field, "");
        pause();
        assertTrue(Host.await(5000, () -> Host.findText(screen.findViewById(R.id.layout_history_data), "苹果") != null));
        Host.screenshot(screen, "diet-27-food-search");
    }

    /** The user stops typing for a moment (the screen waits 200 ms after the last key). */
    private static void pause() {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
    }
}
