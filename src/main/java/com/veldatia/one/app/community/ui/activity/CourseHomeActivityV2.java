/*
 * Hosts a two-tab course screen: a course fragment and a knowledge fragment in a ViewPagerFixed,
 * with the tab strip and buttons placed in a custom action bar view. onCreate must build the
 * toolbar before the pager, because initToolbar finds mSlidingTabLayout and initViewPager binds it
 * to the pager. The page listener keeps curType in step with the selected tab. The search button
 * reads curType to tag its analytics event. The listener is detached in onDestroy.
 */
package com.veldatia.one.app.community.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.veldatia.core.app.BaseActivity;
import com.veldatia.one.MyApplication;
import com.veldatia.one.R;
import com.veldatia.one.app.common.sensors.SensorsUtils;
import com.veldatia.one.app.discover.ui.fragment.HealthCourseFragment;
import com.veldatia.one.app.discover.ui.fragment.HealthKnowledgeFragment;
import com.veldatia.one.router.AccountRouter;
import com.belnofen.common_library.adapter.BaseFragmentPagerAdapter;
import com.flyco.tablayout.SlidingTabLayout;
import com.belnofen.common_library.widgets.ViewPagerFixed;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Description: 课程Home
 **/
public class CourseHomeActivityV2 extends BaseActivity {

    private ViewPagerFixed   viewPagerFixed;
    private SlidingTabLayout mSlidingTabLayout;
    /**
     * Index of the selected tab: 0 for the course tab, 1 for the knowledge tab. sensorRecord maps
     * 0 to "course" and any other value to "articles".
     */
    private int              curType;


    /**
     * Static launcher that passes no extras; a null context starts nothing.
     */
    public static void comeOnBaby(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, CourseHomeActivityV2.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts at the first tab, matching the pager's initial page before any selection event
        // arrives.
        this.curType = 0;
        setContentView(R.layout.activity_course_home_v2);
        this.viewPagerFixed = findViewById(R.id.viewpager);
        initToolbar();
        initViewPager();
    }

    private void initViewPager() {
        BaseFragmentPagerAdapter fragmentPagerAdapter = new BaseFragmentPagerAdapter(
                getSupportFragmentManager());
        fragmentPagerAdapter.addFragment(new HealthCourseFragment(), "健康课程");
        fragmentPagerAdapter.addFragment(new HealthKnowledgeFragment(), "健康知识");

        this.viewPagerFixed.setAdapter(fragmentPagerAdapter);
        this.viewPagerFixed.addOnPageChangeListener(pageChangeListener);

        // These titles repeat the adapter's titles in the same order, so tab i labels fragment i.
        this.mSlidingTabLayout.setViewPager(viewPagerFixed, new String[]{"健康课程", "健康知识"});
    }


    /**
     * Built by a field initializer, so it already exists when onCreate calls initViewPager and
     * when onDestroy removes it.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            curType = position;
            // Only a switch to the knowledge tab is logged; returning to the course tab just
            // updates curType.
            if (position == 1) {
                SensorsUtils.toViewKnowLedge(MyApplication.getContext());
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guards against a pager that was never assigned before detaching the listener.
        if (this.viewPagerFixed != null && pageChangeListener != null) {
            this.viewPagerFixed.removeOnPageChangeListener(pageChangeListener);
        }
    }

    /**
     * 初始化toolbar
     */
    private void initToolbar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar == null) {
            return;
        }
        // Inflated without a parent; its size comes from the MATCH_PARENT layout params passed to
        // setCustomView at the end.
        View rootView = LayoutInflater.from(this).inflate(R.layout.layout_course_home_toolbar,
                null);
        //初始化SlidingTabLayout
        mSlidingTabLayout = rootView.findViewById(R.id.tab_layout);
        LinearLayout layoutBack = rootView.findViewById(R.id.layout_back);
        //初始化search
        rootView.findViewById(R.id.img_goods_home)
                .setOnClickListener(new View.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View v) {
                        // The search event is logged first, tagged with the current tab, and then
                        // the course search screen opens.
                        sensorRecord();
                        AccountRouter.toCourseSearchActivity();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
        rootView.findViewById(R.id.img_share)
                .setOnClickListener(new View.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View v) {
                        // 神策：购买记录（小课），app_view_buy_course_record
                       SensorsUtils.app_view_buy_course_record();
                        AccountRouter.toPaidKnowledgeCourseActivity();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
        layoutBack.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Hiding the up arrow and title and enabling the custom view makes the inflated layout
        // fill the whole bar. Back navigation is handled by layoutBack instead.
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setCustomView(rootView, new ActionBar.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * 神策统计 搜索课程：SelectClassRoomContent：内容模块（课程/资讯）
     */
    private void sensorRecord() {
       // For example, on the knowledge tab curType is 1, so the search is logged as "articles".
       if (this.curType == 0) {
           SensorsUtils.app_search_classroom("course");
       } else {
           SensorsUtils.app_search_classroom("articles");
       }
    }
}
