/*
 * Callbacks through which the home screen's bottom bar reports taps. There is one method per tab
 * for a first selection, most of them taking the position the bar last recorded. 发现 and 商店 have
 * separate repeat-tap callbacks, and a flag on the home callback marks a repeat tap.
 */
package com.veldatia.one.app.home.ui.activity.main;

public interface IBottomTabListener {
    /**
     * 首页底部tab[首页]被点击
     */
    void onTabSelectedHome(int lastPosition, boolean isReselect);

    /**
     * 首页底部tab[发现]被点击
     *
     * @param lastPosition 当前选中的position
     */
    void onTabSelectedDiscover(int lastPosition);

    /**
     * 首页底部tab[加号]被点击
     */
    void onTabSelectedAddMenu();

    /**
     * 首页底部tab[商店]被点击
     *
     * @param lastPosition 当前选中的position
     */
    void onTabSelectedShop(int lastPosition);

    /**
     * 首页底部tab[我]被点击
     */
    void onTabSelectedMine(int lastPosition);

    /**
     * 首页底部tab[发现]被重复点击
     */
    void onTabReselectedDiscover();

    /**
     * 首页底部tab[商店]被重复点击
     */
    void onTabReselectedShop();
}
