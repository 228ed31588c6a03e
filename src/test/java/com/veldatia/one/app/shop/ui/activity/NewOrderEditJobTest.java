/*
 * Drives the buy-now order screen through Robolectric against the BackendServer. Each test seeds
 * records into the server's store, opens a goods page through its link, taps buy now, and then
 * checks both the screens that follow and the requests the server recorded. The helper buyNow is
 * the shared entry path, and it needs the launch and sign-in that launched performs before every
 * test. One test follows an order from its sums, through two pay attempts, to the order list and
 * the order's detail. The other picks a non-default address and hands the selection screen's
 * result back by hand.
 */
package com.veldatia.one.app.shop.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.veldatia.one.R;
import com.veldatia.one.app.account.order.ui.OrderListActivity;
import com.veldatia.one.app.order.ui.activity.NewOrderDetailActivityV2;
import com.veldatia.one.app.tools.DietJobs;
import com.veldatia.one.shop.SelectAddressActivity;
import com.veldatia.one.utils.BooheeScheme;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.BackendServer;
import host.Host;

/**
 * Job 90: a goods bought at once from its page: the order's sums, the wallet chosen without its app installed
 * (refused), then the other wallet; its stand-in answers unpaid, so the order stays unpaid and the order list opens
 * (job 91), showing the order's number and price; its row opens the order's detail.
 */
@RunWith(RobolectricTestRunner.class)
public class NewOrderEditJobTest {

    @BeforeClass
    public static void server() {
        Host.server();
    }

    /**
     * Runs before each test: the launch steps, then a user signed in with token tok-buy, the token
     * later expected on the server's requests.
     */
    @Before
    public void launched() {
        DietJobs.launch();
        DietJobs.logIn("tok-buy", "uk-buy");
    }

    /** Goods on sale, opened from their link and bought now: returns the screen that opens. */
    private static Activity buyNow(String title, String price, String marketPrice) {
        // Seeds an on-sale goods record and keeps the id the store assigns it, because the link
        // below is built from that id.
        Object id = Host.server().store.add("goods", Host.record("title", title, "base_price", price,
                "market_price", marketPrice, "type", "CommonGoods", "state", "on_sale")).get("id");
        Activity detail = DietJobs.follow("goods/" + id);
        // Buy now is tapped only once the title is shown, that is, once the goods' data has
        // reached the page.
        assertTrue(Host.await(5000, () -> Host.findText(detail.getWindow().getDecorView(), title) != null));
        Host.tap(detail.findViewById(R.id.btn_buy_now));
        return Host.next(5000);
    }

