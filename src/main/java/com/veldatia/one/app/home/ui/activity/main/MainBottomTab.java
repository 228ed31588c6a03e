/*
 * Builds the main screen's five-slot bottom bar on a TabLayout and turns its taps into
 * IBottomTabListener calls. initBottomTab adds four labelled tabs, then inserts the plus image at
 * index 2, so the positions line up with HOME, DISCOVER, ADD_MENU, SHOP and MINE. The plus does
 * not count as a page: mCurrentPosition keeps the last other tab, and the plus opens a record menu
 * whose close callback reselects that tab. The owner constructs the bar, registers a listener,
 * then calls init to attach the selection listener and pick the first tab. onDestroy detaches
 * both.
 */
package com.veldatia.one.app.home.ui.activity.main;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.core.util.DateHelper;
import com.veldatia.core.util.DebouncingUtils;
import com.veldatia.one.R;
import com.veldatia.one.router.AccountRouter;
import com.veldatia.one.app.account.util.AccountUtils;
import com.veldatia.one.app.common.sensors.SensorsUtils;
import com.veldatia.one.app.discover.ui.activity.StatusPostTextActivity;
import com.veldatia.one.app.home.ui.view.MainBottomTabItem;
import com.veldatia.one.app.tools.dietsport.ui.activity.AddSportListActivity;
import com.veldatia.one.router.CommonRouter;
import com.veldatia.one.router.HomeCardRouter;
import com.veldatia.one.ui.fragment.DailySignRemindFragment;
import com.veldatia.one.ui.fragment.WeightRecordFragment;
import com.veldatia.one.utils.permission.PermissionManager;
import com.veldatia.one.widgets.homeMenu.PopMenu;
import com.veldatia.one.widgets.homeMenu.PopMenuItemV2;
import com.veldatia.tools_library.period_record.MoonRouterKt;
import com.belnofen.common_library.account.AccountManagerKt;
import com.belnofen.common_library.common.UserInfoHelper;
import com.belnofen.common_library.common.UserRepository;
import com.belnofen.common_library.net.NetworkIntervalBetweenKt;
import com.belnofen.common_library.utils.AccountManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 主页 bottom tab的点击处理
 */

public class MainBottomTab {
    /** 首页 */
    public static final  int         HOME            = 0;
    /** 发现 */
    public static final  int         DISCOVER        = 1;
    /** 加号 */
    private static final int         ADD_MENU        = 2;
    /** 商店 */
    public static final  int         SHOP            = 3;
    /** 我 */
    public static final  int         MINE            = 4;
    /** 打卡 */
    public static final  int         DAILY_CHECK_IN  = 5;

    /**
     * 首页底部四个tab对应的图片
     **/
    private static final int[]       mTabsId         =
            {
                    R.drawable.tab_main_home_selector,
                    R.drawable.tab_main_tool2_selector,
                    R.drawable.tab_main_shop_selector,
                    R.drawable.tab_main_tool_selector};

    /**
     * 首页底部四个tab对应的文字
     **/
    private String[] mTabs = {"首页", "发现", "商店", "我"};

    /**
     * Serves as the Context for views, resources and analytics, and as the host for dialogs and
     * activity launches.
     */
    private MainActivity mContext;
    private TabLayout    mTabLayout;
    private ImageView    ivAddMenu;

    /**
     * The last selected tab other than the plus. It starts at HOME and is the tab the pop menu's
     * close callback returns to.
     */
    private int mCurrentPosition = 0;

    /**
     * Null until registerBottomTabListener is called, and null again after onDestroy; the handlers
     * check it and skip their work while it is null.
     */
    private IBottomTabListener mIBottomTabListener;
    /**
     * Created by the first showPopMenu call and reused afterwards, with its item list replaced
     * each time it opens again.
     */
    private PopMenu            popMenu;
    private PermissionManager  mPermissionManager;

