/*
 * Shows three weight pages, progress, calendar and curve, in a pager that cannot be swiped and is
 * driven by a tab bar with custom tab views. Choosing a tab moves the pager, and each page change
 * saves the position to preferences, logs a view event, requests portrait and selects the matching
 * tab, so mCurrentPagePosition stays in step in both directions. The first page comes from an
 * intent extra, or from the saved position when there is none. The share menu item captures the
 * current page's rootView, and a configuration change on the curve page hides the bars in
 * landscape and broadcasts a ConfigChangeEvent.
 */
package com.veldatia.one.app.home.ui.activity;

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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veldatia.one.R;
import com.belnofen.common_library.common.OnePreference;
import com.veldatia.one.event.ConfigChangeEvent;
import com.belnofen.common_library.adapter.ArrayPagerAdapter;
import com.belnofen.common_library.base.GestureActivity;
import com.veldatia.one.ui.fragment.WeightCalendarFragment;
import com.veldatia.one.ui.fragment.WeightCurveFragment;
import com.veldatia.one.ui.fragment.WeightRecordProgressFragment;
import com.veldatia.one.app.account.util.AccountUtils;
import com.veldatia.one.utils.ShareWrapper;
import com.veldatia.one.utils.SyncHelper;
import com.belnofen.common_library.widgets.ViewPagerFixed;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class WeightRecordActivity extends GestureActivity {

    @BindView(R.id.vp_content)
    ViewPagerFixed     viewPager;  //ViewPager内容
    @BindView(R.id.view_tabs)
    TabLayout          viewTabs;   //TabLayout
    @BindView(R.id.view_line)
    View               mLine;

    public static final String PARAMS_TAB_INDEX = "PARAMS_TAB_INDEX";

    /**
     * Parallel to mTabsId: index i gives the label and icon of tab i, and must match the order in
     * which initView adds the fragments and the index constants below.
     */
    private static final String[] mTabs    = new String[]{"进度", "日历", "曲线"};
    private static final int[]    mTabsId  = new int[]{R.drawable.tab_weight_record_process, R
            .drawable.tab_weight_record_canlendar, R.drawable.tab_weight_record_curve};
    // 进度fragment
    public static final  int      PROGRESS_INDEX   = 0;
    // 日历fragment
    public static final  int      CALENDAR_INDEX   = 1;
    // 曲线fragment
    public static final  int      CURVE_INDEX      = 2;

    private WeightRecordProgressFragment weightProgressFragment;
    private WeightCalendarFragment       weightCalendarFragment;
    private WeightCurveFragment          weightCurveFragment;
    private ArrayList<Fragment>          mFragments       = new ArrayList<>();
    /**
     * Shared by the tab listener, the page listener, sharing and configuration handling; it always
     * holds one of the three index constants.
     */
    private int                          mCurrentPagePosition = 0;   //当前页Position
    /**
     * Page titles handed to the pager adapter, in the same order as mTabs.
     */
    private          String[]        titles    = new String[]{"进度", "日历", "曲线"};
    private ShareWrapper shareTask;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MobclickAgent.onEvent(this, "tool_weight");
        setContentView(R.layout.activity_new_weight_record);
        ButterKnife.bind(this);
        SyncHelper.syncWeight(false);
        initView();
    }

    private void initView() {
        // 创建Fragment
        weightProgressFragment = WeightRecordProgressFragment.newInstance();
        weightCalendarFragment = WeightCalendarFragment.getInstance();
        weightCurveFragment = WeightCurveFragment.getInstance();

        // Fragment加入ArrayList
        mFragments.add(weightProgressFragment);
        mFragments.add(weightCalendarFragment);
        mFragments.add(weightCurveFragment);

        viewPager.setAdapter(new ArrayPagerAdapter(getSupportFragmentManager(), mFragments, titles));
        // Swiping is off, so the page changes only through the tabs or setCurrentItem.
        viewPager.setCanScroll(false);

        // Tab
        ColorStateList colorStateList = ContextCompat.getColorStateList(activity,
                                                                        R.color.tab_weight);

        // 给TabLayout添加tab
        for (int i = 0; i < mTabs.length; i++) {
            View view = View.inflate(this, R.layout.tab_main_item, null);
            ImageView ivIcon = (ImageView) view.findViewById(com.veldatia.core.R.id.iv_icon);
            ivIcon.setImageResource(mTabsId[i]);
            TextView tvIcon = (TextView) view.findViewById(R.id.tv_tab);
            tvIcon.setText(mTabs[i]);
            tvIcon.setTextColor(colorStateList);
            // Tabs are added without being selected; the first selection comes from selectTab at
            // the end of initView, which fires the listener.
            viewTabs.addTab(viewTabs.newTab().setCustomView(view), false);
        }

        // TabLayout自带事件监听
        viewTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            // Tab选中
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab positions map one to one onto the index constants; the page change it causes
                // then runs onPageSelected below.
                switch (tab.getPosition()) {
                    case 0:
                        mCurrentPagePosition = PROGRESS_INDEX;
                        viewPager.setCurrentItem(mCurrentPagePosition, false);
                        break;
                    case 1:
                        mCurrentPagePosition = CALENDAR_INDEX;
                        viewPager.setCurrentItem(mCurrentPagePosition, false);
                        break;
                    case 2:
                        mCurrentPagePosition = CURVE_INDEX;
                        viewPager.setCurrentItem(mCurrentPagePosition, false);
                        break;
                }
            }

            // Tab未选中
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            // Tab已选中
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Every branch is empty, so reselecting a tab does nothing, which also lets
                // selectTab call tab.select on an already selected tab without starting a loop.
                switch (tab.getPosition()) {
                    case 0:

                        break;
                    case 1:
                        break;
                    case 2:

                        break;
                    default:
                        break;
                }
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Saved on every page change and read back later when the screen opens without a
                // tab extra.
                OnePreference.setWeightRecordTabSelectPosition(position);
                if (position == 2) {
                    MobclickAgent.onEvent(activity, "view_weight_curve");
                    // All three branches request portrait; only the logged event name differs.
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else if (position == 0) {
                    MobclickAgent.onEvent(activity, "view_weight_progress");
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    MobclickAgent.onEvent(activity, "view_weight_calendar");
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                mCurrentPagePosition = position;
                // Keeps the tab bar matched to the page when the page was changed by code rather
                // than by a tab tap.
                selectTab();
            }
        });
        // A limit of size minus 1, here 2, keeps all three pages attached instead of dropping
        // pages that are off screen.
        viewPager.setOffscreenPageLimit(mFragments.size() - 1);

        // 默认显示页面处理
        int showIndex = getIntent().getIntExtra(PARAMS_TAB_INDEX, -1);
        int selectPosition ;
        // -1 is the default when the extra is missing, which is the case for the start overload
        // with no tab index.
        if (showIndex == -1){
            //未指定页面时，选中最后一次选中的页面
            selectPosition=OnePreference.getWeightRecordTabPosition();
        }else {
            //选中指定页面
            selectPosition=showIndex;
        }
        // When starting on page 0, logs the progress view and requests portrait here.
        if (selectPosition == PROGRESS_INDEX) {
            MobclickAgent.onEvent(activity, "view_weight_progress");
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // An index past the last page is ignored; for example 5 leaves the pager on its default
        // page and mCurrentPagePosition at 0.
        if(selectPosition<=mFragments.size()-1){
            viewPager.setCurrentItem(selectPosition);
            mCurrentPagePosition=selectPosition;
        }
        // 设置当前Tab
        selectTab();
    }

    private void selectTab() {
        // getTabAt returns null for an index with no tab, in which case nothing is selected.
        TabLayout.Tab tab = viewTabs.getTabAt(mCurrentPagePosition);
        if (tab != null) {
            tab.select();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_weight_record, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result = true;
        switch (item.getItemId()) {
            case R.id.action_share:
                // Shares whichever page mCurrentPagePosition names.
                shareScreenShot();
                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only the curve page reacts, since every page change requests portrait. Landscape hides
        // the tabs, the divider line and the toolbar; portrait shows them again, and the event is
        // posted in both cases.
        if (mCurrentPagePosition == CURVE_INDEX) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                viewTabs.setVisibility(View.GONE);
                mLine.setVisibility(View.GONE);
                // 横屏时隐藏标题栏
                getToolbar().setVisibility(View.GONE);
            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                viewTabs.setVisibility(View.VISIBLE);
                getToolbar().setVisibility(View.VISIBLE);
                mLine.setVisibility(View.VISIBLE);
            }
            EventBus.getDefault().post(new ConfigChangeEvent(newConfig));
        }
    }

    /**
     * Does nothing for a null or non-Activity context, or when AccountUtils.checkUserEvaluation
     * returns false; otherwise it opens the screen on the given tab.
     */
    public static void start(Context context, int tabIndex) {
        if (context == null) {
            return;
        }
        if (!(context instanceof Activity)) {
            return;
        }
        if (!AccountUtils.checkUserEvaluation((Activity) context)) {
            return;
        }
        Intent intent = new Intent(context, WeightRecordActivity.class);
        intent.putExtra(PARAMS_TAB_INDEX, tabIndex);
        context.startActivity(intent);
    }

    /**
     * Same checks as the overload above, but without a tab extra, so the last saved tab is shown.
     */
    public static void start(Context context) {
        if (context == null) {
            return;
        }
        if (!(context instanceof Activity)) {
            return;
        }
        if (!AccountUtils.checkUserEvaluation((Activity) context)) {
            return;
        }
        Intent intent = new Intent(context, WeightRecordActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the calendar and progress fragments; checking only the calendar
        // field is enough here because initView assigns both fragments together.
        if(null!=weightCalendarFragment)
        {
            weightCalendarFragment.onActivityResult(requestCode, resultCode, data);
            weightProgressFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
    // 分享截屏
    private void shareScreenShot() {

        // A new share task is built on each share with a fixed title, text and two colour
        // resources.
        shareTask = new ShareWrapper(activity, "我的体重", "最近的体重变化。所有努力都不会被辜负！", R.color
                .color_31D1AD, R.color.white);
        // Shares only when the current page's fragment and its rootView exist; otherwise nothing
        // happens.
        switch (mCurrentPagePosition) {
            case PROGRESS_INDEX:    // 进度
                if (null != weightProgressFragment && null != weightProgressFragment.rootView) {
                    shareTask.execute(weightProgressFragment.rootView);
                }
                break;
            case CALENDAR_INDEX:    // 日历
                if (null != weightCalendarFragment && null != weightCalendarFragment.rootView) {
                    shareTask.execute(weightCalendarFragment.rootView);
                }
                break;
            case CURVE_INDEX:   // 曲线
                if (null != weightCurveFragment && null != weightCurveFragment.rootView) {
                    shareTask.execute(weightCurveFragment.rootView);
                }
                break;
        }

    }
}
