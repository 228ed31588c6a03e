/*
 * Walks the meal square from the home screen's second tab through filtering, opening a package,
 * sharing, saving it and copying it into the diary. Along the way it checks both the screens and
 * the requests the BackendServer records. Three packages are seeded in categories 1 to 3, so each
 * filter result can be named in advance. The helpers read the screen: page finds the square's
 * visible fragment, shown reads its grid as name-and-calories strings, text reads a detail view
 * while skipping anything inside a RecyclerView, and tapAt sends a raw touch to a wheel.
 */
package com.veldatia.one.app.home.ui.activity.diet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.veldatia.one.R;
import com.veldatia.one.app.home.ui.activity.main.MainActivity;
import com.veldatia.one.app.tools.DietJobs;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import backend.BackendServer;
import host.Host;

/**
 * Job 34: the meal square. From Discover's meal button the user filters the recommended packages by calories (a
 * range with no breakfast in it shows an empty grid), opens one, sees its nutrients worked out from its foods,
 * saves it as their own and copies it into today's lunch.
 */
@RunWith(RobolectricTestRunner.class)
public class DietPlazaJobTest {

    @BeforeClass
    public static void server() {
        Host.server();
    }

    @Test
    public void filtersOpensSavesAndCopiesAMealPack() {
        BackendServer server = DietJobs.launchSignedIn("tok-mp", "uk-mp");
        // A package's calories are the sum of its foods: 190 + 135 = 325 here, 133 + 20 = 153 for
        // the salad and 620 for the pasta, the figures the grid must show.
        server.store.add("meal_packs", Host.record("name", "燕麦牛奶早餐", "category", 1, "user_name", "小麦", "view_count", 80,
                "save_count", 3, "foods", Arrays.asList(
                        food("yanmai", "燕麦", 50, "克", 190, 6.8, 3.5, 33),
                        food("niunai", "牛奶", 1, "盒", 135, 7, 8, 10))));
        // A view_count of 25300 must show as 2.5万 on the detail screen, and opening the package
        // must raise it by one.
        server.store.add("meal_packs", Host.record("name", "鸡胸肉沙拉", "category", 2, "user_name", "阿绿", "view_count", 25300,
                "save_count", 12, "note", "少油少盐", "foods", Arrays.asList(
                        food("jixiong", "鸡胸肉", 100, "克", 133, 25, 4, 0),
                        food("shengcai", "生菜", 2, "份", 20, 1, 0, 4))));
        server.store.add("meal_packs", Host.record("name", "牛排意面", "category", 3, "user_name", "大厨", "view_count", 9,
                "save_count", 0, "foods", Arrays.asList(food("niupai", "牛排意面", 1, "份", 620, 30, 25, 60))));

        // Discover's meal button.
        MainActivity main = DietJobs.main();
        TabLayout tabs = main.findViewById(R.id.view_tabs);
        // The tab is tapped through the parent of its custom view; index 1 is the second tab.
        Host.tap((View) tabs.getTabAt(1).getCustomView().getParent());
        Host.idle(500);
        Host.tap(main.findViewById(R.id.fl_food_square));
        Activity square = Host.next(3000);
        assertTrue(String.valueOf(square), square instanceof DietPlazaActivity);
        assertEquals("饮食广场", ((TextView) Host.seen(square.findViewById(R.id.tv_title))).getText().toString());
        // All three packages are expected in seeded order, each as name and calories.
        assertTrue(Host.await(5000, () -> shown(square).equals(Arrays.asList("燕麦牛奶早餐 325", "鸡胸肉沙拉 153", "牛排意面 620"))));

        // Under 300 kcal: the salad alone; breakfast has nothing that light.
        filter(square, R.id.tv_less_than_300);
        assertEquals("少于300千卡", ((TextView) Host.seen(square.findViewById(R.id.tv_filter_name))).getText().toString());
        assertTrue(Host.await(5000, () -> shown(square).equals(Arrays.asList("鸡胸肉沙拉 153"))));
        TabLayout categories = square.findViewById(R.id.layout_tab);
        // The category strip is the TabLayout's first child, and child 1 is the category-1 tab.
        // Under the 300 filter it shows nothing, and the last filter request carries calorie_type
        // 2.
        Host.tap(((android.view.ViewGroup) categories.getChildAt(0)).getChildAt(1));
        assertTrue(Host.await(5000, () -> shown(square).isEmpty()));
        assertEquals("2", server.last("GET", "/api/v2/meal_packs/filter").str("calorie_type"));
        // Back to all calories with that category kept, so only the category-1 package remains;
        // tab 0 then shows all three.
        filter(square, R.id.tv_all);
        assertTrue(Host.await(5000, () -> shown(square).equals(Arrays.asList("燕麦牛奶早餐 325"))));
        Host.tap(((android.view.ViewGroup) categories.getChildAt(0)).getChildAt(0));
        assertTrue(Host.await(5000, () -> shown(square).size() == 3));

        DietJobs.tapText(page(square).getView(), "鸡胸肉沙拉");
        Activity detail = Host.next(3000);
        assertTrue(String.valueOf(detail), detail instanceof DietPackageDetailActivity);
        assertTrue(Host.await(5000, () -> Host.inReach(detail.findViewById(R.id.tv_diet_name)) && "鸡胸肉沙拉".contentEquals(((TextView) detail.findViewById(R.id.tv_diet_name)).getText())));
        // The 25300 views are shown as 2.5万 and the 12 saves as they are.
        assertEquals("2.5万 次浏览 · 12 次保存", text(detail, R.id.tv_browse_msg));
        assertEquals("153", text(detail, R.id.tv_calory_amount));
        // 26 g protein, 4 g fat, 4 g carbohydrate: 104 + 36 + 16 kcal.
        assertEquals("67%", text(detail, R.id.tv_protein_percent));
        assertEquals("26克", text(detail, R.id.tv_protein_amount));
        // The shares are taken of the 156 kcal from the macros, not of the 153 listed: 104/156
        // rounds to 67%, 36/156 to 23% and 16/156 to 10%. The protein amount is 25 + 1 = 26.
        assertEquals("23%", text(detail, R.id.tv_fat_percent));
        assertEquals("10%", text(detail, R.id.tv_carbohydrate_percent));
        assertEquals("少油少盐", text(detail, R.id.tv_note));
        // One food row for each seeded food.
        assertEquals(2, ((RecyclerView) detail.findViewById(R.id.rv_food_contain)).getAdapter().getItemCount());
        Map<String, Object> salad = server.store.find("meal_packs", "name", "鸡胸肉沙拉");
        // The store record is checked until view_count reaches 25301, one more than seeded, after
        // the detail has been opened.
        assertTrue(Host.await(3000, () -> "25301".equals(String.valueOf(salad.get("view_count")))));

        // Shared from the share icon: the picture stacks the meal's name, the page drawn whole and the QR code.
        org.robolectric.Shadows.shadowOf(Host.app()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE);
        Host.tap(detail.findViewById(R.id.iv_share));
        DietJobs.shareScreen();
        // The picture is the first child of fl_share_content. Its child 1, the page, must be
        // exactly as tall as ll_share, and its first three children must all have been laid out
        // with some height.
        android.view.ViewGroup picture = (android.view.ViewGroup) ((android.view.ViewGroup) detail.findViewById(R.id.fl_share_content)).getChildAt(0);
        assertEquals(detail.findViewById(R.id.ll_share).getHeight(), picture.getChildAt(1).getHeight());
        for (int i = 0; i < 3; i++) assertTrue(picture.getChildAt(i).getHeight() > 0);

        // Saving shows an AlertDialog with 保存成功, links the package to this user in my_meal_packs
        // and raises save_count from 12 to 13. The dialog is dismissed so that the later dialog
        // check sees the copy's dialog.
        Host.tap(detail.findViewById(R.id.fl_save));
        assertTrue(Host.await(5000, () -> ShadowDialog.getLatestDialog() instanceof AlertDialog));
        assertNotNull(Host.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "保存成功"));
        assertEquals(salad.get("id"), server.store.find("my_meal_packs", "user_key", "uk-mp").get("meal_pack_id"));
        assertEquals("13", String.valueOf(salad.get("save_count")));
        ShadowDialog.getLatestDialog().dismiss();

