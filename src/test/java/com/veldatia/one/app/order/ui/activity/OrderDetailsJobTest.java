/*
 * Checks the details screen for an old-style order, opened by an intent with an integer "order_id"
 * extra, as the order list's row sends it. One test stores a paid order with two lines and opens
 * it. It then checks the order number, state, formatted price and each line's title with its
 * quantity, plus the v1 request. The other test opens an id the store lacks and checks for an
 * error toast and empty fields. App configuration is initialised before each test only when
 * AppBuild has no application yet.
 */
package com.veldatia.one.app.order.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.veldatia.core.app.AppBuild;
import com.veldatia.one.MyApplication;
import com.veldatia.one.R;
import com.veldatia.one.app.launch.manager.BHAppConfig;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import backend.BackendServer;
import host.Host;

/** Job 91: an order placed before the current order screens, opened from the order list as its row does. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailsJobTest {

    @BeforeClass
    public static void server() {
        Host.server();
    }

    @Before
    public void launched() {
        if (AppBuild.getApplication() == null) BHAppConfig.INSTANCE.onCreate((MyApplication) Host.app());
    }

    /**
     * Builds one order line in the nested shape the screen reads: the title under "goods" and the
     * quantity beside it.
     */
    private static Map<String, Object> item(String title, int quantity) {
        Map<String, Object> goods = new LinkedHashMap<>();
        goods.put("title", title);
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("goods", goods);
        item.put("quantity", quantity);
        return item;
    }

    /** The order row's tap for an old order: OrderDetailsActivity with "order_id". */
    private static Activity open(int orderId) {
        // A blank FragmentActivity serves as the launching screen so the intent starts from a real
        // activity, and Host.next then returns the activity that start produced.
        FragmentActivity list = Host.start(FragmentActivity.class, null);
        Intent intent = new Intent(list, OrderDetailsActivity.class);
        intent.putExtra("order_id", orderId);
        list.startActivity(intent);
        return Host.next(3000);
    }

    @Test
    public void showsTheOrderTheStandInHolds() {
        BackendServer server = Host.server();
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("type", "GoodsOrder");
        order.put("old", true);
        order.put("order_no", "20261215001");
        order.put("state", "payed");
        order.put("state_text", "已付款");
        // 59.8 is expected to render with two decimals after a currency sign, as asserted below.
        order.put("price", 59.8);
        order.put("order_items", Arrays.asList(item("燕麦片", 2), item("代餐奶昔", 1)));
        int id = ((Number) server.store.add("orders", order).get("id")).intValue();

        Activity detail = open(id);
        assertTrue(detail instanceof OrderDetailsActivity);
        View root = detail.getWindow().getDecorView();
        assertTrue(Host.await(5000, () -> Host.findText(root, "20261215001") != null));
        assertNotNull(Host.findText(root, "已付款"));
        assertNotNull(Host.findText(root, "¥ 59.80"));
        // Each line renders as its title, a space, "x" and the quantity.
        assertNotNull(Host.findText(root, "燕麦片 x2"));
        assertNotNull(Host.findText(root, "代餐奶昔 x1"));
        assertNotNull(server.last("GET", "/api/v1/orders/" + id));
        // The stored state is still "payed" after the screen loads, so viewing the order does not
        // change it.
        assertEquals("payed", server.store.find("orders", "id", id).get("state"));
    }

    @Test
    public void anOrderTheStandInDoesNotHoldShowsNone() {
        Activity detail = open(987654);
        // The order and its invoice state both answer 404; whichever toast comes last, the order is not shown.
        assertTrue(Host.await(5000, () -> ShadowToast.showedToast("订单不存在")
                || ShadowToast.showedToast("服务器找到不给定的接口资源404")));
        // An empty order-number field shows that no order data was bound to the screen.
        assertEquals("", ((android.widget.TextView) detail.findViewById(R.id.tv_order_no)).getText().toString());
        // No "x1" line text is present, so no goods lines were rendered.
        assertNull(Host.findText(detail.getWindow().getDecorView(), "x1"));
    }
}
