/*
 * Drives the Mine tab and the phone-binding screen end to end against the in-process backend that
 * Host.server() returns. Each test first seeds that backend's store with records for one user key.
 * It then opens the real activities, taps and types through Host, and checks both the views and
 * what the server stored. The first test covers the membership, coupon, medal and entry views and
 * the guard against a second tap. The second stubs a successful third-party login and walks
 * through binding a phone.
 */
package com.veldatia.one.app.account.ui.fragment.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.veldatia.one.R;
import com.veldatia.one.app.account.order.ui.OrderListActivity;
import com.veldatia.one.app.account.ui.activity.CouponActivity;
import com.veldatia.one.app.account.ui.activity.LoginBindPhoneActivity;
import com.veldatia.one.app.account.ui.activity.Mine;
import com.veldatia.one.app.account.ui.activity.PhoneLoginActivity;
import com.veldatia.one.app.home.ui.activity.main.MainActivity;
import com.veldatia.one.app.home.ui.activity.main.MainBottomTab;
import com.umeng.socialize.UMShareAPI;

import me.drakeet.multitype.MultiTypeAdapter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer;
import host.Host;

/**
 * Job 4: the Mine tab (membership centre). A user whose membership waits to be activated sees the days waiting and
 * the button to open it; the coupons that expire first within a week, the medals and the entries come from the
 * server; the entries open their screens, and a second entry tapped too soon after the first is ignored. A first
 * login by a third party is asked to bind a phone: a number short of 11 digits is refused, the code goes to the number
 * with its area code, and the phone bound is the account's.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeMineFragmentJobTest {

    /**
     * Starts the shared backend before any test, so the activities have a server to call from
     * their first request.
     */
    @BeforeClass
    public static void server() {
        Host.server();
    }

    @Test
    public void showsTheMembershipCouponsAndMedalsAndOpensTheEntries() {
        BackendServer server = Host.server();
        Mine.login("tok-mc", "uk-mc", "米粒");
        // The 30 stored here is the number the waiting tip must show, as "您有 30 天会员期待激活".
        server.store.add("vip_members", Host.record("user_key", "uk-mc", "inactive_days", 30));
        LocalDate today = LocalDate.now();
        // Of the five coupons, only the two unused ones for uk-mc at today+3 are the earliest to
        // expire. The one at +1 is used and the other +1 belongs to uk-other, and +5 is later, so
        // the tab should read "2张优惠券3天后失效".
        server.store.add("coupons", Host.record("user_key", "uk-mc", "state", "initial", "expired_at", today.plusDays(5).toString()));
        server.store.add("coupons", Host.record("user_key", "uk-mc", "state", "initial", "expired_at", today.plusDays(3).toString()));
        server.store.add("coupons", Host.record("user_key", "uk-mc", "state", "initial", "expired_at", today.plusDays(3).toString()));
        server.store.add("coupons", Host.record("user_key", "uk-mc", "state", "used", "expired_at", today.plusDays(1).toString()));
        server.store.add("coupons", Host.record("user_key", "uk-other", "state", "initial", "expired_at", today.plusDays(1).toString()));
        // Three badges for uk-mc and one for uk-other, so the medal text must be built with the
        // count 3.
        for (int i = 0; i < 3; i++) server.store.add("attainments", Host.record("user_key", "uk-mc", "badge_url", ""));
        server.store.add("attainments", Host.record("user_key", "uk-other", "badge_url", ""));
        // A single server card, so the entry grid is expected to hold exactly one item.
        server.store.add("mine_cards", Host.record("name", "体脂秤商城", "url", "boohee://new_hardware_activity", "icon_url", ""));

        MainActivity main = Mine.open();
        TextView waiting = main.findViewById(R.id.tv_vip_time_tip);
        // Polls for up to 5000 ms, because the tip is filled in only after the server answers.
        assertTrue(Host.within(5000, () -> Host.inReach(waiting) && "您有 30 天会员期待激活".contentEquals(waiting.getText())));
        assertTrue(main.findViewById(R.id.ll_open_vip).isShown());
        assertTrue(main.findViewById(R.id.ll_mine_not_vip_health_top).isShown());
        // A user who is not yet a member gets the open-membership block, and the common member
        // block stays gone.
        assertEquals(View.GONE, main.findViewById(R.id.ll_vip_common).getVisibility());

        TextView expiring = main.findViewById(R.id.tv_coupon_invalid);
        assertTrue(Host.within(5000, () -> Host.inReach(expiring) && "2张优惠券3天后失效".contentEquals(expiring.getText())));
        TextView medals = main.findViewById(R.id.tvMedal);
        String three = main.getString(R.string.account_medal, 3);
        assertTrue(medals.getText().toString(), Host.within(5000, () -> Host.inReach(medals) && three.contentEquals(medals.getText())));
        // The entries' grid holds the server's, and the tab's own entries lie within reach.
        View mine = main.getSupportFragmentManager().findFragmentByTag("TAG" + MainBottomTab.MINE).getView();
        // The adapter's item list is read here once, and the await below checks its size until the
        // server card arrives.
        List<?> entries = ((MultiTypeAdapter) ((RecyclerView) mine.findViewById(R.id.recycler_view)).getAdapter()).getItems();
        assertTrue(Host.await(5000, () -> entries.size() == 1 && Host.findText(mine, "体脂秤商城") != null));
        // These fixed entries come from the tab itself, not the server, and each must be found by
        // its text.
        for (String entry : new String[]{"Msg", "Order", "Setting", "Cart", "Coupon", "Profile", "Post", "Follower"}) {
            assertNotNull(entry, Host.findText(mine, entry));
        }

        // Both taps come back to back. Only the coupon screen may open, and the order tap inside
        // the guard window must start nothing.
        Host.tap(expiring);
        Host.tap(Host.seen(main.findViewById(R.id.view_order)));
        Activity next = Host.next(3000);
        assertTrue("the coupons, got " + next, next instanceof CouponActivity);
        // Host.next(300) returning null shows the order tap was dropped.
        assertNull("a tap within 800 ms of the last one", Host.next(300));
        next.finish();

        // After waiting out the 800 ms window, the same order tap is accepted.
        Host.idle(800);
        Host.tap(main.findViewById(R.id.view_order));
        next = Host.next(3000);
        assertTrue("the orders, got " + next, next instanceof OrderListActivity);
    }

    @Test
    public void aNewWeiboAccountBindsAPhone() {
        BackendServer server = Host.server();
        Map<String, String> weibo = new HashMap<>();
        weibo.put("uid", "wb-2001");
        weibo.put("access_token", "wb-token");
        weibo.put("screen_name", "微博小鹿");
        // The stubbed share API will answer the next third-party login with this uid, token and
        // screen name.
        UMShareAPI.answerSucceeded(weibo);
        try {
            PhoneLoginActivity login = Host.start(PhoneLoginActivity.class, new Intent(Host.app(), PhoneLoginActivity.class));
            Host.idle(300);
            // The agreement is ticked before the third-party button is tapped.
            Host.tap(login.findViewById(R.id.img_agreement));
            Host.tap(Host.seen(login.findViewById(R.id.btn_weibo)));
            LoginBindPhoneActivity bind = Host.next(LoginBindPhoneActivity.class, 5000);
            // The login must have stored a connection for uid wb-2001 under the sina_weibo
            // provider. Its user_key is used below to find the account.
            Map<String, Object> conn = server.store.find("user_connections", "identity", "wb-2001");
            assertEquals("sina_weibo", conn.get("provider"));

            // Ten digits are refused with +86: no code is asked for.
            int before = server.store.list("sms_codes").size();
            // Ten digits, one short of 11, so the screen must refuse with a toast and send no code
            // request.
            Host.type((EditText) bind.findViewById(R.id.account), "1380013800");
            Host.tap(Host.findText(bind.getWindow().getDecorView(), "获取验证码"));
            assertEquals("请输入正确的号码~~", ShadowToast.getTextOfLatestToast());
            // Gives any request time to reach the store before the sms_codes count is compared
            // with the earlier one.
            Host.idle(700);
            assertEquals(before, server.store.list("sms_codes").size());

            // With 11 digits the request goes out, and the newest sms_codes record holds the
            // number prefixed with +86.
            Host.type((EditText) bind.findViewById(R.id.account), "13800138001");
            Host.tap(bind.findViewById(R.id.getAuthCodeBtn));
            assertTrue(Host.await(5000, () -> server.store.list("sms_codes").size() > before));
            List<Map<String, Object>> codes = server.store.list("sms_codes");
            Map<String, Object> code = codes.get(codes.size() - 1);
            assertEquals("+8613800138001", code.get("cellphone"));
            // The code the server stored is typed back in, so binding succeeds without a real
            // message.
            Host.type((EditText) bind.findViewById(R.id.passWord), (String) code.get("code"));
            Host.tap(bind.findViewById(R.id.btn_bind));

            assertNotNull(Host.next(MainActivity.class, 10000));
            // The bound account keeps the third-party screen name as its nickname, and takes the
            // +86 number as its phone.
            Map<String, Object> user = server.store.find("users", "user_key", conn.get("user_key"));
            assertEquals("微博小鹿", user.get("nick_name"));
            assertEquals("+8613800138001", user.get("cellphone"));
        } finally {
            // Clears the stubbed login answer even when an assertion fails, so later tests don't
            // inherit it.
            UMShareAPI.reset();
        }
    }
}
