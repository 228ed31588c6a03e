/*
 * Runs PayService.startPay against orders created in the in-process backend's store and records
 * the listener's callbacks in events, in order. PayTask's paid flag chooses which answer the
 * payment gives; the after hook clears it, so unpaid is the default for every test. The launch
 * hook runs the app configuration only when AppBuild has no Application yet. Each pay builds a
 * fresh activity and idles until "finished" arrives or five seconds pass.
 */
package com.veldatia.one.pay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.belnofen.common_library.common.OnePreference;

import com.veldatia.core.app.AppBuild;
import com.veldatia.one.MyApplication;
import com.veldatia.one.app.launch.manager.BHAppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import backend.Store;
import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Paying a shop order: the wallet stand-in answers unpaid unless the test pays, and the order stays unpaid. */
@RunWith(RobolectricTestRunner.class)
public class PayServiceTest {

    /**
     * JUnit makes a new instance for each test, so the list starts empty each time.
     */
    private final List<String> events = new ArrayList<>();

    @BeforeClass
    public static void server() {
        Host.server();
    }

    /** The app's first launch step (configuration, preferences), unless the Application already ran it. */
    @Before
    public void launched() {
        if (AppBuild.getApplication() == null) {
            // Host.app() must be a MyApplication for this cast.
            BHAppConfig.INSTANCE.onCreate((MyApplication) Host.app());
        }
    }

    @After
    public void unpay() {
        PayTask.setPaid(false);
    }

    /**
     * The store assigns the id; it comes back as a Number and is widened to long. Every order
     * costs 59.80, the price the sign string must carry.
     */
    private long order(String state) {
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("state", state);
        order.put("total_price", "59.80");
        return ((Number) Host.server().store.add("orders", order).get("id")).longValue();
    }

    private void pay(long orderId) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PayService service = new PayService(activity);
        service.setOnFinishPayLinstener(new PayService.OnFinishPayListener() {
            @Override
            public void onPaySuccess() {
                events.add("success");
            }

            @Override
            public void onPayFail() {
                events.add("fail");
            }

            @Override
            public void onPayFinished() {
                events.add("finished");
            }
        });
        // The id is narrowed to int, so store ids must fit in an int.
        service.startPay((int) orderId, PayService.PAY_TYPE_ALI);
        // At most 50 idles of 100 ms, ending early once "finished" is recorded.
        for (int i = 0; i < 50 && !events.contains("finished"); i++) {
            Host.idle(100);
        }
    }

    @Test
    public void unpaidAnswerLeavesTheOrderUnpaid() {
        long id = order("initial");
        pay(id);
        assertEquals(Arrays.asList("fail", "finished"), events);
        // The sign sent to the wallet names this order's id and its 59.80 total.
        assertTrue(PayTask.getOrders().contains("out_trade_no=" + id + "&total_fee=59.80"));
        Store store = Host.server().store;
        // An unpaid answer leaves the server's order state unchanged, while the order id is still
        // kept in preferences.
        assertEquals("initial", store.find("orders", "id", id).get("state"));
        assertEquals(id, OnePreference.getGoodsOrderId());
    }

    @Test
    public void paidWhenTheTestPays() {
        PayTask.setPaid(true);
        long id = order("initial");
        pay(id);
        assertEquals(Arrays.asList("success", "finished"), events);
    }

    @Test
    public void paidOrderGetsNoSign() {
        long id = order("paid");
        pay(id);
        assertEquals(Arrays.asList("fail", "finished"), events);
        // The trailing & keeps the check exact: "out_trade_no=1&" does not match a sign for order
        // 12.
        assertFalse(PayTask.getOrders().toString().contains("out_trade_no=" + id + "&"));
    }
}
