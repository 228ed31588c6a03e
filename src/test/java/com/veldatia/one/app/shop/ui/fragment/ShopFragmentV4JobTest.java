/*
 * Exercises the shop tab of the main screen through Robolectric. Each test seeds page entries,
 * goods, categories, labels and coupons into the server's store, opens the shop tab, and checks
 * what the page shows, what the server recorded and which screen each tap opens. The helpers
 * category and goods build the records that entries and pages share, withFields overwrites chosen
 * keys of such a record, and scrollTo pages down the shop list until a text is in reach. Three of
 * the tests first empty the page's entries so the page holds only what they add; the first test
 * adds to whatever entries the store already holds.
 */
package com.veldatia.one.app.shop.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belnofen.common_library.common.UserInfoHelper;
import com.veldatia.one.R;
import com.veldatia.one.app.home.ui.activity.main.MainActivity;
import com.veldatia.one.app.home.ui.activity.main.MainBottomTab;
import com.veldatia.one.app.shop.ui.activity.GoodsDetailActivity;
import com.veldatia.one.app.shop.ui.activity.HotRecommendProductActivity;
import com.veldatia.one.app.shop.ui.activity.SingleProductPromotionPageAct;
import com.veldatia.one.app.shop.ui.activity.ShopHomeCategoryActivity;
import com.veldatia.one.app.shop.ui.activity.SubscriptProductActivity;
import com.veldatia.one.app.tools.DietJobs;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Map;

import backend.BackendServer;
import host.Host;

