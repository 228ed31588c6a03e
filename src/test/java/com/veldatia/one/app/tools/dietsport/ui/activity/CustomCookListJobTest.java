/*
 * Walks the 我的菜肴 list of saved home recipes against the in-process backend. The test seeds one
 * dish for the user, one for another user and a food usable as an ingredient. It then goes from
 * 我的食物 to the list and creates a dish through the add form and its search and gram dialogs. It
 * deletes that dish from the dish's own page, then deletes the first dish in the list's edit mode.
 * Each step is checked both in the `custom_menus` store and in the `ListView` rows.
 */
package com.veldatia.one.app.tools.dietsport.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.veldatia.one.R;
import com.veldatia.one.app.account.ui.activity.MyFoodCountCountActivity;
import com.veldatia.one.app.tools.DietJobs;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.BackendServer;
import host.Host;

/**
 * Job 30, the home recipes kept: from 我的食物 the user opens 我的菜肴 with the dish they made (not another user's),
 * makes a second one from the add row (an ingredient searched, its grams typed), opens it and deletes it there, then
 * in edit mode deletes the first (a delete with none picked is refused).
 */
@RunWith(RobolectricTestRunner.class)
public class CustomCookListJobTest {

    @BeforeClass
    public static void server() {
        Host.server();
    }

    @Test
    public void listsOpensAndDeletesDishes() {
        BackendServer server = DietJobs.launchSignedIn("tok-ccl", "uk-ccl");
        // The other user's dish (300 kcal) must never appear in this user's count or list.
        Map<String, Object> soup = server.store.add("custom_menus", Host.record("user_key", "uk-ccl", "name", "番茄蛋汤", "calory", 120));
        // Spinach at 28 kcal is the ingredient found by the search below.
        server.store.add("foods", Host.record("code", "bocai", "name", "菠菜", "calory", 28));
        server.store.add("custom_menus", Host.record("user_key", "uk-other", "name", "别人的菜", "calory", 300));
        Activity mine = Host.openRouteFromMain("/account/my_food", MyFoodCountCountActivity.class);
        TextView count = mine.findViewById(R.id.tv_custom_cook_count);
        // The count is 1 because only dishes with the signed-in user key are counted.
        assertTrue(Host.await(5000, () -> Host.inReach(count) && "1".equals(count.getText().toString())));

        Host.tap(mine.findViewById(R.id.ll_custom_cook));
        CustomCookListActivity list = Host.next(CustomCookListActivity.class, 3000);
        ListView rows = list.findViewById(R.id.blv_content);
        assertTrue(Host.await(5000, () -> Host.findText(rows, "番茄蛋汤") != null));
        // The calories are shown with one decimal, per serving.
        assertTrue(Host.findText(rows, "120.0 千卡/份") != null);
        assertTrue(Host.findText(rows, "别人的菜") == null);

        Host.tap(list.findViewById(R.id.ll_add_custom));
        AddCustomCookActivity form = Host.next(AddCustomCookActivity.class, 3000);
        Host.type(form.findViewById(R.id.et_material_search), "菠菜");
        Host.tap(form.findViewById(R.id.tv_material_search));
        assertTrue(Host.await(5000, () -> ShadowDialog.getLatestDialog() instanceof AlertDialog));
        ListView found = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Clicking the first search result opens the grams dialog, which becomes the latest
        // dialog.
        found.performItemClick(found.getChildAt(0), 0, 0);
        AlertDialog grams = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(Host.within(1000, () -> Host.inReach(firstEditText(grams.getWindow().getDecorView()))));
        // 300 g of spinach at 28 kcal per 100 g makes the dish 84.0 kcal, which is checked in the
        // store and in the list.
        Host.type(firstEditText(grams.getWindow().getDecorView()), "300");
        Host.tap(grams.getButton(DialogInterface.BUTTON_POSITIVE));
        Host.type(form.findViewById(R.id.et_cook_name), "清炒时蔬");
        Host.tap(form.findViewById(R.id.tv_save_cook));
        // Saving closes the form, so the test waits for it to finish before reading the store.
        assertTrue(Host.await(5000, form::isFinishing));
        Map<String, Object> greens = server.store.find("custom_menus", "name", "清炒时蔬");
        assertEquals("uk-ccl", greens.get("user_key"));
        assertEquals(84.0, ((Number) greens.get("calory")).doubleValue(), 0.01);
        assertTrue(Host.await(5000, () -> Host.findText(rows, "84.0 千卡/份") != null));

        // Newest first: the greens open their own page, where they are deleted.
        rows.performItemClick(rows.getChildAt(0), 0, rows.getItemIdAtPosition(0));
        Activity dish = Host.next(3000);
        assertTrue(String.valueOf(dish), dish instanceof CustomCookActivity);
        assertTrue(Host.await(5000, () -> Host.findText(dish.findViewById(R.id.tv_cook_name), "清炒时蔬") != null));
        Host.tap(Host.seen(dish.findViewById(R.id.tv_delete_cook)));
        // Deleting asks for confirmation first, and the positive button performs the delete.
        View delete = ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(Host.within(3000, () -> Host.inReach(delete)));
        Host.tap(delete);
        assertTrue(Host.await(5000, dish::isFinishing));
        assertNull(server.store.find("custom_menus", "name", "清炒时蔬"));
        assertTrue(Host.await(5000, () -> Host.findText(rows, "清炒时蔬") == null && Host.findText(rows, "番茄蛋汤") != null));

        // Menu item 1 turns on the list's edit mode, which shows the delete bar.
        Host.menu(list, 1);
        assertTrue(Host.within(1000, () -> Host.inReach(list.findViewById(R.id.bt_delete))));
        Host.tap(list.findViewById(R.id.bt_delete));
        // A delete with no dish ticked is refused with a toast and sends nothing.
        assertEquals("请选择要删除的菜肴", ShadowToast.getTextOfLatestToast());
        // After the greens are gone, position 0 is the soup; the click ticks it in edit mode.
        rows.performItemClick(rows.getChildAt(0), 0, rows.getItemIdAtPosition(0));
        Host.idle(700);
        Host.tap(list.findViewById(R.id.bt_delete));
        assertTrue(Host.await(5000, () -> server.store.find("custom_menus", "id", soup.get("id")) == null));
        // The only row left is the other user's dish.
        assertEquals(1, server.store.list("custom_menus").size());
        assertTrue(Host.await(5000, () -> Host.findText(rows, "番茄蛋汤") == null));
        // Once the delete is done, the operate bar is hidden again.
        assertEquals(View.GONE, list.findViewById(R.id.view_operate).getVisibility());
    }

    /**
     * Returns the first `EditText` in depth-first order, or null when the tree has none; the grams
     * dialog's field is found this way.
     */
    private static EditText firstEditText(View root) {
        if (root instanceof EditText) return (EditText) root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            EditText found = firstEditText(((ViewGroup) root).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }
}
