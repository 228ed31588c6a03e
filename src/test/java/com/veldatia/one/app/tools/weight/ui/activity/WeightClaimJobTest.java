/*
 * Drives the Wi-Fi scale claim screen against the in-process backend. A scale with serial SN-WC-1
 * is bound, three of its readings and one from another serial go into the pool, and the screen
 * opens from the main activity by route. The test checks the title count and rows, toggles
 * selection, claims two readings through the account dialog, then reads the server's weights store
 * and ignores the last reading. The row helper lets the main looper run before scanning visible
 * rows, so each lookup sees the list after the latest tap.
 */
package com.veldatia.one.app.tools.weight.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belnofen.common_library.common.OnePreference;
import com.veldatia.one.R;
import com.veldatia.one.model.WeightScale;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.BackendServer;
import host.Host;

/**
 * Job 23: claiming a Wi-Fi scale's readings. The screen lists the bound scale's unclaimed readings (not another
 * scale's); a row picked and picked again leaves nothing to claim; all are picked, one taken back out, and the two
 * left are claimed for the user, who then has them as weights; the last one is ignored, which empties the list.
 */
@RunWith(RobolectricTestRunner.class)
public class WeightClaimJobTest {

    @BeforeClass
    public static void server() {
        Host.server();
    }

    @Test
    public void claimsTwoReadingsAndIgnoresTheThird() {
        BackendServer server = Host.server();
        Host.logIn("tok-wc", "uk-wc", "秤主", "sex_type", "1", "height", 175, "birthday", "1988-04-02", "age", 38);
        com.veldatia.core.database.AccountPreference.INSTANCE.setValue("is_agree_protocol", true);
        WeightScale scale = new WeightScale("Wi-Fi 秤", "AA:BB:CC:00:11:22", "wifi");
        scale.sn = "SN-WC-1";
        // The bound scale's serial is what the pool is filtered by, so only its three readings
        // should be listed.
        OnePreference.setWeightScale(scale);
        server.store.add("wifi_pool", Host.record("sn", "SN-WC-1", "time_at", "2026-03-02 07:30:12", "weight", "62.4", "impedance", "480", "heart_rate", "70"));
        server.store.add("wifi_pool", Host.record("sn", "SN-WC-1", "time_at", "2026-03-03 07:41:00", "weight", "71.2", "impedance", "0", "heart_rate", "0"));
        server.store.add("wifi_pool", Host.record("sn", "SN-WC-1", "time_at", "2026-03-04 07:35:30", "weight", "62.0", "impedance", "470", "heart_rate", "68"));
        // Another serial: it must neither be listed nor be removed by the claim or the ignore.
        server.store.add("wifi_pool", Host.record("sn", "SN-OTHER", "time_at", "2026-03-04 08:00:00", "weight", "55.5", "impedance", "500", "heart_rate", "75"));

        WeightClaimActivity claim = Host.openRouteFromMain("/app/weight_claim", WeightClaimActivity.class);
        TextView title = claim.findViewById(R.id.tv_date_title);
        assertTrue(Host.await(5000, () -> Host.inReach(title) && "待认领的数据（3）".contentEquals(title.getText())));
        RecyclerView list = claim.findViewById(R.id.recyclerView);
        // Rows show the time to the minute, so seconds are left out of the lookup text.
        assertNotNull(row(list, "2026-03-02 07:30"));
        assertNull(row(list, "2026-03-04 08:00"));
        View claimButton = claim.findViewById(R.id.tv_claim);
        // With nothing picked, the claim button stays disabled.
        assertFalse(claimButton.isEnabled());

        // A tap toggles a row, so tapping the same row twice leaves nothing picked again.
        Host.tap(row(list, "2026-03-03 07:41"));
        assertTrue(claimButton.isEnabled());
        Host.tap(row(list, "2026-03-03 07:41"));
        assertFalse(claimButton.isEnabled());

        // All readings picked at once, then the one of 07:41 taken back out.
        Host.tap(claim.findViewById(R.id.iv_select_all));
        Host.tap(row(list, "2026-03-03 07:41"));
        Host.tap(claimButton);
        Host.idle(300);
        // The account dialog is found by its tag once the idle has let it attach; its save button
        // claims for the signed-in user.
        Fragment who = ((FragmentActivity) claim).getSupportFragmentManager().findFragmentByTag("WeightClaimAccountDialog");
        assertTrue(who != null && who.getView() != null);
        Host.tap(who.getView().findViewById(R.id.tv_save));
        // The count falls from 3 to 1, and the unpicked 07:41 reading is still listed.
        assertTrue(Host.await(5000, () -> Host.inReach(title) && "待认领的数据（1）".contentEquals(title.getText())));
        assertNotNull(row(list, "2026-03-03 07:41"));

        List<String> claimed = new ArrayList<>();
        for (Map<String, Object> w : server.store.list("weights")) {
            // Claimed readings have wifi_scale as their source and no role_user_key, so they
            // belong to the user, not to a member. They are collected as "record_on weight" in
            // store order.
            if ("wifi_scale".equals(w.get("source")) && w.get("role_user_key") == null) claimed.add(w.get("record_on") + " " + w.get("weight"));
        }
        assertEquals(java.util.Arrays.asList("2026-03-02 62.4", "2026-03-04 62.0"), claimed);

        Host.idle(700);
        Host.tap(row(list, "2026-03-03 07:41"));
        Host.tap(claim.findViewById(R.id.tv_ignore));
        // Ignoring the only remaining reading empties the list, and the title is then no longer
        // shown.
        assertTrue(Host.await(5000, () -> row(list, "2026-03-03 07:41") == null && !title.isShown()));
        assertNull(server.store.find("wifi_pool", "time_at", "2026-03-03 07:41:00"));
        assertNotNull(server.store.find("wifi_pool", "sn", "SN-OTHER"));
    }

    /** The row of the list that shows the reading taken at the time given. */
    private static View row(RecyclerView list, String time) {
        // Five 20 ms idles of the main looper (100 ms in all) let pending layout run. Only rows
        // currently attached to the list are scanned, so a row that is off screen also gives null.
        for (int i = 0; i < 5; i++) org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Host.findText(list.getChildAt(i), time) != null) return list.getChildAt(i);
        }
        return null;
    }
}