    @Test
    public void placesTheOrderWhichStaysUnpaid() {
        BackendServer server = Host.server();
        // This is a default address, so the order screen fills in the consignee without the user
        // choosing one.
        server.store.add("addresses", Host.record("real_name", "张三", "cellphone", "13800000001", "province", "上海市",
                "city", "上海市", "district", "徐汇区", "street", "漕溪路 1 号", "is_default", true));

        Activity edit = buyNow("即食燕麦片", "29.90", "39.90");
        assertTrue(edit instanceof NewOrderEditActivity);
        TextView total = Host.seen((TextView) edit.findViewById(R.id.tv_price_all_value));
        // 29.90 and 10 for carriage under 99.
        assertTrue(Host.await(5000, () -> "¥ 39.90".equals(total.getText().toString())));
        // The default address seeded above fills the consignee line.
        assertNotNull(Host.findText(edit.getWindow().getDecorView(), "收件人：张三"));
        ((RecyclerView) edit.findViewById(R.id.recyclerView)).scrollToPosition(2);
        // The scroll brings the pay rows further down the list into layout, and idling lets that
        // layout run before those rows are tapped.
        Host.idle(300);

        Host.tap(Host.seen(edit.findViewById(R.id.ll_wechat)));
        Host.tap(edit.findViewById(R.id.btn_pay));
        // With the wallet app absent, the pay tap ends in this toast and no order request reaches
        // the server.
        assertEquals(edit.getString(R.string.wechat_uninstall), ShadowToast.getTextOfLatestToast());
        assertNull(server.last("POST", "/api/v3/orders"));

        Host.idle(1200);
        // The second wallet goes through: the order is posted, and the app moves on to the order
        // list.
        Host.tap(Host.seen(edit.findViewById(R.id.ll_alipay)));
        Host.tap(edit.findViewById(R.id.btn_pay));
        Activity list = Host.next(8000);
        assertTrue(list instanceof OrderListActivity);
        // The posted order carries the default address's name and the signed-in user's token.
        BackendServer.Call placed = server.last("POST", "/api/v3/orders");
        assertEquals("张三", placed.str("consignee"));
        assertEquals("tok-buy", placed.token());
        Map<String, Object> order = server.store.find("orders", "consignee", "张三");
        // The stored total holds only the goods' 29.90, while the screens below show 39.90
        // including carriage; state initial is the unpaid state the detail shows later.
        assertEquals("29.90", order.get("total_price"));
        assertEquals("initial", order.get("state"));
        // A payment was requested for this order's id through the second wallet's route.
        assertNotNull(server.last("GET", "/api/v1/payments/" + order.get("id") + "/pay/alipay"));

        // The list shows the order's number and price (goods and carriage); its row opens the detail.
        String no = (String) order.get("order_no");
        View listRoot = list.getWindow().getDecorView();
        assertTrue(Host.await(8000, () -> list.findViewById(R.id.tv_order_num) != null));
        // The number view's grandparent is taken to be the list itself, which holds only while the
        // row layout nests the number two levels down.
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.tv_order_num).getParent().getParent();
        // Scrolling to the last row brings the new order's row into reach even when it is not
        // among the first rows bound.
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        assertTrue(Host.await(3000, () -> Host.findText(listRoot, "订单号: " + no) != null));
        // The number's parent is the row that holds the price view and takes the tap.
        View row = (View) Host.findText(listRoot, "订单号: " + no).getParent();
        // The list prints the same sum, 39.90, without its trailing zero, so it reads 39.9 rather
        // than ¥ 39.90.
        assertEquals("39.9", ((TextView) row.findViewById(R.id.tv_order_price)).getText().toString());
        Host.tap(row);
        Activity detail = Host.next(5000);
        assertTrue(detail instanceof NewOrderDetailActivityV2);
        // The detail fills in its number after loading, so the check waits for the number the
        // server stored.
        assertTrue(Host.await(5000, () -> no.equals(((TextView) detail.findViewById(R.id.tv_order_no)).getText().toString())));
        View detailRoot = detail.getWindow().getDecorView();
        assertNotNull(Host.findText(detailRoot, no));
        assertNotNull(Host.findText(detailRoot, "¥ 39.90"));
        assertNotNull(Host.findText(detailRoot, "待付款"));
        assertNotNull(Host.findText(detailRoot, "张三"));
        assertNotNull(Host.findText(detailRoot, "13800000001"));
        assertEquals("上海市 上海市 徐汇区 漕溪路 1 号",
                Host.seen((TextView) detail.findViewById(R.id.tv_address_details)).getText().toString().trim());
        // The pay button is still shown, because the order was never paid.
        Host.seen(detail.findViewById(R.id.btn_pay));
    }

    @Test
    public void theAddressRowPicksAnotherAddress() {
        BackendServer server = Host.server();
        // This address is not the default, so it appears on the order screen only if the user
        // picks it.
        server.store.add("addresses", Host.record("real_name", "赵六", "cellphone", "13800000006", "province", "北京市",
                "city", "北京市", "district", "海淀区", "street", "中关村 6 号", "is_default", false));

        Activity edit = buyNow("代餐奶昔", "49.00", "59.00");
        // The order screen's address fetch must come back before its address row is tapped.
        assertTrue(Host.await(5000, () -> server.last("GET", "/api/v1/shipment_addresses") != null));
        Host.idle(300);
        Host.tap(Host.seen(edit.findViewById(R.id.ll_order_address_info)));
        Activity select = Host.next(5000);
        assertTrue(select instanceof SelectAddressActivity);
        View root = select.getWindow().getDecorView();
        assertTrue(Host.await(5000, () -> Host.findText(root, "赵六") != null));
        View row = (View) Host.findText(root, "赵六").getParent();
        assertEquals("北京市 北京市 海淀区 中关村 6 号", ((TextView) row.findViewById(R.id.tv_addr_detail)).getText().toString());
        assertEquals("13800000006", ((TextView) row.findViewById(R.id.tv_phone_num)).getText().toString());
        // An address row holds the address and no views of other screens: less than half the page high.
        assertTrue(row.getHeight() + " of " + root.getHeight(), row.getHeight() > 0 && row.getHeight() < root.getHeight() / 2);
        assertEquals("tok-buy", server.last("GET", "/api/v1/shipment_addresses").token());

        Host.tap(row.findViewById(R.id.rl_item));
        // Tapping the row ends the selection screen with a result meant for the order screen.
        assertTrue(select.isFinishing());
        Intent asked = shadowOf(edit).getNextStartedActivityForResult().intent;
        // Robolectric does not deliver that result on its own, so the request the order screen
        // started is taken back and answered with the selection screen's result code and intent.
        shadowOf(edit).receiveResult(asked, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        Host.idle(300);
        // Once the result arrives, the consignee line shows the picked address's name.
        assertNotNull(Host.findText(edit.getWindow().getDecorView(), "收件人：赵六"));
    }
}