/**
 * Job 86: the shop tab shows the stand-in's categories and goods groups and gives out its coupon; a category, a label
 * (the top picture), a goods' tag and a goods open their pages, which show the goods the stand-in holds for them; a
 * promotion's picture opens its page, under its title.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopFragmentV4JobTest {

    @BeforeClass
    public static void server() {
        Host.server();
    }

    /**
     * Each test starts from a fresh launch and a user signed in as uk-shop-tab, the key the taken
     * coupon is later stored under.
     */
    @Before
    public void launched() {
        DietJobs.launch();
        DietJobs.logIn("tok-shop-tab", "uk-shop-tab");
        // What the splash screen keeps of the server's shop settings when the goods tags are shown.
        UserInfoHelper.isShowV4Fragment = true;
    }

    /**
     * A category record with no icon, link or badge: empty urls and zero badge sizes.
     */
    private static Map<String, Object> category(int id, String name, boolean display) {
        return Host.record("id", id, "name", name, "icon_url", "", "display", display, "custom_url", "",
                "badges_url", "", "badges_width", 0, "badges_height", 0);
    }

    /**
     * A goods record whose subtitle is the title with ·轻食 appended, so goods 703 is subtitled
     * 坚果棒·轻食, the text the tagged page is searched for later.
     */
    private static Map<String, Object> goods(int id, String title, String price) {
        return Host.record("id", id, "title", title, "sub_title", title + "·轻食", "base_price", price,
                "market_price", price, "thumb_photo_url", "", "big_photo_url", "", "state", "on_sale",
                "total_quantity", "1280", "flag_name", "", "buy_url", "");
    }

    /**
     * Changes the given record in place and returns it; keys given here overwrite the same keys,
     * as sub_title does for goods 705.
     */
    private static Map<String, Object> withFields(Map<String, Object> record, Object... kv) {
        record.putAll(Host.record(kv));
        return record;
    }

    /** Scrolls the list down, as a user does, until the text given is in reach; the text's view, or null. */
    private static android.widget.TextView scrollTo(RecyclerView list, View root, String text) {
        // Takes at most 20 steps of half the list's height each, stopping as soon as the text is
        // found or the list can scroll no further; a 1600 px list moves 800 px per step. Each call
        // starts from wherever the list already is.
        for (int i = 0; i < 20 && Host.findText(root, text) == null && list.canScrollVertically(1); i++) {
            list.scrollBy(0, list.getHeight() / 2);
            Host.idle(100);
        }
        // Returns null when the text never came into reach within those steps.
        return Host.findText(root, text);
    }

    @Test
    public void showsTheCategoriesAndGoodsGroups() {
        BackendServer server = Host.server();
        // A category entry listing ids 11 and 12, whose names the page check and the later tap
        // look for.
        server.store.add("shop_entries", Host.record("type", "category",
                "list", Arrays.asList(category(11, "早餐", true), category(12, "代餐", true))));
        // A coupon given out on the page, ten of it left.
        server.store.add("shop_entries", Host.record("type", "coupon", "data", Host.record("receive_url", ""),
                "list", Arrays.asList(Host.record("id", 51, "status", "initial", "image", ""))));
        // The quantity of 10 is the count before the coupon is taken; taking it must leave 9.
        server.store.add("shop_coupons", Host.record("id", 51, "title", "早餐满29减5", "amount", 5, "order_amount", 29,
                "quantity", 10));
        server.store.add("shop_goods", Host.record("title", "人气推荐",
                "data", Host.record("tag_name", "人气推荐", "tag_desc", "大家都在买"),
                "list", Arrays.asList(goods(701, "即食燕麦片", "29.90"), goods(702, "代餐奶昔", "59.00"))));
        server.store.add("shop_goods", Host.record("title", "新品",
                "data", Host.record("tag_name", "新品", "tag_desc", "刚刚上架"),
                "list", Arrays.asList(goods(703, "坚果棒", "19.90"))));

        // The category page's goods, the label behind the top picture, and the goods tagged "新品".
        server.store.add("shop_categories", category(11, "早餐", true));
        // Category 12 is the one tapped below, and goods 702 is given category 12 so that page
        // lists it.
        server.store.add("shop_categories", category(12, "代餐", true));
        server.store.add("goods", withFields(goods(702, "代餐奶昔", "59.00"), "category_id", 12));
        // Goods 701 and 703 both carry the flag 新品, so the tagged page lists both.
        server.store.add("goods", withFields(goods(701, "即食燕麦片", "29.90"), "flag_name", "新品"));
        server.store.add("goods", withFields(goods(703, "坚果棒", "19.90"), "flag_name", "新品"));
        // Label 31 holds only goods 701, so its page shows 即食燕麦片 and not 坚果棒.
        server.store.add("shop_labels", Host.record("id", 31, "name", "人气榜", "goods_ids", Arrays.asList(701)));
        // The top entry points at label 31 through its id written as text.
        server.store.add("shop_entries", Host.record("type", "top", "title", "人气榜", "background_image", "",
                "data", Host.record("labels", "31")));

        MainActivity main = DietJobs.main();
        TabLayout tabs = main.findViewById(R.id.view_tabs);
        Host.tap((View) tabs.getTabAt(MainBottomTab.SHOP).getCustomView().getParent());
        View root = main.getWindow().getDecorView();
        RecyclerView list = main.findViewById(R.id.recycler_view_shop);
        // Both category names appear once the homepage request has been answered.
        assertTrue(Host.await(8000, () -> Host.findText(root, "代餐") != null));
        assertNotNull(Host.findText(root, "早餐"));
        assertNotNull(server.last("GET", "/api/v1/shop_homepage"));
        Host.seen(main.findViewById(R.id.shop_toolbar_view).findViewById(R.id.fl_cart));

        // The coupon taken: it is the user's, unused, and one fewer is left.
        Host.tap(Host.seen(main.findViewById(R.id.iv_shop_coupon_bottom)));
        // Taking the coupon goes through the server: a coupon row tied to shop coupon 51 and the
        // user's key appears, and the shop coupon's count drops by one.
        assertTrue(Host.await(5000, () -> ShadowToast.showedToast("领取成功")));
        Map<String, Object> coupon = server.store.find("coupons", "shop_coupon_id", 51);
        assertEquals("uk-shop-tab", coupon.get("user_key"));
        assertEquals("initial", coupon.get("state"));
        assertEquals(9, server.store.find("shop_coupons", "id", 51).get("quantity"));

        // The goods groups lie further down the page: the user scrolls to them, then back up.
        assertNotNull(scrollTo(list, root, "人气推荐"));
        // Each scroll continues from where the previous one stopped, so the texts are looked for
        // in page order.
        assertNotNull(scrollTo(list, root, "新品"));
        assertNotNull(scrollTo(list, root, "¥59.00"));
        // Back to the top so the category row and the top picture are in reach for the taps that
        // follow.
        list.scrollToPosition(0);
        Host.idle(300);

        DietJobs.tapText(root, "代餐");
        // Waits up to 3000 ms for a screen of this class to start.
        Activity category = Host.next(ShopHomeCategoryActivity.class, 3000);
        assertTrue(Host.await(5000, () -> Host.findText(category.getWindow().getDecorView(), "代餐奶昔") != null));
        assertEquals("代餐", category.getTitle().toString());
        // The category page asked for the goods of category 12, the one tapped.
        assertNotNull(server.last("GET", "/api/v1/categories/12/goods"));

        // The top picture opens its label's goods; a goods' tag opens the goods carrying that tag.
        Host.tap(main.findViewById(R.id.img_shop));
        Activity label = Host.next(HotRecommendProductActivity.class, 3000);
        View labelRoot = label.getWindow().getDecorView();
        assertTrue(Host.await(5000, () -> Host.findText(labelRoot, "即食燕麦片") != null));
        assertNull(Host.findText(labelRoot, "坚果棒"));
        // The 新品 tag on goods 701 opens the page of every goods flagged 新品.
        Host.tap(Host.findText(labelRoot, "新品"));
        Activity tagged = Host.next(SubscriptProductActivity.class, 3000);
        View taggedRoot = tagged.getWindow().getDecorView();
        assertTrue(Host.await(5000, () -> Host.findText(taggedRoot, "坚果棒·轻食") != null));
        assertNotNull(Host.findText(taggedRoot, "即食燕麦片·轻食"));
        // The tagged page sent the tag as its name parameter.
        assertEquals("新品", server.last("GET", "/api/v1/picture_flags").str("name"));

        // The main list was left at the top, so it is scrolled again to reach the goods row.
        assertNotNull(scrollTo(list, root, "即食燕麦片"));
        DietJobs.tapText(root, "即食燕麦片");
        // The goods tap is checked through the intent it started, not through a started screen.
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
    }

    @Test
    public void showsACategoryBadgeTheMemberEntryAndTheBanner() {
        BackendServer server = Host.server();
        // The shop's page holds these entries only.
        for (Map<String, Object> e : server.store.list("shop_entries")) server.store.remove("shop_entries", "id", e.get("id"));
        // A badge 60 wide and 20 high has a ratio of 3, which the width check below expects once
        // the badge is scaled to its height.
        Map<String, Object> badged = withFields(category(13, "轻食", true), "badges_url", "https://img.test/new.png",
                "badges_width", 60, "badges_height", 20);
        // The countdown ends one day and two hours from now, so the day field reads 01; the XXX
        // pattern keeps the local offset in the text.
        server.store.add("shop_entries", Host.record("type", "main_banner",
                "data", Host.record("countdown_at", OffsetDateTime.now().plusDays(1).plusHours(2).format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSXXX"))),
                "list", Arrays.asList(Host.record("id", 901, "page_title", "春季上新", "exhibit", "", "default_photo_url", "",
                        "default_photo_width", 750, "default_photo_height", 400))));
        server.store.add("shop_entries", Host.record("type", "category", "list", Arrays.asList(badged, category(14, "零食", true))));
        server.store.add("shop_entries", Host.record("type", "member", "goods_title", "会员专享", "goods_state", "",
                "data", Host.record("background_color", "#FFF5E0"),
                "goods", Arrays.asList(Host.record("id", "801", "desc", "会员燕麦礼盒", "base_price", "9.90", "market_price", "39.90", "image", ""))));

        MainActivity main = DietJobs.main();
        TabLayout tabs = main.findViewById(R.id.view_tabs);
        Host.tap((View) tabs.getTabAt(MainBottomTab.SHOP).getCustomView().getParent());
        View root = main.getWindow().getDecorView();
        RecyclerView list = main.findViewById(R.id.recycler_view_shop);
        assertTrue(Host.await(8000, () -> Host.findText(root, "轻食") != null));
        // The banner at the photo's proportions, its countdown running; the badge 15dp high at its own proportions.
        View banner = Host.seen(main.findViewById(R.id.shop_main_banner));
        // The banner's height follows the photo's 750 by 400 with integer division: a banner 1080
        // px wide is 1080 * 400 / 750 = 576 px high.
        assertEquals(banner.getWidth() * 400 / 750, banner.getHeight());
        // The countdown text is filled in after the page loads, so the check waits for it.
        assertTrue(Host.await(3000, () -> "01".contentEquals(((android.widget.TextView) main.findViewById(R.id.tv_grid_day)).getText())));
        View badge = Host.seen(main.findViewById(R.id.iv_tag));
        assertEquals(3 * badge.getHeight(), badge.getWidth());
        // The member entry shows its goods with the member price.
        assertNotNull(scrollTo(list, root, "会员燕麦礼盒"));
        // The member price, 9.90, is shown rather than the market price of 39.90.
        assertNotNull(Host.findText(root, "9.90"));
        assertNotNull(Host.findText(root, "会员专享"));
    }

    @Test
    public void aCategoryShowsTheSubtitleOfAGoodsWithoutATitle() {
        BackendServer server = Host.server();
        // Only the category entry added below remains on the page.
        for (Map<String, Object> e : server.store.list("shop_entries")) server.store.remove("shop_entries", "id", e.get("id"));
        server.store.add("shop_entries", Host.record("type", "category", "list", Arrays.asList(category(15, "沙拉", true))));
        server.store.add("shop_categories", category(15, "沙拉", true));
        // Goods 705 has an empty title and a subtitle of its own, which replaces the ·轻食 one that
        // goods builds from the blank title.
        server.store.add("goods", withFields(goods(705, "", "12.90"), "category_id", 15, "sub_title", "藜麦鸡胸沙拉"));

        MainActivity main = DietJobs.main();
        TabLayout tabs = main.findViewById(R.id.view_tabs);
        Host.tap((View) tabs.getTabAt(MainBottomTab.SHOP).getCustomView().getParent());
        View root = main.getWindow().getDecorView();
        assertTrue(Host.await(8000, () -> Host.findText(root, "沙拉") != null));
        DietJobs.tapText(root, "沙拉");
        Activity category = Host.next(ShopHomeCategoryActivity.class, 3000);
        // The price appears once the category page's goods have loaded, and only then is the
        // subtitle checked.
        assertTrue(Host.await(5000, () -> Host.findText(category.getWindow().getDecorView(), "¥12.90") != null));
        // A goods listed by its subtitle alone showed no description under its blank name.
        assertNotNull(Host.findText(category.getWindow().getDecorView(), "藜麦鸡胸沙拉"));
    }

    @Test
    public void aPromotionOpensItsPageUnderItsTitle() {
        BackendServer server = Host.server();
        // The page's one entry is the promotion.
        for (Map<String, Object> e : server.store.list("shop_entries")) server.store.remove("shop_entries", "id", e.get("id"));
        // Goods 704 is added as a goods record and placed in label 32.
        server.store.add("goods", goods(704, "全麦面包", "15.90"));
        server.store.add("shop_labels", Host.record("id", 32, "name", "早餐专场", "goods_ids", Arrays.asList(704)));
        // A promotion entry of category single pointing at label 32; the shop's top picture opens
        // it.
        server.store.add("shop_entries", Host.record("type", "promotion", "title", "早餐专场", "background_image", "",
                "data", Host.record("category", "single", "labels", "32")));

        MainActivity main = DietJobs.main();
        TabLayout tabs = main.findViewById(R.id.view_tabs);
        Host.tap((View) tabs.getTabAt(MainBottomTab.SHOP).getCustomView().getParent());
        // The top picture must be laid out and in reach before it is tapped.
        assertTrue(Host.await(8000, () -> Host.inReach(main.findViewById(R.id.img_shop))));
        Host.tap(main.findViewById(R.id.img_shop));
        Activity promotion = Host.next(SingleProductPromotionPageAct.class, 3000);
        assertTrue(Host.await(5000, () -> Host.findText(promotion.getWindow().getDecorView(), "全麦面包") != null));
        // The promotion page shows the entry's title.
        assertNotNull(Host.findText(promotion.getWindow().getDecorView(), "早餐专场"));
        // Removes the promotion entry once its page is checked, since the first test does not
        // empty the page's entries and would find this one there if the store carried over between
        // tests.
        server.store.remove("shop_entries", "type", "promotion");
    }
}
