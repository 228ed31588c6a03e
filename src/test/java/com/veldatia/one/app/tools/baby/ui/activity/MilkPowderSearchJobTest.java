/*
 * Drives the milk powder comparison flow end to end against the in-process backend. The test seeds
 * three powders and opens the comparison list through a scheme link. It adds a second powder from
 * a search, ticks both and opens the nutrient detail, then replays the first link. Each step
 * checks the screen that `Host.next` returns and the `milk_comparisons` rows stored for user key
 * `uk-milk`. The rows come from `compared` and the screen items from `row`, which scrolls through
 * a `RecyclerView` to find them.
 */
package com.veldatia.one.app.tools.baby.ui.activity;

import static com.belnofen.baby_library.feed_record.activity.BabyRecordDiaperJobTest.logIn;
import static com.belnofen.baby_library.feed_record.activity.BabyRecordDiaperJobTest.pause;
import static com.belnofen.baby_library.feed_record.activity.BabyRecordDiaperJobTest.within;
import static host.Host.record;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belnofen.baby_library.activity.MilkPowderComparisonDetailAct;
import com.veldatia.core.database.AccountPreference;
import com.veldatia.one.R;
import com.veldatia.one.utils.BooheeScheme;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import backend.BackendServer;
import host.Host;

/**
 * Job 67: milk powder comparison. A parent follows a link that puts one powder on the comparison list, searches
 * another and adds it from the results, ticks both and compares their nutrients, and follows the first link again by
 * mistake: the powder is not added twice.
 */
@RunWith(RobolectricTestRunner.class)
public class MilkPowderSearchJobTest {

    @BeforeClass
    public static void server() {
        Host.server();
    }

