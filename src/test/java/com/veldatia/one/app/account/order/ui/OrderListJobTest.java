/*
 * Exercises the order list screen end to end against the test backend. Before each test the app is
 * launched and logged in with a fixed token and user key. order seeds one order per call into the
 * server's orders store, and rowText and badge read back what the screen shows. The tests cover
 * the listing and its tab badges, paying an unpaid order through the wallet dialog, and deleting a
 * finished order from its detail page and seeing the list refetch without it.
 */
package com.veldatia.one.app.account.order.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.smtt.sdk.WebView;
import com.veldatia.one.R;
import com.alipay.sdk.app.PayTask;
import com.veldatia.one.app.order.ui.activity.NewOrderDetailActivityV2;
import com.veldatia.one.app.tools.DietJobs;
import com.veldatia.one.ui.OrderPaySuccessActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import backend.BackendServer;
import host.Host;
import q.rorbin.badgeview.QBadgeView;

/**
 * Job 91: the order list (scheme order_list) shows the user's goods orders the stand-in holds; a finished one, deleted
 * from its detail, leaves it.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderListJobTest {

    @BeforeClass
    public static void server() {
        Host.server();
    }

    /**
     * Runs before every test, so each request carries the token tok-orders and the user key
     * uk-orders. The token and pay-URL assertions rely on this.
     */
    @Before
    public void launched() {
        DietJobs.launch();
        DietJobs.logIn("tok-orders", "uk-orders");
    }

    /**
     * Each call adds one order with a fixed price of 30 and one order_items entry per title, each
     * with quantity 1. The title sits in a nested goods map. Of the three tests, only the pay test
     * removes its order afterwards.
     */
    private static void order(String type, String no, String state, String stateText, String... titles) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("type", type);
        o.put("order_no", no);
        o.put("state", state);
        o.put("state_text", stateText);
        o.put("price", 30);
        Object[] items = new Object[titles.length];
        for (int i = 0; i < titles.length; i++) {
            Map<String, Object> goods = new LinkedHashMap<>();
            goods.put("title", titles[i]);
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("goods", goods);
            item.put("quantity", 1);
            items[i] = item;
        }
        o.put("order_items", Arrays.asList(items));
        Host.server().store.add("orders", o);
    }

    /** The text the row that shows the order number given shows in the view given. */
    private static String rowText(View root, String orderNo, int id) {
        // Finds the row by its order-number label, then looks up the id among the children of the
        // label's parent. Returns null when that row is not bound, for example when it is scrolled
        // off screen.
        TextView no = Host.findText(root, "订单号: " + orderNo);
        return no == null ? null : ((TextView) ((View) no.getParent()).findViewById(id)).getText().toString();
    }

    /** The count the badge over the tab shows, or -1 when none does. */
    private static int badge(View root, TabLayout tabs, int tab) {
        // Depth-first search of the view tree for a visible QBadgeView attached to the tab's view.
        // The first match wins, and a hidden badge counts as none.
        if (root instanceof QBadgeView && ((QBadgeView) root).getTargetView() == tabs.getTabAt(tab).view
                && root.getVisibility() == View.VISIBLE) {
            return ((QBadgeView) root).getBadgeNumber();
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                int n = badge(((ViewGroup) root).getChildAt(i), tabs, tab);
                if (n != -1) return n;
            }
        }
        return -1;
    }

    @Test
    public void listsTheGoodsOrdersTheStandInHolds() {
        BackendServer server = Host.server();
        // Three orders are seeded: one unpaid, one paid and one of type RecipeOrder. Only the two
        // GoodsOrder entries are expected in the list.
        order("GoodsOrder", "NO-1001", "initial", "待付款", "即食燕麦片");
        order("GoodsOrder", "NO-1002", "payed", "待发货", "代餐奶昔");
        order("RecipeOrder", "NO-1003", "payed", "已完成", "食谱");

        Activity list = DietJobs.follow("order_list");
        assertTrue(list instanceof OrderListActivity);
        View root = list.getWindow().getDecorView();
        assertTrue(Host.await(8000, () -> Host.findText(root, "订单号: NO-1001") != null));
        assertEquals("待付款", rowText(root, "NO-1001", R.id.tv_order_status));
        assertEquals("即食燕麦片", rowText(root, "NO-1001", R.id.tv_goods_name));
        // The second row lies below the screen's edge: the user scrolls the list to it.
        RecyclerView rows = (RecyclerView) Host.findText(root, "订单号: NO-1001").getParent().getParent();
        rows.smoothScrollToPosition(1);
        assertTrue(Host.await(3000, () -> Host.findText(root, "订单号: NO-1002") != null));
        assertEquals("待发货", rowText(root, "NO-1002", R.id.tv_order_status));
        assertEquals("代餐奶昔", rowText(root, "NO-1002", R.id.tv_goods_name));
        // The RecipeOrder never appears, even after scrolling.
        assertNull(Host.findText(root, "订单号: NO-1003"));
        assertEquals("tok-orders", server.last("GET", "/api/v1/orders.json").token());

        // The unpaid and the unsent tab each count one order.
        TabLayout tabs = list.findViewById(R.id.tab_layout);
        // Tab 1 counts the one initial order and tab 2 the one payed order. Tab 3 has no badge, so
        // badge returns -1.
        assertEquals(1, badge(root, tabs, 1));
        assertEquals(1, badge(root, tabs, 2));
        assertEquals(-1, badge(root, tabs, 3));

        // The unpaid tab asks for the unpaid orders only.
        tabs.getTabAt(1).select();
        // Selecting the tab sends a new list request filtered by state initial. Waiting on the
        // last request's state shows that it was sent.
        assertTrue(Host.await(8000, () -> "initial".equals(server.last("GET", "/api/v1/orders.json").str("state"))));
        ViewPager pages = list.findViewById(R.id.vp_content);
        assertEquals(1, pages.getCurrentItem());
    }

    @Test
    public void payingAnUnpaidOrderOpensThePaySuccessPage() {
        BackendServer server = Host.server();
        order("GoodsOrder", "NO-2001", "initial", "待付款", "燕麦麸皮");
        // The id the server assigned to the new order. It builds the pay endpoint path and is used
        // to remove the order in finally.
        Object id = server.store.find("orders", "order_no", "NO-2001").get("id");

        Activity list = DietJobs.follow("order_list");
        View root = list.getWindow().getDecorView();
        assertTrue(Host.await(8000, () -> list.findViewById(R.id.tv_order_num) != null));
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.tv_order_num).getParent().getParent();
        // Scrolls position by position, at most six, until the order's row is bound, since other
        // orders may come before it.
        for (int i = 0; i < 6 && Host.findText(root, "订单号: NO-2001") == null; i++) {
            rows.scrollToPosition(i);
            Host.idle(200);
        }
        View row = (View) Host.findText(root, "订单号: NO-2001").getParent();
        // Makes the payment call report success. The finally block sets it back to false and
        // removes the order from the store.
        PayTask.setPaid(true);
        try {
            Host.tap(row.findViewById(R.id.btn_go_to_pay));
            ListView wallets = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
            // Picks the first entry of the wallet list, which leads to the pay request whose
            // order_type is checked below.
            wallets.performItemClick(wallets.getAdapter().getView(0, null, wallets), 0, 0);
            Activity success = Host.next(8000);
            assertTrue(success instanceof OrderPaySuccessActivity);
            assertEquals(success.getString(R.string.pay_success), success.getTitle().toString());
            // The success page loads a notice page whose query carries the token and user key
            // logged in by the @Before step.
            assertEquals("https://shop.example/store/pages/notice?token=tok-orders&user_key=uk-orders",
                    shadowOf((android.webkit.WebView) ((WebView) success.findViewById(R.id.wv_content)).getView()).getLastLoadedUrl());
            assertEquals("GoodsOrder", server.last("GET", "/api/v1/payments/" + id + "/pay/alipay").str("order_type"));
        } finally {
            PayTask.setPaid(false);
            server.store.remove("orders", "id", id);
        }
    }

    @Test
    public void aFinishedOrderDeletedFromItsDetailLeavesTheList() {
        BackendServer server = Host.server();
        order("GoodsOrder", "NO-4001", "finished", "已完成", "燕麦饼干");
        Map<String, Object> stored = server.store.find("orders", "order_no", "NO-4001");
        // Adds a recipient and an address to the stored order so the detail screen has them to
        // show. The address line is these four parts joined by spaces.
        stored.putAll(Host.record("real_name", "孙七", "cellphone", "13900000007", "address_province", "浙江省",
                "address_city", "杭州市", "address_district", "西湖区", "address_street", "文三路 7 号"));

        Activity list = DietJobs.follow("order_list");
        View root = list.getWindow().getDecorView();
        assertTrue(Host.await(8000, () -> list.findViewById(R.id.tv_order_num) != null));
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.tv_order_num).getParent().getParent();
        // Scrolls through at most the adapter's item count until the finished order's row is
        // bound.
        for (int i = 0; i < rows.getAdapter().getItemCount() && Host.findText(root, "订单号: NO-4001") == null; i++) {
            rows.scrollToPosition(i);
            Host.idle(200);
        }
        Host.tap((View) Host.findText(root, "订单号: NO-4001").getParent());
        Activity detail = Host.next(NewOrderDetailActivityV2.class, 5000);
        View detailRoot = detail.getWindow().getDecorView();
        assertTrue(Host.await(5000, () -> Host.findText(detailRoot, "NO-4001") != null));
        assertNotNull(Host.findText(detailRoot, "已完成"));
        assertNotNull(Host.findText(detailRoot, "孙七"));
        assertEquals("浙江省 杭州市 西湖区 文三路 7 号",
                Host.seen((TextView) detail.findViewById(R.id.tv_address_details)).getText().toString().trim());

        // A finished order may be deleted: it is hidden, and the list, asked again, no longer holds it.
        Host.tap(Host.seen(detail.findViewById(R.id.btn_delete_order)));
        android.app.AlertDialog confirm = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Number of requests so far. Only calls after this index are searched for the list's
        // refetch.
        int asked = server.calls().size();
        Host.tap(confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        assertTrue(Host.await(5000, () -> ShadowToast.showedToast("删除成功")));
        assertTrue(detail.isFinishing());
        // Deleting marks the stored order hidden instead of removing it, since find still returns
        // the record.
        assertEquals(true, server.store.find("orders", "order_no", "NO-4001").get("hidden"));
        assertTrue(Host.await(5000, () -> server.calls().subList(asked, server.calls().size()).stream()
                .anyMatch(c -> c.path.equals("/api/v1/orders.json"))));
        Host.idle(300);
        // Scrolls to each position and checks it, so the order is absent from every bound row, not
        // only from those first on screen.
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            rows.scrollToPosition(i);
            Host.idle(100);
            assertNull(Host.findText(root, "订单号: NO-4001"));
        }
    }
}
