/*
 * Drives the custom-food flow for a signed-in user against the BackendServer store. It seeds two
 * library foods, one eating from yesterday and one favourite, then checks the meal screen's tabs.
 * It calls make twice to create two foods through the form and checks each in the list and in the
 * store. The newer food is opened and recorded into lunch, and the older one is deleted through
 * its confirmation dialog. The assertions read custom_foods in creation order, so index 0 is the
 * latte and index 1 the salad.
 */
package com.veldatia.one.app.tools.dietsport.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.veldatia.one.R;
import com.veldatia.one.app.home.ui.activity.AddCustomFoodActivity;
import com.veldatia.one.app.tools.DietJobs;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import backend.BackendServer;
import host.Host;

/**
 * Job 30: custom foods. A meal's tabs list the foods the user records often and the favourites; from its "自定义" tab
 * the user makes two foods of their own (a form without a name is refused), sees them listed, opens one's card,
 * records it in the meal and deletes the other.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomFoodJobTest {

    @BeforeClass
    public static void server() {
        Host.server();
    }

    @Test
    public void makesTwoFoodsRecordsOneAndDeletesTheOther() {
        BackendServer server = DietJobs.launchSignedIn("tok-cf", "uk-cf");
        server.store.add("foods", Host.record("code", "jidan", "name", "鸡蛋", "calory", 144));
        server.store.add("foods", Host.record("code", "mifan", "name", "米饭", "calory", 116));
        // The egg eaten yesterday and the rice marked favourite are the rows that the two tabs are
        // expected to show below.
        server.store.add("eatings", Host.record("user_key", "uk-cf", "record_on", LocalDate.now().minusDays(1).toString(),
                "code", "jidan", "food_name", "鸡蛋", "calory", 72, "time_type", 1));
        server.store.add("favorite_foods", Host.record("user_key", "uk-cf", "code", "mifan"));
        Activity diary = DietJobs.follow("diet_record");
        Host.idle(1000);
        // The lunch button opens the meal screen, so the eating recorded later must carry
        // time_type 2.
        Host.tap(diary.findViewById(R.id.ll_nav_lunch));
        Activity meal = Host.next(3000);
        // The foods the user records often and the favourites have their tabs.
        View list = meal.findViewById(R.id.view_pager);
        assertTrue(Host.await(5000, () -> Host.findText(list, "鸡蛋") != null));
        Host.tap(Host.findText(meal.findViewById(R.id.sliding_tab), "收藏"));
        assertTrue(Host.await(5000, () -> Host.findText(list, "米饭") != null));
        Host.tap(Host.findText(meal.findViewById(R.id.sliding_tab), "自定义"));
        Host.idle(500);

        make(meal, "燕麦拿铁", "1", "杯", "180");
        assertTrue(Host.await(5000, () -> Host.findText(list, "燕麦拿铁") != null));
        make(meal, "自制沙拉", "200", "克", "95");
        assertTrue(Host.await(5000, () -> Host.findText(list, "自制沙拉") != null));
        // The salad was made with amount 200 and unit 克, so its row carries a per-amount suffix
        // built from those two fields rather than from the default of the food.
        assertTrue(Host.findText(list, " 千卡/200克") != null);
        List<Map<String, Object>> made = server.store.list("custom_foods");
        // Only the two foods made here are in the store, and the first one made (the latte, unit
        // 杯) belongs to the signed-in user key.
        assertEquals(2, made.size());
        assertEquals("uk-cf", made.get(0).get("user_key"));
        assertEquals("杯", made.get(0).get("unit_name"));

        // The salad (newest first): its card, then into lunch.
        View row = (View) Host.findText(list, "自制沙拉").getParent();
        while (!(row.getParent() instanceof android.support.v7.widget.RecyclerView)) row = (View) row.getParent();
        // The loop above climbs from the name's TextView to the direct child of the RecyclerView,
        // so the tap lands on the item view itself.
        Host.tap(row);
        // Tapping the row shows a dialog fragment tagged addCustomDietFragment, and its decor view
        // is the root for the sheet's buttons used below.
        DialogFragment dialog = (DialogFragment) ((FragmentActivity) meal).getSupportFragmentManager().findFragmentByTag("addCustomDietFragment");
        View sheet = dialog.getDialog().getWindow().getDecorView();
        DietJobs.later(600);
        Host.tap(sheet.findViewById(R.id.ll_diet_info));
        Activity card = Host.next(3000);
        assertTrue(String.valueOf(card), card instanceof CustomFoodActivity);
        assertEquals("自制沙拉", ((TextView) Host.seen(card.findViewById(R.id.tv_food_name))).getText().toString());
        // The card shows the calory typed in make (95), with a space before the unit.
        assertEquals("95 千卡", ((TextView) Host.seen(card.findViewById(R.id.tv_food_calory))).getText().toString());
        card.finish();

        // The sheet stays open after the card finishes, and its commit records the salad into
        // lunch.
        Host.tap(sheet.findViewById(R.id.txt_commit));
        assertTrue(Host.await(5000, () -> server.store.find("eatings", "food_name", "自制沙拉") != null));
        Map<String, Object> eaten = server.store.find("eatings", "food_name", "自制沙拉");
        assertEquals("uk-cf", eaten.get("user_key"));
        assertEquals("custom_foods", eaten.get("custom_type"));
        // The eating points back to the salad (index 1) by id. Both values are compared as doubles
        // because the store's number types may differ.
        assertEquals(((Number) made.get(1).get("id")).doubleValue(), ((Number) eaten.get("custom_id")).doubleValue(), 0.1);
        assertEquals(2.0, ((Number) eaten.get("time_type")).doubleValue(), 0.1);
        // The meal screen shows the stored calory rounded to a whole number, with no space before
        // 千卡, unlike the card.
        String kcal = Math.round(((Number) eaten.get("calory")).doubleValue()) + "千卡";
        assertTrue(kcal, Host.await(5000, () -> Host.findText(meal.getWindow().getDecorView(), kcal) != null));

        // The latte deleted: gone from the list and from the server.
        View salad = Host.findText(list, "自制沙拉");
        while (!(salad.getParent() instanceof android.support.v7.widget.RecyclerView)) salad = (View) salad.getParent();
        android.support.v7.widget.RecyclerView foods = (android.support.v7.widget.RecyclerView) salad.getParent();
        // Newest comes first, so the latte is last. Scrolling to the final position makes its row
        // bound before it is searched for.
        foods.scrollToPosition(foods.getAdapter().getItemCount() - 1);
        assertTrue(Host.await(3000, () -> Host.findText(foods, "燕麦拿铁") != null));
        View latte = Host.findText(foods, "燕麦拿铁");
        while (latte.getParent() != foods) latte = (View) latte.getParent();
        Host.tap(Host.seen(latte.findViewById(R.id.iv_light)));
        // The iv_light tap raises an alert dialog, and its positive button performs the delete.
        View delete = ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(Host.within(3000, () -> Host.inReach(delete)));
        Host.tap(delete);
        assertTrue(Host.await(5000, () -> Host.findText(list, "燕麦拿铁") == null));
        assertNull(server.store.find("custom_foods", "food_name", "燕麦拿铁"));
        // Only the salad is left on the server.
        assertEquals(1, server.store.list("custom_foods").size());
    }

    /** The header opens the form; a save with no name is refused, then the form is filled and saved. */
    private static void make(Activity meal, String name, String amount, String unit, String calory) {
        // The header text's parent is the tappable row that opens AddCustomFoodActivity.
        Host.tap((View) Host.findText(meal.findViewById(R.id.view_pager), "添加自定义食物").getParent());
        Activity form = Host.next(3000);
        assertTrue(String.valueOf(form), form instanceof AddCustomFoodActivity);
        Host.type(form.findViewById(R.id.et_custom_food_amount), amount);
        // Only the amount is filled, so this save must be refused with the missing-name toast.
        Host.tap(form.findViewById(R.id.btn_custom_food_save));
        assertEquals("请填写食物名称", ShadowToast.getTextOfLatestToast());
        Host.type(form.findViewById(R.id.et_custom_food_name), name);
        Host.type(form.findViewById(R.id.et_custom_food_unit), unit);
        Host.type(form.findViewById(R.id.et_custom_food_calory), calory);
        Host.tap(form.findViewById(R.id.btn_custom_food_save));
        // The form finishing is the sign that the second save was accepted.
        assertTrue(Host.await(5000, form::isFinishing));
    }
}
