/*
 * Checks the archive's tool picker against tools seeded on the server. Six tools are stored for
 * the user with the first five visible, and the archive must show one card per tool, ticked
 * exactly when visible. With five ticked, tapping the sixth is refused with a toast. Unticking one
 * frees a slot so the sixth can be ticked, and saving posts the visibility and closes the page. A
 * second test seeds one girth tool with measure data and checks the card's latest value and its
 * label.
 */
package com.veldatia.one.app.account.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.alibaba.android.arouter.launcher.ARouter;
import com.veldatia.one.R;
import com.veldatia.one.app.home.ui.activity.main.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import host.Host;

/**
 * Job 9: choosing the health record tools shown. The archive opens in edit mode with the tools the server shows
 * ticked; a sixth is refused (at most five), one is swapped for it, and the choice is saved to the server.
 */
@RunWith(RobolectricTestRunner.class)
public class HealthRecordJobTest {

    /**
     * These are the tool codes in card order. Index i of CODES, of names and of the container's
     * children is assumed to be the same tool, which holds only if the archive keeps the server's
     * order.
     */
    private static final String[] CODES = {"weight_record", "water_record", "sleep_record", "poo_record", "kegel_record", "eating_notes"};
    /**
     * This gives the check box id of each card by index, since the cards do not share one id. It
     * must stay as long as CODES, or box() reads past its end.
     */
    private static final int[] BOXES = {R.id.cb_select, R.id.cb_select, R.id.cb_delete, R.id.cb_edit, R.id.cb_check, R.id.cb_check};

    @BeforeClass
    public static void server() {
        Host.server();
    }

    @Test
    public void swapsAToolWithinFive() {
        BackendServer server = Host.server();
        Mine.login("tok-hr", "uk-hr", "青禾");
        String[] names = {"体重", "喝水", "睡眠", "便便", "凯格尔", "饮食日记"};
        for (int i = 0; i < CODES.length; i++) {
            // The visible flag is true for indexes 0 to 4 and false for eating_notes, so the limit
            // of five is already full.
            server.store.add("health_tools", Host.record("user_key", "uk-hr", "code", CODES[i], "name", names[i], "visible", i < 5));
        }

        MainActivity main = Mine.open();
        ARouter.getInstance().build("/account/health_record").navigation(main);
        Activity record = Host.next(3000);
        assertTrue("the archive, got " + record, record instanceof HealthRecordActivity);
        ViewGroup cards = record.findViewById(R.id.ll_container);
        assertTrue(Host.await(5000, () -> cards.getChildCount() == CODES.length));
        for (int i = 0; i < CODES.length; i++) {
            int at = i;
            // Each box is awaited until reachable before its state is read, because cards may
            // still be laying out.
            assertTrue(CODES[i], Host.within(3000, () -> Host.inReach(box(cards, at))));
            CheckBox box = box(cards, i);
            assertEquals(CODES[i], i < 5, box.isChecked());
        }

        // With five ticked, the sixth card must refuse the tick and show the limit toast.
        Host.tap(cards.getChildAt(5));
        assertTrue(ShadowToast.showedToast("最多展示5项档案工具"));
        assertFalse(box(cards, 5).isChecked());

        // Unticking water_record at index 1 leaves four ticked, so the next tap on the sixth card
        // is accepted.
        Host.tap(cards.getChildAt(1));
        assertFalse(box(cards, 1).isChecked());
        Host.idle(700); // a card ignores a second tap within 600 ms
        Host.tap(cards.getChildAt(5));
        assertTrue(box(cards, 5).isChecked());

        View bar = ((AppCompatActivity) record).getSupportActionBar().getCustomView();
        // The save button sits in the action bar's custom view, not in the activity layout, so it
        // is found there.
        Host.tap(bar.findViewById(R.id.tv_save_edit));
        assertTrue(Host.await(5000, record::isFinishing));
        assertNotNull(server.last("POST", "/api/v2/tools/set_visibility"));
        for (int i = 0; i < CODES.length; i++) {
            // After the swap every tool except index 1 is visible, keeping the count at five.
            assertEquals(CODES[i], i != 1, server.store.find("health_tools", "code", CODES[i]).get("visible"));
        }
    }

    /** The girth card shows the latest measure of the kind kept, under its name. */
    @Test
    public void theMeasureCardShowsTheLatestGirth() {
        Mine.login("tok-hr2", "uk-hr2", "青禾");
        Host.server().store.add("health_tools", Host.record("user_key", "uk-hr2", "code", "measure_record", "name", "围度",
                "visible", true, "data", Host.record("latest", "72.5", "measure_code", "waist",
                        "recent", java.util.Arrays.asList(Host.record("value", "74.0"), Host.record("value", "72.5")))));

        MainActivity main = Mine.open();
        ARouter.getInstance().build("/account/health_record").navigation(main);
        Activity record = Host.next(3000);
        View page = record.getWindow().getDecorView();
        // The card must show the seeded latest value and the label built for the waist measure
        // code. Both are awaited together because the data arrives after the page opens.
        assertTrue(Host.await(5000, () -> Host.findText(page, "72.5") != null && Host.findText(page, "最新腰围") != null));
        assertNotNull(Host.findText(page, "围度"));
    }

    private static CheckBox box(ViewGroup cards, int i) {
        return cards.getChildAt(i).findViewById(BOXES[i]);
    }
}
