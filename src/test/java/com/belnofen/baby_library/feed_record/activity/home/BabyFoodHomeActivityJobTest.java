package com.belnofen.baby_library.feed_record.activity.home;

import static com.belnofen.baby_library.feed_record.activity.BabyRecordDiaperJobTest.logInWithBaby;
import static com.belnofen.baby_library.feed_record.activity.BabyRecordDiaperJobTest.pause;
import static com.belnofen.baby_library.feed_record.activity.BabyRecordDiaperJobTest.within;
import static host.Host.record;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.belnofen.baby_library.R;
import com.belnofen.baby_library.feed_record.SearchBabyFoodActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.BackendServer;
import host.Host;

/**
 * Job 63: complementary food. A parent opens the baby's food calendar, searches "米", picks millet porridge, takes it
 * off again and taps done with nothing picked (refused), then picks it once more (liked) and, searched next, pumpkin
 * purée: the record reaches the stand-in and the day's list; a later search shows millet porridge as liked, and the
 * statistics count the day's meals.
 */
@RunWith(RobolectricTestRunner.class)
public class BabyFoodHomeActivityJobTest {

    @BeforeClass
    public static void server() {
        Host.server();
    }

    /** The search result row showing the food named, or null. */
    private static View row(Activity search, String name) {
        RecyclerView list = search.findViewById(R.id.recyclerView);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Host.findText(list.getChildAt(i), name) != null) return list.getChildAt(i);
        }
        return null;
    }

    private static DialogFragment dialog(FragmentActivity screen, String tag) {
        assertTrue(within(3000, () -> screen.getSupportFragmentManager().findFragmentByTag(tag) != null));
        DialogFragment d = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(tag);
        assertTrue(within(3000, () -> d.getView() != null));
        pause(200);
        return d;
    }

    /** Taps a food in the results and confirms the add dialog, liking the food first if asked. */
    private static void add(FragmentActivity search, String name, boolean like) {
        pause(700);
        Host.tap(row(search, name));
        DialogFragment add = dialog(search, "BabyFoodAddDialog");
        if (like) Host.tap(add.getView().findViewById(R.id.rb_feedback_like));
        Host.tap(add.getView().findViewById(R.id.tv_baby_food_dialog_confirm));
        assertTrue(within(3000, () -> search.getSupportFragmentManager().findFragmentByTag("BabyFoodAddDialog") == null));
    }

    /** The user leaves the screen: it finishes and the system destroys it. */
    private static void leave(Activity screen) {
        screen.finish();
        android.app.Instrumentation system = new android.app.Instrumentation();
        system.callActivityOnPause(screen);
        system.callActivityOnStop(screen);
        system.callActivityOnDestroy(screen);
    }

    private static List<Map<?, ?>> foods(BackendServer server) {
        List<Map<?, ?>> out = new ArrayList<>();
        for (Map<String, Object> r : server.store.list("baby_records")) {
            if (!"complementary_food".equals(r.get("tool"))) continue;
            for (Object f : (List<?>) r.get("food_name_list")) out.add((Map<?, ?>) f);
        }
        return out;
    }

    @Test
    public void recordsTwoFoodsOneLiked() {
        BackendServer server = Host.server();
        logInWithBaby("tok-food", "uk-food", "role-mimi", "咪咪", "female", "2025-12-01");
        server.store.add("baby_foods", record("food_id", 11, "name", "米粉", "code", "mifen"));
        server.store.add("baby_foods", record("food_id", 12, "name", "小米粥", "code", "xiaomizhou"));
        server.store.add("baby_foods", record("food_id", 13, "name", "南瓜泥", "code", "nanguani"));

        FragmentActivity from = Host.start(FragmentActivity.class, null);
        ARouter.getInstance().build("/baby/baby_food").navigation(from);
        Activity home = Host.next(3000);
        assertTrue(String.valueOf(home), home instanceof BabyFoodHomeActivity);
        View add = home.findViewById(R.id.tv_record);
        assertEquals("记录辅食", ((TextView) add).getText().toString());
        Host.tap(add);
        Activity next = Host.next(3000);
        assertTrue(String.valueOf(next), next instanceof SearchBabyFoodActivity);
        FragmentActivity search = (FragmentActivity) next;

        // "米" finds rice flour and millet porridge, not pumpkin.
        Host.type((EditText) search.findViewById(R.id.et_search), "米");
        assertTrue(within(5000, () -> row(search, "米粉") != null && row(search, "小米粥") != null));
        assertNull(row(search, "南瓜泥"));
        add(search, "小米粥", false);
        assertEquals("完成", ((TextView) search.findViewById(R.id.tv_search_cancel)).getText().toString());

        // Taken off again: done with nothing picked is refused.
        pause(700);
        Host.tap(row(search, "小米粥"));
        DialogFragment modify = dialog(search, "BabyFoodModifyDialog");
        Host.tap(modify.getView().findViewById(R.id.tv_delete_baby_food));
        AlertDialog sure = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定要删除吗", Host.findText(sure.getWindow().getDecorView(), "确定要删除吗").getText().toString());
        Host.tap(sure.getButton(AlertDialog.BUTTON_POSITIVE));
        pause(300);
        Host.tap(search.findViewById(R.id.tv_search_cancel));
        assertEquals("请选择辅食", ShadowToast.getTextOfLatestToast());
        assertNull(server.last("POST", "/api/v1/complementary_food/batch_save"));

        // The food taken off is unmarked: a tap picks it again.
        add(search, "小米粥", true);
        Host.type((EditText) search.findViewById(R.id.et_search), "南瓜");
        assertTrue(within(5000, () -> row(search, "南瓜泥") != null));
        add(search, "南瓜泥", false);
        pause(700);
        Host.tap(search.findViewById(R.id.tv_search_cancel));
        assertTrue(within(5000, () -> foods(server).size() == 2));
        // By food id: the foods can come in two records, in either order, when the minute turned between the picks.
        List<Map<?, ?>> saved = foods(server);
        saved.sort(java.util.Comparator.comparing(food -> String.valueOf(food.get("food_id"))));
        assertEquals("小米粥", saved.get(0).get("name"));
        assertEquals(12.0, saved.get(0).get("food_id"));
        assertEquals("like", saved.get(0).get("feedback"));
        assertEquals("南瓜泥", saved.get(1).get("name"));
        assertEquals("normal", saved.get(1).get("feedback"));
        assertEquals("role-mimi", server.store.list("baby_records").get(0).get("role_token"));
        assertTrue(within(3000, search::isFinishing));

        // The day's list shows what was eaten (one row, or two if the minute turned between the picks).
        View list = home.findViewById(R.id.rv_record_history);
        assertTrue(within(5000, () -> Host.findText(list, "小米粥、南瓜泥") != null
                || Host.findText(list, "小米粥") != null && Host.findText(list, "南瓜泥") != null));

        // Searched again, millet porridge carries the baby's liking.
        pause(700);
        Host.tap(add);
        FragmentActivity again = (FragmentActivity) Host.next(3000);
        Host.type((EditText) again.findViewById(R.id.et_search), "小米粥");
        assertTrue(within(5000, () -> row(again, "小米粥") != null));
        assertEquals(View.VISIBLE, row(again, "小米粥").findViewById(R.id.tv_food_like).getVisibility());
        assertNotNull(server.last("GET", "/api/v1/baby_food/search_simple"));

        // "See more" searches in full, and the term is kept in the search history when the screen is left.
        Host.tap(row(again, again.getString(R.string.label_see_more)).findViewById(R.id.tv_see_more));
        assertTrue(within(5000, () -> server.last("GET", "/api/v1/baby_food/search_all") != null));
        leave(again);

        // The day's record opened for editing and left again: a new search still offers that term.
        pause(700);
        Host.tap(((ViewGroup) list).getChildAt(0));
        Activity edit = Host.next(3000);
        assertTrue(String.valueOf(edit), edit instanceof SearchBabyFoodActivity);
        TextView done = edit.findViewById(R.id.tv_search_cancel);
        assertTrue(within(5000, () -> "完成".contentEquals(done.getText())));
        leave(edit);
        pause(700);
        Host.tap(add);
        Activity fresh = Host.next(3000);
        assertNotNull("search history", Host.findText(fresh.findViewById(R.id.baby_food_history), "小米粥"));
        leave(fresh);

        // The statistics count today's meals of complementary food.
        pause(700);
        Host.tap(((ViewGroup) ((ViewGroup) home.findViewById(R.id.baby_milk_tab_layout)).getChildAt(0)).getChildAt(1));
        FragmentManager fm = ((FragmentActivity) home).getSupportFragmentManager();
        assertTrue(within(5000, () -> fm.findFragmentByTag("TAG1") != null && fm.findFragmentByTag("TAG1").getView() != null));
        View food = fm.findFragmentByTag("TAG1").getView().findViewById(R.id.histogram_food);
        String meals = String.valueOf(server.store.list("baby_records").size());
        assertTrue(within(5000, () -> Host.findText(food, LocalDate.now().toString().substring(5)) != null && Host.findText(food, meals) != null));
        assertEquals("role-mimi", server.last("GET", "/api/v1/complementary_food/statistic").query.get("role_token"));
    }
}