        // Copied into today's lunch, the second row of the meal wheel.
        Host.tap(detail.findViewById(R.id.fl_copy));
        Host.idle(300);
        DietJobs.later(100);
        // After the pauses, the picker is found by its fragment tag; its time-type wheel is then
        // touched on the 午餐 row.
        DialogFragment picker = (DialogFragment) ((FragmentActivity) detail).getSupportFragmentManager()
                .findFragmentByTag("CopyDietPackageDatePickFragment");
        View wheel = picker.getView().findViewById(R.id.wheel_time_type);
        View lunch = Host.findText(wheel, "午餐");
        // The touch lands on the row's vertical centre, top plus half the height: a row at top 60
        // and height 40 is touched at y = 80.
        tapAt(wheel, lunch.getTop() + lunch.getHeight() / 2f);
        Host.tap(picker.getView().findViewById(R.id.tv_save));
        assertTrue(Host.await(5000, () -> Host.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "复制成功") != null));
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        // The path is matched as a pattern because the package id in it comes from the store. The
        // copy must send today's date and time_type 2 for lunch.
        BackendServer.Call copy = server.last("POST", "/api/v2/meal_packs/\\d+/add_to_record");
        assertEquals(today, copy.str("date"));
        assertEquals("2", copy.str("time_type"));
        // Only this user's diary rows are kept; the calories come back as doubles, hence 133.0.
        List<String> eaten = new ArrayList<>();
        for (Map<String, Object> e : server.store.list("eatings")) {
            if ("uk-mp".equals(e.get("user_key"))) eaten.add(e.get("record_on") + " " + e.get("time_type") + " " + e.get("food_name") + " " + e.get("calory"));
        }
        assertEquals(Arrays.asList(today + " 2 鸡胸肉 133.0", today + " 2 生菜 20.0"), eaten);
    }

    private static Map<String, Object> food(String code, String name, double qty, String unit, double calorie, double protein,
                                            double fat, double carbohydrate) {
        // One food of a package; the package's calories are the plain sum of these calorie values.
        return Host.record("code", code, "name", name, "qty", qty, "unit", unit, "calorie", calorie, "protein", protein,
                "fat", fat, "carbohydrate", carbohydrate);
    }

    private static void filter(Activity square, int option) {
        // Pauses after each tap so the panel can open and the filtered grid can load before the
        // caller reads it.
        Host.tap(square.findViewById(R.id.ll_filter));
        Host.idle(700);
        Host.tap(square.findViewById(option));
        Host.idle(700);
    }

    /** The page of the square the user sees. */
    private static Fragment page(Activity square) {
        // Picks the first fragment that reports itself visible to the user and has a view. If none
        // does, the test fails with an AssertionError.
        for (Fragment f : ((FragmentActivity) square).getSupportFragmentManager().getFragments()) {
            if (f.getUserVisibleHint() && f.getView() != null) return f;
        }
        throw new AssertionError("no page shown");
    }

    /** The meals in the grid of the page shown, scrolled through: name and calories. */
    private static List<String> shown(Activity square) {
        // A row whose holder is still missing after scrolling ends the list early, so a grid that
        // is not yet bound compares unequal to the expected list. The grid is scrolled back to the
        // top afterwards so that later taps find the first rows.
        RecyclerView grid = page(square).getView().findViewById(R.id.recyclerView);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            grid.scrollToPosition(i);
            DietJobs.later(50);
            RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(i);
            if (holder == null) return out;
            View row = holder.itemView;
            out.add(((TextView) Host.seen(row.findViewById(R.id.tv_meal_name))).getText() + " " + ((TextView) Host.seen(row.findViewById(R.id.tv_meal_calory))).getText());
        }
        grid.scrollToPosition(0);
        DietJobs.later(50);
        return out;
    }

    /** The text of the screen's own view of that id (the food rows below reuse some ids). */
    private static String text(Activity a, int id) {
        return ((TextView) Host.seen(own(a.getWindow().getDecorView(), id))).getText().toString();
    }

    private static View own(View v, int id) {
        // Searches depth-first for the first view with this id, without entering any RecyclerView,
        // so a food row using the same id is never matched. It returns null when no such view
        // exists.
        if (v.getId() == id) return v;
        if (!(v instanceof android.view.ViewGroup) || v instanceof RecyclerView) return null;
        for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            View found = own(((android.view.ViewGroup) v).getChildAt(i), id);
            if (found != null) return found;
        }
        return null;
    }

    private static void tapAt(View view, float y) {
        // A down and an up at the same point, the up 50 ms later, sent straight to the view; x
        // stays at 10 and y chooses the row.
        long t = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, y, 0));
        Host.idle(0);
    }
}
