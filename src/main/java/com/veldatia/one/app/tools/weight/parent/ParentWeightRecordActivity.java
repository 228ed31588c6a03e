/*
 * Shows one parent's weight records as two pages, a calendar and a curve, in a pager that cannot
 * be swiped and is driven by a row of tabs. onCreate fetches the parent's record by the PARENT_ID
 * extra and, only when that succeeds, fills the header, stores the response, pushes a
 * ScaleUserModel to AccountManager and builds the pages and tabs. The tab listener and the page
 * listener keep each other in step through mCurrentPagePosition. That same field decides which
 * menu items show, what a screenshot share captures and whether a rotation hides the chrome.
 * EventBus events either fetch the record again or redraw the options menu.
 */
package com.veldatia.one.app.tools.weight.parent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.veldatia.core.app.AppResourcesManager;
import com.veldatia.core.http.util.HttpErrorConsumer;
import com.veldatia.core.util.permission.PermissionUtils;
import com.veldatia.one.R;
import com.veldatia.one.app.account.util.AccountUtils;
import com.veldatia.one.app.home.ui.view.parent.ParentViewUtilKt;
import com.veldatia.one.app.tools.weight.ui.dialog.WeightSettingMenuDialogFragment;
import com.veldatia.one.datalayer.RecordRepository;
import com.veldatia.one.event.ConfigChangeEvent;
import com.veldatia.one.event.LatestWeightEvent;
import com.veldatia.one.event.RefreshWeightEvent;
import com.veldatia.one.utils.ShareWrapper;
import com.veldatia.one.utils.scale.PPScaleHelper;
import com.makeramen.roundedimageview.RoundedImageView;
import com.belnofen.common_library.adapter.ArrayPagerAdapter;
import com.veldatia.core.app.BaseActivity;
import com.belnofen.common_library.common.OnePreference;
import com.belnofen.common_library.common.UserRepository;
import com.belnofen.common_library.event.ClaimRedDotEvent;
import com.belnofen.common_library.event.ConfigureWifiEvent;
import com.belnofen.common_library.extensionfunc.RxJavaExtKt;
import com.belnofen.common_library.model.ScaleUserModel;
import com.belnofen.common_library.model.family.ParentWeightRsp;
import com.veldatia.one.model.WeightScale;
import com.belnofen.common_library.utils.AccountManager;
import com.belnofen.common_library.widgets.ViewPagerFixed;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * Registers the screen under this router path, so it can be opened by path as well as through the
 * start helpers.
 */
@Route(path = "/app/parent/weight_record")
public class ParentWeightRecordActivity extends BaseActivity {

    /**
     * Intent extra for the starting page: CALENDAR_INDEX, CURVE_INDEX or CALENDAR_INDEX_OPEN_POP;
     * when the extra is absent, initView falls back to the saved tab.
     */
    public static final String PARAMS_TAB_INDEX = "PARAMS_TAB_INDEX";

    /**
     * Page indices match the order of mFragments, the tab order and the titles array.
     */
    public static final int CALENDAR_INDEX          = 0;
    public static final int CURVE_INDEX             = 1;
    /**
     * Not a page index: initView maps it to CALENDAR_INDEX and sets openRecordPop.
     */
    public static final int CALENDAR_INDEX_OPEN_POP = 2;

