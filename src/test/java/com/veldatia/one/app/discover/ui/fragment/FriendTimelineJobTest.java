package com.veldatia.one.app.discover.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;

import com.flyco.tablayout.SlidingTabLayout;
import com.veldatia.one.R;
import com.veldatia.one.app.home.ui.activity.main.MainActivity;
import com.veldatia.one.app.home.ui.activity.main.MainBottomTab;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.BackendServer;
import host.Host;

import static host.Host.record;

/** Job 71: the Discover tab's friends timeline (好友圈): the user's own posts and those of whom they follow. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class FriendTimelineJobTest {

    @BeforeClass
    public static void server() {
        Host.server();
    }

    /** A user the stand-in holds, logged in as the app's login leaves it; returns the user's key. */
    public static String logIn(String key, String nick) {
        Host.logIn("tok-" + key, key, nick, "cellphone_state", true);
        return key;
    }

    /**
     * Waits for a condition as Host.await does, letting the screen's frames run meanwhile (a list lays out its
     * rows on the next frame).
     */
    public static boolean shows(long timeoutMillis, java.util.function.BooleanSupplier condition) {
        return Host.within(timeoutMillis, condition);
    }

    /** A user's swipes up the list on the Discover tab's current page until the text shows; false if it never does. */
    static boolean scrollTo(View page, String text) {
        android.support.v7.widget.RecyclerView list = page.findViewById(R.id.recyclerView);
        for (int i = 0; i < 20; i++) {
            if (shows(300, () -> Host.findText(page, text) != null)) return true;
            list.scrollBy(0, 300);
        }
        return false;
    }

    /** The page the Discover tab's pager shows. */
    static View discover(MainActivity main) {
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (!(f instanceof DiscoverFragment)) continue;
            android.support.v4.view.ViewPager pager = f.getView().findViewById(R.id.viewpager);
            return f.getChildFragmentManager().getFragments().get(pager.getCurrentItem()).getView();
        }
        throw new AssertionError("no Discover tab");
    }

    /** Main, then a tap on the Discover tab. */
    public static MainActivity discover() {
        MainActivity main = Host.start(MainActivity.class, new Intent(Host.app(), MainActivity.class));
        Host.idle(500);
        TabLayout tabs = main.findViewById(R.id.view_tabs);
        Host.tap((View) tabs.getTabAt(MainBottomTab.DISCOVER).getCustomView().getParent());
        Host.idle(1500);
        return main;
    }

    /**
     * The pop-up ad on the Discover tab: the user taps it, its page opens over the app, and the click report comes back
     * only once the app has gone behind that page (its state saved): the ad is closed all the same, and is not shown
     * again when the user comes back.
     */
    @Test
    public void aTappedPopUpAdStaysClosedWhenItsReportComesBackWhileAway() throws Exception {
        BackendServer server = Host.server();
        logIn("uk-t4", "小满");
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(268, 360, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", png);
        server.store.add("pictures", record("name", "pop-41.png", "png", png.toByteArray()));
        com.veldatia.one.model.PopAdvertisement ad = new com.veldatia.one.model.PopAdvertisement();
        ad.id = 41;
        ad.position = com.veldatia.one.ui.fragment.PopAdvertisementFragment.POP_ADS_TYPE_HOME;
        ad.url = "http://one" + com.veldatia.core.http.BlackTech.getLocalHost() + "/pictures/pop-41.png";
        ad.redirect_to = "https://one.example/events/41";
        com.belnofen.common_library.common.OnePreference.setPopAdvertisement(ad);

        org.robolectric.android.controller.ActivityController<MainActivity> controller =
                org.robolectric.Robolectric.buildActivity(MainActivity.class, new Intent(Host.app(), MainActivity.class)).setup();
        MainActivity main = controller.get();
        Host.screens.add(main);
        Host.idle(500);
        TabLayout tabs = main.findViewById(R.id.view_tabs);
        Host.tap((View) tabs.getTabAt(MainBottomTab.DISCOVER).getCustomView().getParent());
        android.support.v4.app.FragmentManager pops = null;
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof DiscoverFragment) pops = f.getChildFragmentManager();
        }
        android.support.v4.app.FragmentManager children = pops;
        assertTrue(Host.await(5000, () -> children.findFragmentByTag("PopAdvertisementFragment") != null));
        android.support.v4.app.DialogFragment pop = (android.support.v4.app.DialogFragment) children.findFragmentByTag("PopAdvertisementFragment");
        assertTrue(Host.await(5000, () -> server.last("POST", "/api/v2/pop_ads/41/view") != null));
        assertTrue(Host.await(5000, () -> Host.inReach(pop.getDialog().findViewById(R.id.iv_pop_ads))));

        // The stand-in holds the click report until the app has gone behind the ad's page.
        synchronized (server.store) {
            org.robolectric.Shadows.shadowOf(Host.app()).clearNextStartedActivities();
            Host.tap(pop.getDialog().findViewById(R.id.iv_pop_ads));
            Intent page = org.robolectric.Shadows.shadowOf(Host.app()).getNextStartedActivity();
            assertEquals(com.veldatia.one.app.common.ui.activity.BrowserActivity.class.getName(), page.getComponent().getClassName());
            controller.pause().saveInstanceState(new android.os.Bundle()).stop();
        }
        assertTrue(Host.await(5000, () -> server.last("POST", "/api/v2/pop_ads/41/click") != null));
        Host.idle(500);

        controller.restart().resume();
        Host.idle(500);
        assertTrue(Host.await(3000, () -> children.findFragmentByTag("PopAdvertisementFragment") == null));
    }

    @Test
    public void friendsTimelineHoldsMineAndWhomIFollow() {
        BackendServer server = Host.server();
        logIn("uk-t1", "阿禾");
        server.store.add("users", record("user_key", "uk-t2", "nick_name", "跑步的麦子"));
        server.store.add("users", record("user_key", "uk-t3", "nick_name", "路人甲"));
        server.store.add("friendships", record("follower_key", "uk-t1", "following_key", "uk-t2"));
        server.store.add("posts", record("user_key", "uk-t2", "body", "晨跑五公里打卡"));
        server.store.add("posts", record("user_key", "uk-t3", "body", "陌生人的动态"));
        server.store.add("posts", record("user_key", "uk-t1", "body", "我的第一条动态"));
        // A post the server has taken down: the timeline leaves it out.
        server.store.add("posts", record("user_key", "uk-t2", "body", "已被屏蔽的动态", "disabled", true));

        MainActivity main = discover();
        SlidingTabLayout tabs = main.findViewById(R.id.tab_layout);
        assertEquals("好友圈", tabs.getTitleView(1).getText().toString());
        View featured = discover(main);
        Host.tap(tabs.getTitleView(1));
        assertTrue(shows(3000, () -> discover(main) != featured));
        View page = discover(main);
        assertTrue(scrollTo(page, "我的第一条动态"));
        // A post row holds the post and no views of other screens: less than half the page high.
        View row = Host.findText(page, "我的第一条动态");
        while (!(row.getParent() instanceof android.support.v7.widget.RecyclerView)) row = (View) row.getParent();
        assertTrue(row.getHeight() + " of " + page.getHeight(), row.getHeight() > 0 && row.getHeight() < page.getHeight() / 2);
        assertTrue(scrollTo(page, "晨跑五公里打卡"));
        assertNotNull(Host.findText(page, "跑步的麦子"));
        assertFalse(scrollTo(page, "陌生人的动态"));
        assertFalse(scrollTo(page, "已被屏蔽的动态"));
        assertEquals("tok-uk-t1", server.last("GET", "/api/v1/home_timeline").token());

        // The user deletes their own post from its menu, once they confirm: it is gone from the list and the stand-in.
        View mine = Host.findText(page, "我的第一条动态");
        while (!(mine.getParent() instanceof android.support.v7.widget.RecyclerView)) mine = (View) mine.getParent();
        Host.tap(mine.findViewById(R.id.img_menu));
        android.widget.PopupWindow menu = org.robolectric.Shadows.shadowOf(Host.app()).getLatestPopupWindow();
        assertTrue(shows(1000, () -> Host.findText(menu.getContentView(), "删除") != null));
        Host.tap(Host.findText(menu.getContentView(), "删除"));
        android.app.AlertDialog sure = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        Host.tap(sure.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        assertTrue(Host.await(5000, () -> server.store.list("posts").stream().noneMatch(p -> "我的第一条动态".equals(p.get("body")))));
        assertTrue(shows(3000, () -> Host.findText(page, "我的第一条动态") == null));
        assertTrue(scrollTo(page, "晨跑五公里打卡"));

        // Someone followed posts meanwhile: back on the tab, the count of new posts shows.
        server.store.add("posts", record("user_key", "uk-t2", "body", "下午又跑了三公里"));
        Host.tap(tabs.getTitleView(0));
        Host.tap(tabs.getTitleView(1));
        assertTrue(shows(3000, () -> Host.findText(discover(main), "有 1 条新动态，点击更新") != null));
    }
}
