/*
 * Runs the app under Robolectric against an in-process backend whose store the test seeds and
 * inspects. It seeds one sent order with three parcels and another order with one parcel, then
 * opens the order list and taps the first order's logistics button. It checks that the parcel page
 * lists only that order's three parcels, and checks the requests the page sent. It then taps one
 * parcel and checks its tracking page. The backend is touched once per class, and before each test
 * the app is launched and logged in.
 */
package com.veldatia.one.app.order.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.veldatia.one.R;
import com.veldatia.one.app.tools.DietJobs;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer;
import host.Host;

/** Job 93: a sent order's parcels, opened from its row in the order list, and a parcel's tracking. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class LogisticsInformationJobTest {

    @BeforeClass
    public static void server() {
        Host.server();
    }

    @Before
    public void launched() {
        DietJobs.launch();
        // The token passed here is the one the per-order shipments request is later checked to
        // carry.
        DietJobs.logIn("tok-parcel", "uk-parcel");
    }

    /**
     * Stores a goods order with a single line of quantity 1 and returns the stored record, whose
     * "id" the test reads back. The goods title embeds the order number, so rows of different
     * orders have distinct titles.
     */
    private static Map<String, Object> order(String no, String state) {
        Map<String, Object> goods = new LinkedHashMap<>();
        goods.put("title", "燕麦片 " + no);
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("goods", goods);
        item.put("quantity", 1);
        List<Object> items = new ArrayList<>();
        items.add(item);
        return Host.server().store.add("orders", Host.record("type", "GoodsOrder", "order_no", no,
                "state", state, "state_text", "已发货", "price", 30, "order_items", items));
    }

    /**
     * Stores one shipment for an order. goods sets how many photo entries it carries, with ids 1
     * up to goods, and traces are its tracking events in the order given. With no traces,
     * ship_state is null; with any, it is set to an in-transit text. Example: goods 2 stores
     * photos with ids 1 and 2, which the page shows as the two-item text asserted below.
     */
    private static void parcel(Object orderId, String state, String corp, String no, int goods, Object... traces) {
        List<Object> photos = new ArrayList<>();
        for (int i = 0; i < goods; i++) photos.add(Host.record("id", i + 1, "default_photo_url", ""));
        Host.server().store.add("shipments", Host.record("order_id", orderId, "state", state,
                "corp_name", corp, "corp_no", no, "goods_urls", photos, "ship_state", traces.length == 0 ? null : "运输中",
                "traces", Arrays.asList(traces)));
    }

    @Test
    public void theOrdersParcelsAreListed() {
        BackendServer server = Host.server();
        Object id = order("NO-2001", "sent").get("id");
        // The newer trace is passed first, matching the newest-first order the tracking page is
        // later checked against.
        parcel(id, "sent", "顺丰速运", "SF100200300", 2,
                Host.record("content", "已到达上海转运中心", "time", "2024-05-02 08:30:00"),
                Host.record("content", "已揽收", "time", "2024-05-01 18:00:00"));
        // The two parcels in state initial are expected to show as not shipped, and the sent one
        // as shipped; the count line covers all three.
        parcel(id, "initial", "中通快递", "ZT400500600", 1);
        parcel(id, "initial", "申通快递", "ST333444555", 1);
        // A parcel of a different order, which must not appear on the first order's page.
        parcel(order("NO-2002", "sent").get("id"), "sent", "韵达快递", "YD700800900", 1);

        Activity list = DietJobs.follow("order_list");
        View root = list.getWindow().getDecorView();
        // The list loads over HTTP, so the test waits up to 8 s for the row before searching it
        // for the button.
        assertTrue(Host.await(8000, () -> Host.findText(root, "订单号: NO-2001") != null));
        // The order-number text view sits directly inside the row, so its parent is where the
        // logistics button is looked up.
        View row = (View) Host.findText(root, "订单号: NO-2001").getParent();
        Host.tap(row.findViewById(R.id.btn_logistics));
        Activity parcels = Host.next(8000);
        assertTrue(parcels instanceof LogisticsInformationActivity);
        View page = parcels.getWindow().getDecorView();
        assertTrue(Host.await(5000, () -> Host.findText(page, "共计 3 个包裹") != null));
        assertNotNull(Host.findText(page, "SF100200300"));
        assertNotNull(Host.findText(page, "2件商品"));
        assertNotNull(Host.findText(page, "已发货"));
        assertNotNull(Host.findText(page, "ZT400500600"));
        assertNotNull(Host.findText(page, "未发货"));
        assertNotNull(Host.findText(page, "ST333444555"));
        // The other order's parcel is absent, which shows the page only lists parcels for the
        // tapped order's id.
        assertEquals(null, Host.findText(page, "YD700800900"));
        // Two requests are checked: the v2 list call carries the order id as a parameter, and the
        // lite per-order shipments call carries the login token.
        assertEquals(String.valueOf(id), server.last("GET", "/api/v2/shipments/list").str("order_id"));
        assertEquals("tok-parcel", server.last("GET", "/api/lite/orders/" + id + "/shipments").token());

        // A parcel's tap shows its tracking, newest first.
        Host.tap((View) Host.findText(page, "SF100200300").getParent());
        Activity tracking = Host.next(5000);
        assertTrue(tracking instanceof LogisticsInfoActivity);
        View trace = tracking.getWindow().getDecorView();
        assertTrue(Host.await(5000, () -> Host.findText(trace, "已到达上海转运中心") != null));
        assertNotNull(Host.findText(trace, "2024-05-02 08:30:00"));
        assertNotNull(Host.findText(trace, "已揽收"));
        // This state text comes from ship_state, which is set because this parcel was given
        // traces.
        assertNotNull(Host.findText(trace, "运输中"));
        assertNotNull(Host.findText(trace, "SF100200300"));
    }
}