    /**
     * Keeps the backend's store order, so index 0 is the powder added by the link (501) and index
     * 1 the one added from the search (502).
     */
    private static List<Map<String, Object>> compared(BackendServer server) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : server.store.list("milk_comparisons")) if ("uk-milk".equals(r.get("user_key"))) out.add(r);
        return out;
    }

    /** The row that shows the text, scrolled to as a user scrolls; null when there is none. */
    private static View row(RecyclerView list, String text) {
        // A `RecyclerView` only lays out rows near its visible window, so each position is
        // scrolled to and given 50 ms before its text is searched. Scanning stops at the first
        // match. If no position holds the text, the loop ends and null is returned.
        for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
            list.scrollToPosition(p);
            pause(50);
            TextView t = Host.findText(list, text);
            // Climbs from the matching `TextView` to its item view, so that callers can look up
            // sibling views in the same row or tap the whole row.
            if (t != null) return list.findContainingItemView(t);
        }
        return null;
    }

    @Test
    public void searchesAddsAndTicksTwoPowders() {
        BackendServer server = Host.server();
        logIn("tok-milk", "uk-milk");
        AccountPreference.INSTANCE.setValue("is_agree_protocol", true);
        // Powder 501 carries a spec of 700g and no origin, so its row must show "700g" and "-".
        server.store.add("milk_powders", record("id", 501, "code", "fh1", "name", "飞鹤星飞帆1段", "brand", "飞鹤",
                "applicable_age", "0-6个月", "spec", "700g", "main", Arrays.asList(
                        record("key", "protein", "name", "蛋白质", "unit", "g", "value", "11.2"),
                        record("key", "fat", "name", "脂肪", "unit", "g", "value", "27.1"))));
        // Powder 502 has a fat value of "0.0", which the detail screen is expected to show as "-"
        // rather than "0.0g".
        server.store.add("milk_powders", record("id", 502, "code", "mzc1", "name", "美赞臣蓝臻1段", "brand", "美赞臣",
                "applicable_age", "0-6个月", "main", Arrays.asList(
                        record("key", "protein", "name", "蛋白质", "unit", "g", "value", "10.8"),
                        record("key", "fat", "name", "脂肪", "unit", "g", "value", "0.0"))));
        // Powder 503 shares the brand and the word 蓝臻 with 502, so the search "蓝臻1" must leave it
        // out (checked below).
        server.store.add("milk_powders", record("id", 503, "code", "mzc2", "name", "美赞臣蓝臻2段", "brand", "美赞臣"));

        FragmentActivity from = Host.start(FragmentActivity.class, null);
        BooheeScheme.handleUrl(from, BooheeScheme.SCHEME + "milk_compare_list/501");
        Activity next = Host.next(3000);
        assertTrue(String.valueOf(next), next instanceof MilkPowderComparisonAct);
        RecyclerView list = next.findViewById(R.id.rv_milk_powder);
        // `within` polls the condition for up to 5000 ms, because the list fills only after the
        // backend answers.
        assertTrue(within(5000, () -> row(list, "飞鹤星飞帆1段") != null));
        assertEquals("700g", ((TextView) Host.seen(row(list, "飞鹤星飞帆1段").findViewById(R.id.tv_specification))).getText().toString());
        assertEquals("-", ((TextView) Host.seen(row(list, "飞鹤星飞帆1段").findViewById(R.id.tv_origin))).getText().toString());

        // The second powder, found by a word of its name and added from the results.
        Host.tap(next.findViewById(R.id.ll_search));
        Activity search = Host.next(3000);
        assertTrue(String.valueOf(search), search instanceof MilkPowderSearchActivity);
        Host.type(search.findViewById(R.id.et_search), "蓝臻1");
        RecyclerView results = search.findViewById(R.id.fragment_container).findViewById(R.id.recyclerView);
        assertTrue(within(5000, () -> row(results, "美赞臣蓝臻1段") != null));
        assertNull(row(results, "美赞臣蓝臻2段"));
        Host.tap(row(results, "美赞臣蓝臻1段").findViewById(R.id.tv_join_compare));
        // Two rows: the powder the link added plus the one just joined from the results.
        assertTrue(within(5000, () -> compared(server).size() == 2));
        assertEquals("502", compared(server).get(1).get("food_id"));
        // The result row switches its label to 已加入对比 once the powder has been joined.
        assertNotNull(Host.findText(row(results, "美赞臣蓝臻1段"), "已加入对比"));

        // The comparison list from the search screen's badge: both are there, and both are ticked for comparing.
        Host.tap(search.findViewById(R.id.fl_badge));
        Activity listed = Host.next(3000);
        assertTrue(String.valueOf(listed), listed instanceof MilkPowderComparisonAct);
        RecyclerView both = listed.findViewById(R.id.rv_milk_powder);
        assertTrue(within(5000, () -> row(both, "美赞臣蓝臻1段") != null && row(both, "飞鹤星飞帆1段") != null));
        TextView compare = listed.findViewById(R.id.tv_compare);
        // With nothing ticked, and again with one ticked, the compare button stays unclickable; it
        // becomes clickable only at two.
        assertFalse(compare.isClickable());
        Host.tap(row(both, "飞鹤星飞帆1段"));
        assertTrue(within(5000, () -> Host.findText(compare, "开始对比 (1)") != null));
        assertFalse(compare.isClickable());
        Host.tap(row(both, "美赞臣蓝臻1段"));
        assertTrue(within(5000, () -> Host.findText(compare, "开始对比 (2)") != null));
        assertTrue(compare.isClickable());
        // Ticking a row is stored on the backend as `selected` equal to 1 on that comparison row.
        assertEquals(1, compared(server).get(0).get("selected"));
        assertEquals(1, compared(server).get(1).get("selected"));

        // The comparison of the two, per 100 g (no fat figure for the second shows as "-").
        pause(700);
        Host.tap(compare);
        Activity detail = Host.next(3000);
        assertTrue(String.valueOf(detail), detail instanceof MilkPowderComparisonDetailAct);
        RecyclerView values = detail.findViewById(R.id.rv_nutrient_detail);
        assertTrue(within(5000, () -> Host.findText(values, "11.2g") != null && Host.findText(values, "10.8g") != null));
        assertNotNull(Host.findText(values, "27.1g"));
        assertNotNull(Host.findText(detail.findViewById(R.id.rv_nutrient_info), "蛋白质"));
        // The "0.0" fat of powder 502 is the value that shows as "-" here.
        assertNotNull(Host.findText(values, "-"));

        // The first link again: the powder is on the list already.
        pause(700);
        BooheeScheme.handleUrl(from, BooheeScheme.SCHEME + "milk_compare_list/501");
        Activity again = Host.next(3000);
        assertTrue(String.valueOf(again), again instanceof MilkPowderComparisonAct);
        // Replaying the link for 501 opens the list again but only raises the 已添加过此奶粉 toast.
        assertTrue(within(5000, () -> "已添加过此奶粉".equals(ShadowToast.getTextOfLatestToast())));
        // The count staying at 2 proves that the replayed link stored no duplicate row.
        assertEquals(2, compared(server).size());
    }
}