    /**
     * Builds all the tabs at once; no selection listener is attached until init is called.
     */
    MainBottomTab(TabLayout mTabLayout, MainActivity mContext) {
        this.mContext = mContext;
        this.mTabLayout = mTabLayout;
        initBottomTab();
    }

    void registerBottomTabListener(IBottomTabListener listener) {
        mIBottomTabListener = listener;
    }

    private void unregisterBottomTabListener() {
        mIBottomTabListener = null;
        // Recycles the permission manager only when one is held, then drops the reference so it is
        // not recycled twice.
        if (mPermissionManager != null) {
            mPermissionManager.recycle();
            mPermissionManager = null;
        }
    }

    /**
     * 切换到指定 tab
     */
    void onTabSelected(int postion) {
        // Tab.select() reaches tabSelectedListener only after init has attached it. If the tab is
        // already selected, it reaches onTabReselected instead. ADD_MENU and unknown values are
        // ignored.
        switch (postion) {
            case HOME:
                select(HOME);
                break;
            case DISCOVER:
                select(DISCOVER);
                break;
            case SHOP:
                select(SHOP);
                break;
            case MINE:
                select(MINE);
                break;
            case DAILY_CHECK_IN:
                // Without a registered listener the check-in request is dropped. Otherwise home is
                // selected first and the sign-in dialog is shown over it.
                if (mIBottomTabListener == null) return;
                select(HOME);
                onClockIn();
                break;
        }
    }

    private void select(int position) {
        // A missing TabLayout or an out-of-range index leaves the selection unchanged.
        if (mTabLayout == null) return;
        TabLayout.Tab tabAt = mTabLayout.getTabAt(position);
        if (tabAt != null) {
            tabAt.select();
        }
    }

    /**
     * 隐藏加号弹出菜单，返回是否隐藏了菜单
     **/
    boolean hidePopMenu() {
        // Returns true only when a menu was visible and has been hidden, so a caller can tell
        // whether anything was closed.
        if (popMenu != null && popMenu.isShowing()) {
            popMenu.hide();
            return true;
        }
        return false;
    }

    /**
     * 初始化底部 tab菜单
     */
    private void initBottomTab() {
        mTabLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
        ColorStateList colorStateList = ContextCompat
                .getColorStateList(mContext, R.color.tab_main_home_selector);
        // Must run before the loop, so the changed label and icon are the ones used for the last
        // tab.
        setTabMine();
        // Adds the four labelled tabs without selecting any; each one keeps its index from mTabs
        // until the plus is inserted.
        for (int i = 0; i < mTabs.length; i++) {
            MainBottomTabItem mainBottomTab = new MainBottomTabItem(mContext);
            ImageView imageView;
            TextView textView;
            // The item's image and text views are each filled only when present.
            if (mainBottomTab.getTabImageView() != null) {
                imageView = mainBottomTab.getTabImageView();
                imageView.setImageResource(mTabsId[i]);
            }
            if (mainBottomTab.getTabTextView() != null) {
                textView = mainBottomTab.getTabTextView();
                textView.setText(mTabs[i]);
                textView.setTextColor(colorStateList);
            }
            mTabLayout.addTab(mTabLayout.newTab().setCustomView(mainBottomTab), false);
        }

        ivAddMenu = new ImageView(mContext);
        ivAddMenu.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        ivAddMenu.setImageResource(R.drawable.ic_tab_bar_plus);

        // Inserting at index 2 shifts 商店 and the last tab to positions 3 and 4, which matches SHOP
        // and MINE.
        mTabLayout.addTab(mTabLayout.newTab().setCustomView(ivAddMenu), ADD_MENU, false);
    }

    /**
     * 更换首页底部 菜单标题
     */
    private void setTabMine() {
        // Index SHOP (3) is the fourth entry of these four-slot arrays, i.e. the last tab, which
        // ends up at position MINE once the plus is inserted; the length check guards that index.
        if (mTabs.length < 4) {
            return;
        }

        // VIP users get 会员中心 with its icon, and others get 我的. mTabsId is static, so the chosen
        // icon also stays in the array for any later instance.
        if (UserInfoHelper.isVip()) {
            mTabs[SHOP] = "会员中心";
            mTabsId[SHOP] = R.drawable.tab_main_tool_me_selector;
        } else {
            mTabs[SHOP] = "我的";
            mTabsId[SHOP] = R.drawable.tab_main_tool_selector;
        }
    }

