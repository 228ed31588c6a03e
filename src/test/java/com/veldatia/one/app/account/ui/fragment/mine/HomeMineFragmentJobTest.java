package com.veldatia.one.app.account.ui.fragment.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.veldatia.one.R;
import com.veldatia.one.app.account.order.ui.OrderListActivity;
import com.veldatia.one.app.account.ui.activity.CouponActivity;
import com.veldatia.one.app.account.ui.activity.Mine;
import com.veldatia.one.app.home.ui.activity.main.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

import backend.BackendServer;
import host.Host;

/**
 * Job 4: the Mine tab (membership centre). A user whose membership waits to be activated sees the days waiting and
 * the button to open it; the coupons that expire first within a week and the medals come from the server; the
 * entries open their screens, and a second entry tapped too soon after the first is ignored.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeMineFragmentJobTest {

    @BeforeClass
    public static void server() {
        Host.server();
    }

    @Test
    public void showsTheMembershipCouponsAndMedalsAndOpensTheEntries() {
        BackendServer server = Host.server();
        Mine.login("tok-mc", "uk-mc", "米粒");
        server.store.add("vip_members", Host.record("user_key", "uk-mc", "inactive_days", 30));
        LocalDate today = LocalDate.now();
        server.store.add("coupons", Host.record("user_key", "uk-mc", "state", "initial", "expired_at", today.plusDays(5).toString()));
        server.store.add("coupons", Host.record("user_key", "uk-mc", "state", "initial", "expired_at", today.plusDays(3).toString()));
        server.store.add("coupons", Host.record("user_key", "uk-mc", "state", "initial", "expired_at", today.plusDays(3).toString()));
        server.store.add("coupons", Host.record("user_key", "uk-mc", "state", "used", "expired_at", today.plusDays(1).toString()));
        server.store.add("coupons", Host.record("user_key", "uk-other", "state", "initial", "expired_at", today.plusDays(1).toString()));
        for (int i = 0; i < 3; i++) server.store.add("attainments", Host.record("user_key", "uk-mc", "badge_url", ""));
        server.store.add("attainments", Host.record("user_key", "uk-other", "badge_url", ""));

        MainActivity main = Mine.open();
        TextView waiting = main.findViewById(R.id.tv_vip_time_tip);
        assertTrue(Host.await(5000, () -> waiting.isShown() && "您有 30 天会员期待激活".contentEquals(waiting.getText())));
        assertTrue(main.findViewById(R.id.ll_open_vip).isShown());
        assertTrue(main.findViewById(R.id.ll_mine_not_vip_health_top).isShown());
        assertEquals(View.GONE, main.findViewById(R.id.ll_vip_common).getVisibility());

        TextView expiring = main.findViewById(R.id.tv_coupon_invalid);
        assertTrue(Host.await(5000, () -> expiring.isShown() && "2张优惠券3天后失效".contentEquals(expiring.getText())));
        TextView medals = main.findViewById(R.id.tvMedal);
        String three = main.getString(R.string.account_medal, 3);
        assertTrue(medals.getText().toString(), Host.await(5000, () -> three.contentEquals(medals.getText())));

        Host.tap(expiring);
        Host.tap(main.findViewById(R.id.view_order));
        Activity next = Host.next(3000);
        assertTrue("the coupons, got " + next, next instanceof CouponActivity);
        assertNull("a tap within 800 ms of the last one", Host.next(300));
        next.finish();

        Host.idle(800);
        Host.tap(main.findViewById(R.id.view_order));
        next = Host.next(3000);
        assertTrue("the orders, got " + next, next instanceof OrderListActivity);
    }
}
