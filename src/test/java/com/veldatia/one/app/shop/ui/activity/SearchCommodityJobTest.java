/*
 * Walks the shop's search screen through Robolectric. The test seeds goods, hot words and a search
 * ad into the server's store, reaches the search screen from the shop tab's title bar, then
 * searches three times. The helper search types into the box and fires the keyboard's search
 * action, so each search takes the same path as a user's search key. The server's recorded
 * requests show which searches were sent, and with which query and page.
 */
package com.veldatia.one.app.shop.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.veldatia.one.R;
import com.veldatia.one.app.home.ui.activity.main.MainActivity;
import com.veldatia.one.app.home.ui.activity.main.MainBottomTab;
import com.veldatia.one.app.tools.DietJobs;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import backend.BackendServer;
import host.Host;

/** Job 87: goods searched from the shop tab's search box; a search that finds none offers the recommended goods. */
@RunWith(RobolectricTestRunner.class)
public class SearchCommodityJobTest {

    @BeforeClass
    public static void server() {
        Host.server();
    }

    @Before
    public void launched() {
        DietJobs.launch();
        DietJobs.logIn("tok-search", "uk-search");
    }

    /**
     * Seeds an on-sale goods whose base and market prices are equal; the recommend flag marks the
     * goods a search with no match offers instead.
     */
    private static void goods(String title, String price, boolean recommend) {
        Host.server().store.add("goods", Host.record("title", title, "base_price", price, "market_price", price,
                "type", "CommonGoods", "state", "on_sale", "recommend", recommend));
    }

    private static void search(Activity screen, String words) {
        EditText box = screen.findViewById(R.id.et_search);
        Host.type(box, words);
        // The IME search action starts the search as the keyboard's search key would, and the
        // short idle lets the request and the list update run.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Host.idle(100);
    }

    @Test
    public void findsTheGoodsWhoseTitleHoldsTheWords() {
        BackendServer server = Host.server();
        goods("即食燕麦片 经典原味", "29.90", false);
        goods("即食燕麦片 可可味", "32.00", false);
        goods("代餐奶昔", "59.00", true);
        // These hot words show on the search screen before anything is typed.
        server.store.put("hot_keywords", Arrays.asList("燕麦片", "奶昔"));
        // The search ad's title becomes the hint of the shop's search box and of the search
        // screen's box.
        server.store.add("search_ads", Host.record("title", "燕麦片新品上市",
                "showcase", Host.record("exhibit_type", "category_label", "exhibit", "12")));

        MainActivity main = DietJobs.main();
        TabLayout tabs = main.findViewById(R.id.view_tabs);
        // The tab's custom view sits inside the view that takes taps, hence the tap on its parent.
        Host.tap((View) tabs.getTabAt(MainBottomTab.SHOP).getCustomView().getParent());
        Host.idle(1000);
        // The search box of the shop's title bar shows the stand-in's hint; a tap opens the search.
        assertTrue(Host.await(5000, () -> Host.findText(main.getWindow().getDecorView(), "燕麦片新品上市") != null));
        DietJobs.tapText(main.getWindow().getDecorView(), "燕麦片新品上市");
        Activity screen = Host.next(5000);
        assertTrue(screen instanceof SearchCommodityActivity);
        View root = screen.getWindow().getDecorView();
        assertEquals("燕麦片新品上市", ((EditText) screen.findViewById(R.id.et_search)).getHint().toString());
        assertTrue(Host.await(5000, () -> Host.findText(root, "奶昔") != null));

        // Only spaces typed: no search, the hot words stay.
        search(screen, "   ");
        // A blank query is never sent, so the server holds no search request yet.
        assertNull(server.last("GET", "/api/v1/goods/search"));
        assertNotNull(Host.findText(root, "奶昔"));

        search(screen, "燕麦片");
        assertTrue(Host.await(5000, () -> Host.findText(root, "即食燕麦片 可可味") != null));
        assertNotNull(Host.findText(root, "即食燕麦片 经典原味"));
        // The price shows with a ¥ sign and two decimals, as stored.
        assertNotNull(Host.findText(root, "¥32.00"));
        assertNull(Host.findText(root, "代餐奶昔"));
        // A first search asks for page 1.
        assertEquals("1", server.last("GET", "/api/v1/goods/search").str("page"));

        search(screen, "薯片");
        // No title holds these words, so the recommended goods show and the earlier results are
        // gone.
        assertTrue(Host.await(5000, () -> Host.findText(root, "代餐奶昔") != null));
        assertNull(Host.findText(root, "即食燕麦片 可可味"));
        // The query sent is the typed words as they stand.
        assertEquals("薯片", server.last("GET", "/api/v1/goods/search").str("q"));
    }
}