    /**
     * 初始化监听
     */
    public void init(int position) {
        // Removing before adding keeps a single registration when init runs more than once.
        mTabLayout.removeOnTabSelectedListener(tabSelectedListener);
        mTabLayout.addOnTabSelectedListener(tabSelectedListener);
        //设置初始选择位置
        TabLayout.Tab tabAt = mTabLayout.getTabAt(position);
        if (tabAt != null) {
            tabAt.select();
        }
    }

    public void onDestroy() {
        unregisterBottomTabListener();

        if (mTabLayout != null) {
            mTabLayout.removeOnTabSelectedListener(tabSelectedListener);
        }
    }

    private TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        @SensorsDataInstrumented
        public void onTabSelected(TabLayout.Tab tab) {
            // Before a listener is registered, a selection is only reported to the analytics
            // helper.
            if (mIBottomTabListener == null) {
                SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab);
                return;
            }

            // The plus never becomes mCurrentPosition, so the position passed below, and the one
            // the pop menu restores, is always a real tab. Because this update comes first, the
            // lastPosition argument equals the tab just selected: tapping 商店 passes 3.
            if (tab.getPosition() != ADD_MENU) {
                mCurrentPosition = tab.getPosition();
            }

            switch (tab.getPosition()) {
                case HOME:
                    mIBottomTabListener.onTabSelectedHome(mCurrentPosition, false);
                    break;
                case DISCOVER:
                    mIBottomTabListener.onTabSelectedDiscover(mCurrentPosition);
                    break;
                case ADD_MENU:
                    mIBottomTabListener.onTabSelectedAddMenu();
                    // When the add-menu flag is set, the first tap clears it and restores the
                    // plain plus icon.
                    if (UserRepository.isAddMenuMsg()) {
                        UserRepository.setValue("add_menu_msg", false);
                        ivAddMenu.setImageResource(R.drawable.ic_tab_bar_plus);
                    }
                    showPopMenu();
                    break;
                case SHOP:
                    mIBottomTabListener.onTabSelectedShop(mCurrentPosition);
                    break;
                case MINE:
                    mIBottomTabListener.onTabSelectedMine(mCurrentPosition);
                    break;
                default:
                    break;
            }
            // Tracking runs on both paths, after the listener call.
            SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab);
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
            // Repeat taps are ignored while no listener is registered; MINE and unknown positions
            // also do nothing.
            if (mIBottomTabListener == null) {
                return;
            }
            switch (tab.getPosition()) {
                case HOME:
                    // A repeat tap on home is forwarded as onTabSelectedHome with isReselect true,
                    // but only when isRequest allows the key MainBottomHome with a 5000 ms
                    // interval.
                    if (NetworkIntervalBetweenKt.isRequest("MainBottomHome", 5000L)) {
                        mIBottomTabListener.onTabSelectedHome(mCurrentPosition, true);
                    }
                    break;
                case DISCOVER:
                    // Repeat taps on discover and shop are each gated by DebouncingUtils, keyed by
                    // their own tab index with a 2000 ms interval; a refused tap returns without
                    // calling the listener.
                    if (!DebouncingUtils.isValid(Integer.valueOf(DISCOVER), 2000L)) {
                        return;
                    }
                    mIBottomTabListener.onTabReselectedDiscover();
                    break;
                case ADD_MENU:
                    // Tapping the plus while it is still the selected tab reopens the menu.
                    showPopMenu();
                    break;
                case SHOP:
                    if (!DebouncingUtils.isValid(Integer.valueOf(SHOP), 2000L)) {
                        return;
                    }
                    mIBottomTabListener.onTabReselectedShop();
                    break;
                default:
                    break;
            }
        }
    };

    private void showPopMenu() {
        // The registration and evaluation statistics are sent before the permission check, so they
        // fire even when the menu is then refused.
        AccountManagerKt.statisticsRegistrationPage("add_record");
        AccountManagerKt.app_view_evaluate_page("add_record");

        if (!AccountManagerKt.clickPermissionValidationV1()) {
            return;
        }
        MobclickAgent.onEvent(mContext, "other_clickPlus");
        // The item list is rebuilt on every call so it follows the current user. The period entry
        // is added only for users who are not male, giving eight items instead of seven.
        List<PopMenuItemV2> popMenuItems = new ArrayList<>();
        popMenuItems.add(new PopMenuItemV2.Builder().setMenuItemType(POST_TYPE_FOOD).setTitle
                ("记饮食").setIconRes(R.drawable.ic_add_calorie).build());
        popMenuItems.add(new PopMenuItemV2.Builder().setMenuItemType(POST_TYPE_SPORT).setTitle
                ("记运动").setIconRes(R.drawable.ic_add_sport).build());
        // Only the weight entry carries a badge, with its own text and background colour.
        popMenuItems.add(new PopMenuItemV2.Builder().setMenuItemType(POST_TYPE_WEIGHT).setTitle
                ("记体重").setBadgeBgColor(ContextCompat.getColor(mContext, R.color
                .common_color_00CDA2)).setBadgeText("体脂秤").setIconRes(R.drawable
                .ic_add_weight).build());
        popMenuItems.add(new PopMenuItemV2.Builder().setMenuItemType(POST_TYPE_TREND).setTitle
                ("发动态").setIconRes(R.drawable.ic_add_trends).build());
        popMenuItems.add(new PopMenuItemV2.Builder().setMenuItemType(POST_TYPE_GIRTH).setTitle
                ("记围度").setIconRes(R.drawable.ic_add_only_pop_menu).build());
        if (!UserRepository.getUser().isMale()) {
            popMenuItems.add(new PopMenuItemV2.Builder().setMenuItemType(POST_TYPE_PERIOD).setTitle
                    ("记经期").setIconRes(R.drawable.ic_add_clock_pop_menu).build());
        }
        popMenuItems.add(new PopMenuItemV2.Builder().setMenuItemType(POST_TYPE_POOP).setTitle
                ("记便便").setIconRes(R.drawable.ic_add_poop_menu).build());
        popMenuItems.add(new PopMenuItemV2.Builder().setMenuItemType(POST_TYPE_SLEEP).setTitle
                ("记睡眠").setIconRes(R.drawable.ic_add_sleep_menu).build());
        // The menu and its click listener are built once; later calls only swap in the new list.
        if (popMenu == null) {
            PopMenu.Builder popMenuBuilder = new PopMenu.Builder().attachToActivity(mContext);
            popMenuBuilder.addAllMenuItem(popMenuItems);
            popMenuBuilder.setOnItemClickListener(new PopMenu.PopMenuItemListener() {
                @Override
                public void onItemClickV2(PopMenuItemV2 menuItem) {
                    // Item taps do nothing once onDestroy has cleared the listener.
                    if (mIBottomTabListener == null) {
                        return;
                    }
                    // Girth needs checkUserEvaluation to pass; period, poop and sleep open their
                    // screens directly.
                    switch (menuItem.menuItemType) {
                        case POST_TYPE_FOOD:
                            postFood();
                            break;
                        case POST_TYPE_SPORT:
                            postSport();
                            break;
                        case POST_TYPE_WEIGHT:
                            postWeight();
                            break;
                        case POST_TYPE_TREND:
                            postStatus();
                            break;
                        case POST_TYPE_GIRTH:
                            if (AccountUtils.checkUserEvaluation(mContext)) {
                                MobclickAgent.onEvent(mContext, "click_home_girth");
                                SensorsUtils.viewBodyCircumference(mContext, "add");
                                HomeCardRouter.toGirthRecordActivity();
                            }
                            break;
                        case POST_TYPE_PERIOD:
                            MobclickAgent.onEvent(mContext, "click_home_mc");
                            SensorsUtils.viewPeriod(mContext, "add");
                            MoonRouterKt.toMoonMainActivity("首页加号", -1);
                            break;
                        case POST_TYPE_POOP:
                            CommonRouter.toPoopRecordMain();
                            break;
                        case POST_TYPE_SLEEP:
                            HomeCardRouter.toSleepRecordActivityV3();
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void onClose() {
                    // Closing the menu reselects the last real tab, so the bar no longer shows the
                    // plus as chosen. When the plus was the selected tab, this fires onTabSelected
                    // for that tab again.
                    TabLayout.Tab tabAt = mTabLayout.getTabAt(mCurrentPosition);
                    if (tabAt != null) {
                        tabAt.select();
                    }
                }
            });
            popMenu = popMenuBuilder.build();
        } else {
            popMenu.updateMenuItem(popMenuItems);
        }
        popMenu.show();
    }

    /**
     * 记体重
     */
    private void postWeight() {
        // Sets the weight user to "user" first, then shows the weight-record dialog dated today
        // through DateHelper.format.
        AccountManager.setWeightUser("user");
        MobclickAgent.onEvent(mContext, "other_clickPlusWeight");
        WeightRecordFragment fragment = WeightRecordFragment.newInstance(
                null, DateHelper.format(new Date()), true);
        fragment.show(mContext, mContext.getSupportFragmentManager(), "weight_record");
        // Once the dialog reports a change, the bar switches to the home tab.
        fragment.setChangeListener(() -> {
            if (mTabLayout != null) {
                TabLayout.Tab tabAt = mTabLayout.getTabAt(HOME);
                if (tabAt != null) {
                    tabAt.select();
                }
            }
        });
    }

    /**
     * 发动态
     */
    private void postStatus() {
        // Posting needs a second check, V2, in addition to the V1 check already passed in
        // showPopMenu.
        if (!AccountManagerKt.clickPermissionValidationV2()) {
            return;
        }

        SensorsUtils.app_click_creat_post("底部+");

        MobclickAgent.onEvent(mContext, "other_clickPlusPost");
        mContext.startActivity(new Intent(mContext, StatusPostTextActivity.class));
    }

    /**
     * 记运动
     */
    private void postSport() {
        // Recording sport needs checkUserEvaluation to pass, the same as girth.
        if (!AccountUtils.checkUserEvaluation(mContext)) {
            return;
        }
        MobclickAgent.onEvent(mContext, "other_clickPlusSport");
        AddSportListActivity.start(mContext, DateHelper.today());
    }

    /**
     * 记吃饭
     */
    private void postFood() {
        // Unlike sport and girth, food opens without an evaluation check; the calendar is launched
        // before the events are logged.
        AccountRouter.toDietSportCalendarActivityV2(mContext, null);
        MobclickAgent.onEvent(mContext, "click_plus_food_record");
        SensorsUtils.viewDietActivity(mContext, "add");
    }

    private void onClockIn() {
        // Reached only from onTabSelected(DAILY_CHECK_IN), after home has been selected.
        DailySignRemindFragment.show(mContext.getSupportFragmentManager());
    }

    //记录类型
    //饮食
    private static final int POST_TYPE_FOOD = 0;

    //运动
    private static final int POST_TYPE_SPORT = 1;

    //体重
    private static final int POST_TYPE_WEIGHT = 2;

    //动态
    private static final int POST_TYPE_TREND = 3;

    //体围
    private static final int POST_TYPE_GIRTH = 5;

    //经期
    private static final int POST_TYPE_PERIOD = 6;

    //便便
    private static final int POST_TYPE_POOP = 7;

    //睡眠
    private static final int POST_TYPE_SLEEP = 8;
}
