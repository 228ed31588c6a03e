/*
 * Walks the refund flow end to end, with each screen reading and writing a backend store that the
 * tests seed and inspect. The first test stores a sent order with two lines, opens the refund-kind
 * page and picks the return kind. It selects all goods and adds a note, is blocked for lacking a
 * reason, then picks one from a dialog and submits. It checks the stored refund, then cancels it
 * from its progress page. The second test seeds a return address, an order and an accepted return
 * with shipment fields, opens the refund's scheme link, and follows its button to the return
 * request info. Each test launches the app and logs in first.
 */
package com.veldatia.one.app.order.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.veldatia.one.R;
import com.veldatia.one.app.tools.DietJobs;
import com.veldatia.one.utils.BooheeScheme;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import backend.BackendServer;
import host.Host;

/**
 * Job 92: a refund asked for a received order's goods (the kind chosen, the goods, a reason and a note), then cancelled
 * from its progress page. A return whose parcel is sent shows, from its refund link, the return's details with its order.
 */
@RunWith(RobolectricTestRunner.class)
public class RefundApplyJobTest {

    @BeforeClass
    public static void server() {
        Host.server();
    }

    @Before
    public void launched() {
        DietJobs.launch();
        DietJobs.logIn("tok-refund", "uk-refund");
    }

    /**
     * Builds an order line with goods_id, title, quantity and a unit price held as a string.
     */
    private static Map<String, Object> line(int goodsId, String title, int quantity, String price) {
        return Host.record("goods_id", goodsId, "title", title, "quantity", quantity, "base_price", price);
    }

    @Test
    public void asksForARefundOfTheOrdersGoods() {
        BackendServer server = Host.server();
        Object id = server.store.add("orders", Host.record("type", "GoodsOrder", "order_no", "NO-3001",
                "state", "sent", "order_items", Arrays.asList(line(501, "即食燕麦片", 2, "29.90"),
                        line(502, "代餐奶昔", 1, "59.00")))).get("id");

        // The order page's refund button: the kinds of refund this order allows.
        FragmentActivity from = Host.start(FragmentActivity.class, null);
        // The order id goes in as an int extra under the route key, and the route opens
        // RefundTypeActivity, which lists the refund kinds the order allows.
        ARouter.getInstance().build("/order/change_refund_type").withInt("router_key_order_id", ((Number) id).intValue())
                .navigation(from);
        Activity kinds = Host.next(5000);
        assertTrue(kinds instanceof RefundTypeActivity);
        View kindsRoot = kinds.getWindow().getDecorView();
        assertTrue(Host.await(5000, () -> Host.findText(kindsRoot, "退货退款") != null));
        assertNotNull(Host.findText(kindsRoot, "仅退款"));
        // The kind's text view sits inside its row, so the row's refund view is looked up through
        // the text's parent.
        Host.tap(((View) Host.findText(kindsRoot, "退货退款").getParent()).findViewById(R.id.rl_refund));

        Activity apply = Host.next(5000);
        assertTrue(apply instanceof RefundApplyActivity);
        View root = apply.getWindow().getDecorView();
        assertTrue(Host.await(5000, () -> Host.findText(root, "订单号：NO-3001") != null));
        // No goods are selected on entry, so the refund sum starts at zero.
        assertEquals("¥0.00", Host.seen((TextView) apply.findViewById(R.id.tv_refund_price)).getText().toString());
        // Each goods' row shows what refunding all of it comes to.
        assertEquals("¥59.80", ((TextView) ((View) Host.findText(root, "即食燕麦片").getParent())
                .findViewById(R.id.tv_price_value)).getText().toString());

        // All the goods chosen: the sum refunded is theirs.
        Host.tap(apply.findViewById(R.id.ll_checkbox));
        // Worked sum: 2 × 29.90 = 59.80, plus 1 × 59.00, gives 118.80. The sum therefore covers
        // every unit of both lines.
        assertTrue(Host.await(5000, () -> "¥118.80".equals(((TextView) apply.findViewById(R.id.tv_refund_price)).getText().toString())));
        // The note is typed with spaces around it; the stored reason checked below has them
        // trimmed.
        Host.type((EditText) apply.findViewById(R.id.et_refund), "  包装破损  ");

        // Sent without a reason: the screen asks for one and nothing is sent.
        Host.tap(Host.seen(apply.findViewById(R.id.tv_confirm)));
        assertEquals("请选择退款原因", ShadowToast.getTextOfLatestToast());
        // No POST was recorded, so the missing reason is caught before any request is sent.
        assertNull(server.last("POST", "/api/v1/orders/" + id + "/refunds"));

        Host.tap(apply.findViewById(R.id.tv_refund_reason));
        // The reason picker opens as a dialog, so it is fetched as the latest dialog rather than
        // from the activity's views.
        Dialog reasons = ShadowDialog.getLatestDialog();
        assertNotNull(reasons);
        View sheet = reasons.getWindow().getDecorView();
        // A short idle lets the dialog lay out its rows before they are searched.
        Host.idle(200);
        // Each reason row has a check frame beside its text. Tapping it selects that reason, and
        // the dialog's confirm then applies it to the apply screen.
        Host.tap(((View) Host.findText(sheet, "商品质量问题").getParent()).findViewById(R.id.fl_check));
        Host.tap(sheet.findViewById(R.id.tv_confirm));
        assertEquals("商品质量问题", Host.seen((TextView) apply.findViewById(R.id.tv_refund_reason)).getText().toString());

        // The button ignores a second tap within 600 ms of the first (DebouncingUtils): the user taps again later.
        Host.idle(700);
        Host.tap(apply.findViewById(R.id.tv_confirm));
        assertTrue(Host.await(5000, () -> ShadowToast.showedToast("申请退款成功")));
        Map<String, Object> refund = server.store.find("refunds", "order_id", id);
        // The return kind chosen on the first page is stored as "return".
        assertEquals("return", refund.get("type"));
        assertEquals("商品质量问题", refund.get("reason_type"));
        assertEquals("包装破损", refund.get("reason"));
        // The stored amount matches the 118.80 worked out above, and goods_ids holds the ids of
        // both lines.
        assertEquals("118.80", refund.get("refund_amount"));
        assertEquals(2, ((List<?>) refund.get("goods_ids")).size());
        assertEquals("tok-refund", server.last("POST", "/api/v1/orders/" + id + "/refunds").token());
        // A successful submit closes the apply screen.
        assertTrue(apply.isFinishing());

        // The order's refund page lists the refund; its row opens the refund's progress, where the user cancels it.
        ARouter.getInstance().build("/order/change_refund_type").withInt("router_key_order_id", ((Number) id).intValue())
                .navigation(from);
        // Routing to the same kind page again now shows the refund history, with the new refund
        // awaiting review.
        Activity history = Host.next(RefundTypeActivity.class, 5000);
        View historyRoot = history.getWindow().getDecorView();
        assertTrue(Host.await(5000, () -> Host.findText(historyRoot, "售后状态：待审核") != null));
        assertNotNull(Host.findText(historyRoot, "退款金额：¥118.80"));
        // Tapping the history row opens that refund's RefundProgressDetailsActivity.
        Host.tap(Host.seen(history.findViewById(R.id.item_refund_history_root)));
        Activity progress = Host.next(RefundProgressDetailsActivity.class, 5000);
        View progressRoot = progress.getWindow().getDecorView();
        assertTrue(Host.await(5000, () -> Host.findText(progressRoot, "订单号：NO-3001") != null));
        assertNotNull(Host.findText(progressRoot, "退款金额：¥118.80"));
        assertNotNull(Host.findText(progressRoot, "代餐奶昔"));
        Host.tap(Host.seen(progress.findViewById(R.id.rpd_tv_cancel_refund)));
        assertTrue(Host.await(5000, () -> ShadowToast.showedToast("取消成功")));
        // Cancelling sets the stored state to "canceled", after which the cancel button is
        // expected to become GONE.
        assertEquals("canceled", server.store.find("refunds", "order_id", id).get("state"));
        assertTrue(Host.await(5000, () -> progress.findViewById(R.id.rpd_tv_cancel_refund).getVisibility() == View.GONE));
    }

