package com.veldatia.one.app.account.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.veldatia.core.app.AppBuild;
import com.veldatia.core.database.BaseUserRepository;
import com.veldatia.one.MyApplication;
import com.veldatia.one.R;
import com.veldatia.one.app.home.ui.activity.main.MainActivity;
import com.veldatia.one.app.launch.manager.BHAppConfig;
import com.veldatia.one.module.account.coupon.ExchangeCouponsActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import backend.BackendServer;
import host.Host;

import static host.Host.record;

/**
 * Job 17: coupons. Mine's coupon list shows each coupon's amount (or rate) and threshold. A signed-in user redeems a
 * code from its menu: an empty field keeps the button off, an unknown code gets the server's message, a known one
 * becomes the user's unused coupon, shown with its amount, and only once.
 */
@RunWith(RobolectricTestRunner.class)
public class CouponJobTest {

    @BeforeClass
    public static void server() {
        Host.server();
    }

    @Before
    public void start() {
        if (AppBuild.getApplication() == null) BHAppConfig.INSTANCE.onCreate((MyApplication) Host.app());
    }

    /** A user and a session on the stand-in, and the session the app's login stores. */
    static void login(String token, String userKey) {
        Host.server().store.add("users", record("user_key", userKey, "nick_name", "用户" + userKey));
        Host.server().store.add("sessions", record("token", token, "user_key", userKey));
        BaseUserRepository.getSharedPreferences().edit()
                .putString(BaseUserRepository.KEY_TOKEN, token)
                .putString(BaseUserRepository.KEY_USER_KEY, userKey)
                .commit();
    }

    private static long redeemCalls(BackendServer server) {
        return server.calls().stream().filter(c -> c.path.endsWith("/api/v1/users/redeem_code")).count();
    }

    @Test
    public void redeemsACodeOnce() {
        BackendServer server = Host.server();
        Mine.login("tok-cp", "uk-cp", "券用户");
        server.store.add("coupons", record("user_key", "uk-cp", "state", "initial", "title", "满100减10",
                "amount", 10, "order_amount", "100", "expired_at", "2027-01-31"));
        server.store.add("coupons", record("user_key", "uk-cp", "state", "initial", "title", "八五折券",
                "discount_rate", "8.5", "order_amount", "50", "expired_at", "2027-01-31"));
        server.store.add("redeem_codes", record("code", "NEWYEAR", "title", "新年券", "amount", 20,
                "order_amount", "200", "expired_at", "2027-03-01"));

        // Mine's coupon entry opens the list: each coupon with its amount or rate, and its threshold.
        MainActivity main = Mine.open();
        Host.tap(Host.seen(main.findViewById(R.id.view_coupon)));
        CouponActivity coupons = Host.next(CouponActivity.class, 3000);
        View list = coupons.getWindow().getDecorView();
        assertTrue(Host.await(5000, () -> Host.findText(list, "10.0") != null));
        assertNotNull(Host.findText(list, "满100.00使用"));
        assertNotNull(Host.findText(list, "有效期至2027/01/31"));
        assertNotNull(Mine.scrollTo(coupons, "8.5折"));

        // The menu's exchange item opens the redeem screen. The button waits for a code.
        Host.menu(coupons, 1);
        Activity redeem = Host.next(3000);
        assertTrue(redeem instanceof ExchangeCouponsActivity);
        EditText code = redeem.findViewById(R.id.et_conversion_code);
        Host.type(code, "NEWYEAR");
        Host.type(code, "");
        assertFalse(redeem.findViewById(R.id.btn_exchange).isEnabled());

        // A code the server does not know: its message, and no coupon.
        Host.type(code, "WRONG");
        Host.tap(redeem.findViewById(R.id.btn_exchange));
        assertTrue(Host.await(5000, () -> "兑换码无效或已使用".equals(ShadowToast.getTextOfLatestToast())));

        Host.type(code, "NEWYEAR");
        Host.tap(redeem.findViewById(R.id.btn_exchange));
        assertTrue(Host.await(5000, () -> redeem.findViewById(R.id.btn_confirm) != null));
        List<Map<String, Object>> all = server.store.list("coupons");
        Map<String, Object> got = all.get(all.size() - 1);
        assertEquals("新年券", got.get("title"));
        assertEquals("uk-cp", got.get("user_key"));
        assertEquals("initial", got.get("state"));
        assertEquals(Boolean.TRUE, server.store.find("redeem_codes", "code", "NEWYEAR").get("used"));
        Host.tap(redeem.findViewById(R.id.btn_confirm));

        // The list opened again shows the redeemed coupon's amount.
        Host.idle(800);
        Host.tap(main.findViewById(R.id.view_coupon));
        CouponActivity again = Host.next(CouponActivity.class, 3000);
        assertTrue(Host.await(5000, () -> Mine.scrollTo(again, "20.0") != null));

        // The same code a second time: refused, no second coupon.
        ExchangeCouponsActivity.start(coupons);
        Activity second = Host.next(3000);
        Host.type(second.findViewById(R.id.et_conversion_code), "NEWYEAR");
        long asked = redeemCalls(server);
        Host.tap(second.findViewById(R.id.btn_exchange));
        assertTrue(Host.await(5000, () -> redeemCalls(server) == asked + 1));
        Host.idle(300);
        assertNull(second.findViewById(R.id.btn_confirm));
        assertEquals(all.size(), server.store.list("coupons").size());
    }
}
