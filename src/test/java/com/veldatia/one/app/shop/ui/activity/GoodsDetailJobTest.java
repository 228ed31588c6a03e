/*
 * Tests the goods detail screen opened from a goods scheme link, and the cart it feeds, against a
 * backend store the tests seed. Before each test, app configuration is initialised when AppBuild
 * has no application. The router is then refreshed, a token and user key are written into the user
 * preferences, and the privacy agreement flag is set so the scheme router will open pages. One
 * test adds goods twice and follows the cart total down to zero. Others cover an unknown goods id,
 * the comments list, the hidden service row and the detail web tab.
 */
package com.veldatia.one.app.shop.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.tencent.smtt.sdk.WebView;
import com.veldatia.core.app.AppBuild;
import com.veldatia.core.database.BaseUserRepository;
import com.veldatia.one.MyApplication;
import com.veldatia.one.R;
import com.veldatia.core.database.AccountPreference;
import com.veldatia.one.app.launch.manager.BHAppConfig;
import com.veldatia.one.app.order.ui.activity.ShopCartActivity;
import com.veldatia.one.ui.GoodsCommentListActivity;
import com.veldatia.one.utils.BooheeScheme;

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

/**
 * Jobs 88 and 89: a goods link opens the product page with its place in a hot-sale label; adding it to the cart puts
 * it in the stand-in's cart, which the cart screen shows with its total until its goods are unchecked.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailJobTest {

    @BeforeClass
    public static void server() {
        Host.server();
    }

    @Before
    public void launched() {
        if (AppBuild.getApplication() == null) BHAppConfig.INSTANCE.onCreate((MyApplication) Host.app());
        Host.freshRouter();
        // commit writes synchronously, so the token is stored before the screen's first request
        // can read it.
        BaseUserRepository.getSharedPreferences().edit()
                .putString(BaseUserRepository.KEY_TOKEN, "tok-shop")
                .putString(BaseUserRepository.KEY_USER_KEY, "uk-shop")
                .commit();
        // The privacy terms accepted at first launch (SplashHelper): the scheme router opens nothing before.
        AccountPreference.INSTANCE.setValue("is_agree_protocol", true);
    }

    /**
     * Stores an on-sale common goods whose base and market prices are equal and whose sale type is
     * normal, and returns its assigned id as an int.
     */
    private static int goods(String title, String price) {
        Map<String, Object> g = new LinkedHashMap<>();
        g.put("title", title);
        g.put("base_price", price);
        g.put("market_price", price);
        g.put("type", "CommonGoods");
        g.put("state", "on_sale");
        g.put("sale_info", Host.record("sale_type", "normal"));
        return ((Number) Host.server().store.add("goods", g).get("id")).intValue();
    }

    /**
     * Looks up the cart line for a goods id. The result is null when the goods was never added,
     * which the tests use to show that no add happened.
     */
    private static Map<String, Object> cartItem(int goodsId) {
        return Host.server().store.find("cart_items", "goods_id", goodsId);
    }

    @Test
    public void addingTheGoodsTwiceCountsTwoInTheCart() {
        BackendServer server = Host.server();
        int id = goods("即食燕麦片", "29.90");
        // The goods stands second in the hot-sale label.
        server.store.add("shop_labels", Host.record("name", "燕麦热销榜", "hot_sale", true,
                "goods_ids", Arrays.asList(goods("燕麦麸皮", "39.90"), id)));

        FragmentActivity from = Host.start(FragmentActivity.class, null);
        // The link carries the goods id and is expected to open GoodsDetailActivity.
        BooheeScheme.handleUrl(from, "boohee://goods/" + id);
        Activity detail = Host.next(3000);
        assertTrue(detail instanceof GoodsDetailActivity);
        View root = detail.getWindow().getDecorView();
        assertTrue(Host.await(5000, () -> Host.findText(root, "即食燕麦片") != null));
        assertNotNull(Host.findText(root, "¥29.90"));
        assertNotNull(server.last("GET", "/api/v1/goods/" + id));
        assertTrue(Host.await(5000, () -> Host.findText(root, "入选「燕麦热销榜」第") != null));
        // The rank is 2 because this goods is the second id in the label's goods_ids.
        assertEquals("2", Host.seen((TextView) detail.findViewById(R.id.tv_rank)).getText().toString());

        Host.tap(detail.findViewById(R.id.btn_cart_add));
        // The first add creates a cart line. The second add below raises that line's quantity to 2
        // rather than adding another line.
        assertTrue(Host.await(5000, () -> cartItem(id) != null));
        assertTrue(Host.await(3000, () -> detail.getString(R.string.goods_add_cart_success).equals(ShadowToast.getTextOfLatestToast())));
        Host.tap(detail.findViewById(R.id.btn_cart_add));
        assertTrue(Host.await(5000, () -> "2".equals(String.valueOf(cartItem(id).get("quantity")))));
        // The cart badge follows the line's quantity.
        assertTrue(Host.await(3000, () -> "2".equals(((TextView) detail.findViewById(R.id.tv_cart_count)).getText().toString())));
        assertEquals("tok-shop", server.last("POST", "/api/v2/modular_cart_items").token());

        // The cart shows the goods and the sum of the two.
        Host.tap(detail.findViewById(R.id.layout_cart));
        Activity cart = Host.next(3000);
        assertTrue(cart instanceof ShopCartActivity);
        assertTrue(Host.await(5000, () -> Host.findText(cart.getWindow().getDecorView(), "即食燕麦片") != null));
        TextView sum = Host.seen((TextView) cart.findViewById(R.id.tv_price_all_value));
        // Worked total: 2 × 29.90 = 59.80, shown without a currency sign.
        assertEquals("59.80", sum.getText().toString());

        // Unchecking all the cart's goods leaves nothing to pay for.
        Host.tap(cart.findViewById(R.id.fl_shop_cart_all_check));
        // Unchecking all the goods drops the total to 0.00 and stores checked as false on the cart
        // line.
        assertTrue(Host.await(5000, () -> "0.00".equals(sum.getText().toString())));
        assertEquals(false, cartItem(id).get("checked"));
    }

    @Test
    public void goodsTheStandInDoesNotHoldOpensEmpty() {
        FragmentActivity from = Host.start(FragmentActivity.class, null);
        // No stored goods has this id. The test waits for the request, idles so the failed load
        // settles, and only then taps add.
        BooheeScheme.handleUrl(from, "boohee://goods/876543");
        Activity detail = Host.next(3000);
        assertTrue(Host.await(5000, () -> Host.server().last("GET", "/api/v1/goods/876543") != null));
        Host.idle(500);
        Host.tap(detail.findViewById(R.id.btn_cart_add));
        Host.idle(500);
        // No cart line exists for the unknown id, so the add had no effect.
        assertEquals(null, cartItem(876543));
    }

    @Test
    public void allCommentsOpensTheGoodsCommentList() {
        BackendServer server = Host.server();
        int id = goods("全麦面包", "19.90");
        // A single comment, so the list's count field is expected to read 1.
        server.store.add("goods_comments", Host.record("goods_id", id, "nickname", "小林", "body", "口感很好", "score", 5));

        FragmentActivity from = Host.start(FragmentActivity.class, null);
        BooheeScheme.handleUrl(from, "boohee://goods/" + id);
        Activity detail = Host.next(3000);
        assertTrue(Host.await(5000, () -> Host.findText(detail.getWindow().getDecorView(), "全麦面包") != null));
        Host.tap(detail.findViewById(R.id.btn_all_comment));
        Activity comments = Host.next(3000);
        assertTrue(comments instanceof GoodsCommentListActivity);
        View root = comments.getWindow().getDecorView();
        assertTrue(Host.await(5000, () -> Host.findText(root, "口感很好") != null));
        assertNotNull(Host.findText(root, "小林"));
        assertEquals("1", ((TextView) comments.findViewById(R.id.tv_num)).getText().toString());
        assertNotNull(server.last("GET", "/api/v1/goods/" + id + "/comments"));
    }

    @Test
    public void goodsWithoutNoReasonRefundShowsNoRefundServiceRow() {
        int id = goods("燕麦饼干", "12.90");
        FragmentActivity from = Host.start(FragmentActivity.class, null);
        BooheeScheme.handleUrl(from, "boohee://goods/" + id);
        Activity detail = Host.next(3000);
        assertTrue(Host.await(5000, () -> Host.findText(detail.getWindow().getDecorView(), "燕麦饼干") != null));
        // The seeded goods sets no no-reason-refund field, and the service row is GONE.
        assertEquals(View.GONE, detail.findViewById(R.id.rl_service).getVisibility());
    }

    @Test
    public void theDetailTabShowsTheGoodsPage() {
        int id = goods("荞麦挂面", "15.90");
        FragmentActivity from = Host.start(FragmentActivity.class, null);
        BooheeScheme.handleUrl(from, "boohee://goods/" + id);
        Activity detail = Host.next(3000);
        assertTrue(Host.await(5000, () -> Host.findText(detail.getWindow().getDecorView(), "荞麦挂面") != null));
        // The detail tab is found by its text inside the tab layout, then tapped.
        Host.tap(Host.findText(detail.findViewById(R.id.goods_tab_layout), "详情"));
        WebView page = Host.seen((WebView) detail.findViewById(R.id.wv_content));
        // The URL doubles as the assertion message, so a mismatch prints the page actually loaded.
        assertTrue(page.getUrl(), page.getUrl().contains("/api/v1/goods/" + id + "/detail.html"));
        // Showing the detail tab hides the goods frame.
        assertEquals(View.GONE, detail.findViewById(R.id.fl_goods).getVisibility());
    }
}