    @Test
    public void aSentReturnShowsItsOrder() {
        BackendServer server = Host.server();
        // The return address is put as a single record under its key, not added to a list.
        server.store.put("refund_address", Host.record("receiver", "售后部", "address", "上海市徐汇区虹桥路1号", "phone", "021-5555"));
        Object order = server.store.add("orders", Host.record("type", "GoodsOrder", "order_no", "NO-3002",
                "state", "sent", "order_items", Arrays.asList(line(503, "坚果礼盒", 1, "88.00")))).get("id");
        // An accepted return that already carries a shipment company and number; its details
        // screen is expected to offer the return request button.
        Object refund = server.store.add("refunds", Host.record("order_id", order, "type", "return", "state", "accepted",
                "goods_ids", Arrays.asList(503), "refund_amount", "88.00", "reason_type", "不想要了",
                "shipment_corp", "顺丰速运", "shipment_no", "SF100200")).get("id");

        FragmentActivity from = Host.start(FragmentActivity.class, null);
        // The scheme link names the refund by its stored id and is expected to open
        // RefundDetailsActivity.
        BooheeScheme.handleUrl(from, "boohee://new_refund/" + refund);
        Activity details = Host.next(RefundDetailsActivity.class, 5000);
        View button = details.findViewById(R.id.btn_return_exchange_request);
        // The test waits until the button is reachable before tapping it, since the page fills in
        // after loading.
        assertTrue(Host.await(5000, () -> Host.inReach(button)));
        Host.tap(button);
        Activity info = Host.next(ReturnExchangeRequestInfoActivity.class, 5000);
        // The info page shows the original order's number, reached through the refund's order_id.
        assertTrue(Host.await(5000, () -> Host.findText(info.getWindow().getDecorView(), "原订单号：NO-3002") != null));
    }
}