    /**
     * Set to true only in initView, when the activity was started with CALENDAR_INDEX_OPEN_POP.
     */
    public       boolean                   openRecordPop = false;
    /**
     * Filled once by initFragmentList, calendar first and then curve, so list position equals page
     * index; cleared and set to null in onDestroy.
     */
    private      ArrayList<Fragment>       mFragments    = new ArrayList<>();
    private      ParentWeightCalendarFragment     weightCalendarFragment;
    private      ParentWeightCurveFragment        weightCurveFragment;
    @BindView(R.id.viewPager)
    ViewPagerFixed           viewPager;
    @BindView(R.id.view_tabs)
    TabLayout                viewTabs;
    /**
     * Current page, written by both listeners and by initView; read by selectTab, the menu,
     * sharing and rotation handling.
     */
    private      int                       mCurrentPagePosition;
    @BindView(R.id.view_line)
    View                      mLine;
    @BindView(R.id.tool_bar)
    Toolbar      toolbar;
    // 图标
    private static final int[] mTabsId       = new int[]{R.drawable.tab_weight_record_canlendar_parent, R
            .drawable.tab_weight_record_curve_parent};
    /**
     * Tab labels; their count sets how many tabs initView builds, and it reads mTabsId at the same
     * index, so the icon array must be at least as long.
     */
    private              String[]                  titles        = {"体重日历", "体重曲线"};
    /**
     * Moves the pager to the tapped tab without animation; positions other than the two pages are
     * ignored but still tracked.
     */
    private TabLayout.OnTabSelectedListener mOnTabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        @SensorsDataInstrumented
        public void onTabSelected(TabLayout.Tab tab) {
            switch (tab.getPosition()) {
                case CALENDAR_INDEX: {
                    mCurrentPagePosition = CALENDAR_INDEX;
                    viewPager.setCurrentItem(mCurrentPagePosition, false);
                    break;
                }


                case CURVE_INDEX: {
                    mCurrentPagePosition = CURVE_INDEX;
                    viewPager.setCurrentItem(mCurrentPagePosition, false);
                    break;
                }

                default:
                    break;
            }
            SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab);
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };


    /**
     * Runs when the pager's page changes and saves the position to OnePreference, so a later start
     * without an index reopens the same page; it then syncs the tab strip.
     */
    private ViewPager.SimpleOnPageChangeListener mSimpleOnPageChangeListener = new ViewPager.SimpleOnPageChangeListener
            () {
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            OnePreference.setWeightRecordTabSelectPosition(position);
            if (position == 1) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            mCurrentPagePosition = position;
            // Selecting the tab calls onTabSelected, which sets the pager to the item it already
            // shows; ViewPager does not fire onPageSelected for an unchanged item, so the two
            // listeners do not loop.
            selectTab();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_weight_record_parent);
        ButterKnife.bind(this);
        hideToolBar();
        // Installs the layout's own toolbar as the action bar with an up button, after the base
        // toolbar is hidden.
        if (null != toolbar) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        setNavigatorBgColor(AppResourcesManager.INSTANCE.getParentThemeColor(1f));

        // Kept in a field because refreshWeight fetches the record again with the same id.
        parentId = getIntent().getStringExtra(PARENT_ID);
        showLoading();
        ParentWeightRecordActivity activity = this;
        // The subscription is added to this activity as its owner, and it is the only path into
        // initView, so tabs and pages exist only after the first fetch succeeds.
        RxJavaExtKt.addToOwner(RecordRepository.INSTANCE.closeWeights(parentId)
                .subscribe(
                        parentWeightRsp -> {
                            activity.dismissLoading();
                            ((LinearLayout) activity.findViewById(R.id.ll_parent_container)).setVisibility(View.VISIBLE);
                            ParentViewUtilKt.loadParentAvatar((RoundedImageView) activity.findViewById(R.id.civ_parent_avatar),
                                    parentWeightRsp.getData().getSex(), parentWeightRsp.getData().getAvatar_url(),
                                    0);
                            ((TextView) activity.findViewById(R.id.tv_parent_name)).setText(parentWeightRsp.getData().getName());
                            // The response must be stored before the next two calls:
                            // setScaleUserModel and initFragmentList both return early while
                            // parentWeightRsp is null.
                            activity.parentWeightRsp = parentWeightRsp;
                            activity.setScaleUserModel();
                            activity.initView();
                        }, new HttpErrorConsumer(error -> {
                            activity.dismissLoading();
                            return null;
                        })
                ), this);
        // Registers the onEventMainThread handlers below; onDestroy unregisters them.
        EventBus.getDefault().register(this);
        //上传体重记录角标
        UserRepository.setValue("show_weight_record_claim_tips", false);
        // Posted after the weight-record claim flag is cleared, so subscribers redraw their dots;
        // this activity's own handler invalidates its menu.
        EventBus.getDefault().post(new ClaimRedDotEvent());

        PPScaleHelper.getWiFiBind(this);
        
    }

    /**
     * Called only from the first successful fetch, once parentWeightRsp is set.
     */
    private void initView() {
        initFragmentList();
        viewPager.setAdapter(new ArrayPagerAdapter(getSupportFragmentManager(), mFragments, titles));
        // Swiping is turned off, so the page changes only through the tabs or setCurrentItem.
        viewPager.setCanScroll(false);
        //取出字体选择器
        ColorStateList csl = ContextCompat.getColorStateList(this, R.color.tab_weight_parent);
        // Each tab gets an inflated view with icon and label; the label colour comes from the
        // state list, so selected and unselected tabs differ without any code here.
        for (int i = 0; i < titles.length; i++) {
            final View view = View.inflate(this, R.layout.tab_main_item, null);
            ImageView image = view.findViewById(R.id.iv_icon);
            image.setImageResource(mTabsId[i]);
            TextView text = view.findViewById(R.id.tv_tab);
            text.setText(titles[i]);
            text.setTextColor(csl);
            //把定制好的View设置到Tab布局
            viewTabs.addTab(viewTabs.newTab().setCustomView(view), false);
        }
        viewTabs.addOnTabSelectedListener(mOnTabSelectedListener);
        //tab选择改变监听
        viewPager.addOnPageChangeListener(mSimpleOnPageChangeListener);
        //缓存前后两个fragment
        viewPager.setOffscreenPageLimit(mFragments.size() - 1);

        // Resolves the start page: -1 means no extra. For example, start(ctx, 2) opens page 0 with
        // openRecordPop true, and start(ctx) reads the saved tab.
        int index = getIntent().getIntExtra(PARAMS_TAB_INDEX, -1);
        if (index == CALENDAR_INDEX_OPEN_POP) {
            openRecordPop = true;
            index = CALENDAR_INDEX;
        }
        if (index == -1) {
            index = OnePreference.getWeightRecordTabPosition();
        }
        // An index past the last page is ignored, so the pager stays on page 0 and
        // mCurrentPagePosition keeps its previous value.
        if (index <= mFragments.size() - 1) {
            viewPager.setCurrentItem(index);
            mCurrentPagePosition = index;
        }
        // Tabs were added unselected, so this selects the tab that matches the chosen page.
        selectTab();
    }

    private void initFragmentList() {
        // Without a response no fragments are created and the pager adapter gets an empty list.
        if (parentWeightRsp == null) {
            return;
        }
        // The calendar page gets user_key, token and the parent id as a string; the curve page
        // gets only user_key and token.
        weightCalendarFragment = ParentWeightCalendarFragment.getInstance(parentWeightRsp.getData().getUser_key(), parentWeightRsp.getData().getToken(), String.valueOf(parentWeightRsp.getData().getId()));
        weightCurveFragment = ParentWeightCurveFragment.getInstance(parentWeightRsp.getData().getUser_key(), parentWeightRsp.getData().getToken());

        mFragments.add(weightCalendarFragment);
        mFragments.add(weightCurveFragment);
    }


    /**
     * getTabAt returns null for a position with no tab, which is skipped.
     */
    private void selectTab() {
        TabLayout.Tab itemAt = viewTabs.getTabAt(mCurrentPagePosition);
        if (itemAt != null) {
            itemAt.select();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_weight_record, menu);
        MenuItem itemSetting = menu.findItem(R.id.action_setting);
        WeightScale objectCache = OnePreference.getWeightScale();
        // The setting icon is swapped only when a scale with a non-empty serial is cached; the
        // red-dot variant follows the "show_weight_claim_red_dots" flag.
        if (null != itemSetting && null != objectCache && !TextUtils.isEmpty(objectCache.sn)) {
            itemSetting.setIcon(UserRepository.getBooleanValue("show_weight_claim_red_dots", false) ? R.drawable.common_set_white_img_red_dot : R.drawable.common_set_white_img);
        }
        return true;
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every branch reports the item to the analytics helper before returning.
        switch (item.getItemId()) {
            case R.id.action_setting:
                WeightSettingMenuDialogFragment.newInstance(false).show(this, getSupportFragmentManager(), "WeightSettingMenuDialogFragment");
                SensorsDataAutoTrackHelper.trackMenuItem(ParentWeightRecordActivity.this, item);
                return true;
            case R.id.action_share:
                // Shares only when the storage permission check passes; otherwise nothing is
                // shared.
                if (PermissionUtils.checkWriteExternalStorage(ParentWeightRecordActivity.this, "存储\n\n请允许使用您的\"存储\"权限，为了您可以正常使用分享图片、保存壁纸、删除下载运动课程视频文件、上传体检档案、配料表识别、食物识别、上传包装食品、体重对比、更新应用、饮食日记、食物纠错核心业务功能。")) {
                    shareScreenShot();
                }
                SensorsDataAutoTrackHelper.trackMenuItem(ParentWeightRecordActivity.this, item);
                return true;
            default:
                boolean res = super.onOptionsItemSelected(item);
                SensorsDataAutoTrackHelper.trackMenuItem(ParentWeightRecordActivity.this, item);
                return res;
        }
    }

    /**
     * Redraws the menu so onPrepareOptionsMenu checks the cached scale again.
     */
    public void onEventMainThread(ConfigureWifiEvent event) {
        supportInvalidateOptionsMenu();
    }

    /**
     * The setting item shows only on the calendar page with a bound scale, meaning a cached
     * WeightScale whose sn is non-empty; the curve page always hides it.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (null == menu) {
            return true;
        }
        switch (mCurrentPagePosition) {
            case CALENDAR_INDEX:
                WeightScale scaleCache = OnePreference.getWeightScale();
                if (null == scaleCache || TextUtils.isEmpty(scaleCache.sn)) {
                    menu.findItem(R.id.action_setting).setVisible(false);
                } else {
                    menu.findItem(R.id.action_setting).setVisible(true);
                }
                break;

            case CURVE_INDEX:
                menu.findItem(R.id.action_setting).setVisible(false);
                break;

            default:
                break;
        }
        return true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only the curve page reacts: landscape hides the tabs, divider line and toolbar, and
        // portrait shows them again; the ConfigChangeEvent lets subscribers relayout.
        if (mCurrentPagePosition == CURVE_INDEX) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                viewTabs.setVisibility(View.GONE);
                mLine.setVisibility(View.GONE);
                toolbar.setVisibility(View.GONE);
            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                viewTabs.setVisibility(View.VISIBLE);
                toolbar.setVisibility(View.VISIBLE);
                mLine.setVisibility(View.VISIBLE);
            }
            EventBus.getDefault().post(new ConfigChangeEvent(newConfig));
        }
    }


    /**
     * Does nothing for a non-Activity context, or when AccountUtils.checkUserEvaluation returns
     * false.
     */
    public static void start(Context context, int index) {
        if (!(context instanceof Activity)) {
            return;
        }
        if (!AccountUtils.checkUserEvaluation((Activity) context)) {
            return;
        }
        Intent intent = new Intent(context, ParentWeightRecordActivity.class);
        intent.putExtra(PARAMS_TAB_INDEX, index);
        context.startActivity(intent);
    }

    /**
     * Passes no tab index, so initView opens the saved tab.
     */
    public static void start(Context context) {
        if (!(context instanceof Activity)) {
            return;
        }
        if (!AccountUtils.checkUserEvaluation((Activity) context)) {
            return;
        }
        Intent intent = new Intent(context, ParentWeightRecordActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed on only to the calendar page, and only after it has been created.
        if (null != weightCalendarFragment) {
            weightCalendarFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Captures the current page's root view with a page-specific title; nothing is shared while
     * that fragment or its root view is null.
     */
    private void shareScreenShot() {
        ShareWrapper shareWrapper = new ShareWrapper(this, "我的体重", "最近的体重变化。所有努力都不会被辜负！", R.color.common_color_00C4B3, R.color.white);
        switch (mCurrentPagePosition) {
            case CALENDAR_INDEX:
                shareWrapper.title = "体重日历";
                if (null != weightCalendarFragment && null != weightCalendarFragment.rootView) {
                    shareWrapper.execute(weightCalendarFragment.rootView, 2,
                            AppResourcesManager.INSTANCE.getParentThemeColor(1f));
                }
                break;

            case CURVE_INDEX:
                shareWrapper.title = "体重曲线";
                if (null != weightCurveFragment && null != weightCurveFragment.rootView) {
                    shareWrapper.execute(weightCurveFragment.rootView, 2,
                            AppResourcesManager.INSTANCE.getParentThemeColor(1f));
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters from EventBus first, so no event handler runs while the views and fragment
        // list are being torn down.
        EventBus.getDefault().unregister(this);
        if (null != viewTabs) {
            viewTabs.removeOnTabSelectedListener(mOnTabSelectedListener);
            viewPager.removeOnPageChangeListener(mSimpleOnPageChangeListener);
        }
        if (mFragments != null) {
            mFragments.clear();
            mFragments = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks the weight user as "parent" and rebuilds the scale model on every resume; the
        // model is a no-op until the first fetch has stored a response.
        AccountManager.setWeightUser("parent");
        setScaleUserModel();
    }

    /**
     * Copies the parent's id, key, token, height, latest weight, age, sex and birthday into the
     * shared ScaleUserModel, turning id and age into strings.
     */
    private void setScaleUserModel() {
        if (getParentWeightRsp() == null) {
            return;
        }
        ScaleUserModel scaleUserModel =
                new ScaleUserModel(
                        String.valueOf(getParentWeightRsp().getData().getId()),
                        getParentWeightRsp().getData().getUser_key(),
                        getParentWeightRsp().getData().getToken(),
                        getParentWeightRsp().getData().getHeight(),
                        TextUtils.isEmpty(getParentWeightRsp().getData().getWeight_record().getData().getLatest()) ? ""
                                : getParentWeightRsp().getData().getWeight_record().getData().getLatest(),
                        String.valueOf(getParentWeightRsp().getData().getAge()),
                        getParentWeightRsp().getData().getSex(),
                        getParentWeightRsp().getData().getBirthday());

        AccountManager.setScaleUserModel(scaleUserModel);
    }


    /**
     * Null until the first fetch succeeds.
     */
    public ParentWeightRsp getParentWeightRsp() {
        return parentWeightRsp;
    }

    private String            parentId;
    private ParentWeightRsp parentWeightRsp;

    public static final String PARENT_ID = "parent_id";

    /**
     * A refresh request and a new latest weight both trigger the same fetch.
     */
    public void onEventMainThread(RefreshWeightEvent event) {
        refreshWeight();
    }

    public void onEventMainThread(LatestWeightEvent event) {
        refreshWeight();
    }


    /**
     * Redraws the menu so the setting icon picks up the current red-dot flag.
     */
    public void onEventMainThread(ClaimRedDotEvent event) {
        supportInvalidateOptionsMenu();
    }


    /**
     * Fetches again without showing a loading indicator; on success it replaces the response,
     * re-pushes the scale model and asks only the calendar page to refresh.
     */
    private void refreshWeight() {

        ParentWeightRecordActivity activity = ParentWeightRecordActivity.this;
        RxJavaExtKt.addToOwner(RecordRepository.INSTANCE.closeWeights(parentId).subscribe(

                parentWeightRsp -> {
                    activity.parentWeightRsp = parentWeightRsp;
                    setScaleUserModel();
                    if (weightCalendarFragment != null) {
                        weightCalendarFragment.refreshWeight();
                    }
                }, new HttpErrorConsumer(error -> {
                    activity.dismissLoading();
                    return null;
                })


        ), activity);
    }

}
