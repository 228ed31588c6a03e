/*
 * Opens the home card manager from the main screen and checks which health tools it lists. An
 * undone change must leave without a prompt or a request, while a real change must prompt on back
 * and then be sent and stored. Of the six seeded tools, only 体重, 喝水 and 睡眠 are expected in the
 * list. The rows helper reads each listed module as its name and switch state, row returns a bound
 * row by position, and flip clicks a row's switch.
 */
package com.veldatia.one.app.home.ui.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.veldatia.one.R;
import com.veldatia.one.app.tools.DietJobs;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import backend.BackendServer;
import host.Host;

/**
 * Job 59: customise the home cards. The home's manage card opens the list of the modules the user may change (not
 * the fixed ones, nor the period card for a man); a switch turned and turned back leaves nothing to save, while a
 * real change is saved on leaving when the user agrees.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeCustomManagerJobTest {

    @BeforeClass
    public static void server() {
        Host.server();
    }

    @Test
    public void hidesOneCardAndShowsAnother() {
        BackendServer server = DietJobs.launchSignedIn("tok-hc", "uk-hc");
        // Each entry is a code, a name and a visibility flag; every tool except eating_notes is
        // seeded as editable.
        String[][] tools = {{"weight_record", "体重", "true"}, {"water_record", "喝水", "true"}, {"diet_plan", "饮食计划", "true"},
                {"periods_record", "经期", "true"}, {"sleep_record", "睡眠", "false"}, {"eating_notes", "饮食日记", "true"}};
        for (String[] t : tools) {
            server.store.add("health_tools", Host.record("user_key", "uk-hc", "code", t[0], "name", t[1],
                    "visible", Boolean.valueOf(t[2]), "editable", !"eating_notes".equals(t[0])));
        }

        MainActivity main = DietJobs.main();
        // The tappable card is the parent of the manager container view.
        View card = (View) main.findViewById(R.id.ll_home_card_manager_container).getParent();
        Host.tap(card);
        Activity manager = Host.next(3000);
        assertTrue(String.valueOf(manager), manager instanceof HomeCustomManagerActivity);
        RecyclerView list = manager.findViewById(R.id.rv_list);
        // Rows appear in seeded order, with each switch matching visible; sleep_record is the one
        // seeded hidden.
        assertTrue(Host.await(5000, () -> rows(list).equals(Arrays.asList("体重 on", "喝水 on", "睡眠 off"))));

        // Water off and on again: nothing changed, leaving asks nothing and sends nothing.
        flip(row(list, 1));
        // Row 1 is 喝水. Flipping it twice restores its seeded state, so back must close the screen
        // at once and post no set_visibility.
        Host.idle(700);
        flip(row(list, 1));
        manager.onBackPressed();
        Host.idle(300);
        assertTrue(manager.isFinishing());
        assertNull(server.last("POST", "/api/v2/tools/set_visibility"));

        Host.idle(700);
        Host.tap(card);
        // Reopening gives a new manager screen, whose three rows are awaited before any switch is
        // flipped.
        Activity again = Host.next(3000);
        RecyclerView list2 = again.findViewById(R.id.rv_list);
        assertTrue(Host.await(5000, () -> rows(list2).size() == 3));
        // Turning water off and sleep on is a real change. Back now brings up the save question,
        // and its positive button saves and closes the screen.
        flip(row(list2, 1));
        flip(row(list2, 2));
        assertEquals(Arrays.asList("体重 on", "喝水 off", "睡眠 on"), rows(list2));
        again.onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(Host.within(1000, () -> Host.findText(ask.getWindow().getDecorView(), "是否保存对首页的更改？") != null));
        assertTrue(Host.within(3000, () -> Host.inReach(((AlertDialog) ask).getButton(DialogInterface.BUTTON_POSITIVE))));
        Host.tap(((AlertDialog) ask).getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(Host.await(5000, again::isFinishing));

        BackendServer.Call saved = server.last("POST", "/api/v2/tools/set_visibility");
        List<String> sent = new ArrayList<>();
        // Only the listed tools are sent, in list order, with their new flags.
        for (Object o : (List<?>) saved.json.get("tools")) sent.add(((Map<?, ?>) o).get("code") + "=" + ((Map<?, ?>) o).get("visible"));
        assertEquals(Arrays.asList("weight_record=true", "water_record=false", "sleep_record=true"), sent);
        // In the store, the two changed tools hold their new flags and the unlisted tools keep
        // their seeded values.
        List<String> kept = new ArrayList<>();
        for (Map<String, Object> t : server.store.list("health_tools")) {
            if ("uk-hc".equals(t.get("user_key"))) kept.add(t.get("code") + "=" + t.get("visible"));
        }
        assertEquals(Arrays.asList("weight_record=true", "water_record=false", "diet_plan=true", "periods_record=true",
                "sleep_record=true", "eating_notes=true"), kept);
    }

    /** A tap on the row's switch (it turns without a click listener). */
    private static void flip(View row) {
        Host.seen(row.findViewById(R.id.switch_button)).performClick();
        Host.idle(0);
    }

    private static View row(RecyclerView list, int i) {
        // A row that is not yet bound has no holder, and reading itemView from it throws a
        // NullPointerException. It is called only after rows() has seen all three rows.
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /** Each module listed: its name and whether its switch is on. */
    private static List<String> rows(RecyclerView list) {
        // A pause first lets the list bind. Reading stops at the first unbound row, so a list that
        // is still short fails the equality and size checks.
        DietJobs.later(50);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder == null) return out;
            out.add(((TextView) holder.itemView.findViewById(R.id.tv_name)).getText() + " "
                    + (((CompoundButton) holder.itemView.findViewById(R.id.switch_button)).isChecked() ? "on" : "off"));
        }
        return out;
    }
}
