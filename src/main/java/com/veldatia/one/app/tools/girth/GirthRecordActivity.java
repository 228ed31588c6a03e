/*
 * Hosts the girth record screen: a pager with a curve page and a calendar page, driven by a bottom
 * navigation bar. mCurrentPagePosition tracks the shown page. The navigation listener sets it and
 * moves the pager. The page-change listener sets the requested orientation and the checked menu
 * item. onConfigurationChanged reads the position to hide the bar while the curve page is in
 * landscape.
 */
package com.veldatia.one.app.tools.girth;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.veldatia.core.app.BaseActivity;
import com.veldatia.one.R;
import com.belnofen.common_library.adapter.ArrayPagerAdapter;
import com.belnofen.common_library.widgets.ViewPagerFixed;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

/**
 * Registers this activity with ARouter under the given path so it can also be opened by route.
 */
@Route(path = "/home/girth_record")
public class GirthRecordActivity extends BaseActivity {
    @BindView(R.id.navigation)
    BottomNavigationView bottomNavigationView;
    @BindView(R.id.viewPager)
    ViewPagerFixed viewPager;
    /**
     * The index of each fragment in this list must match CURVE_INDEX and CALENDAR_INDEX and the
     * order of titles.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private String[] titles = new String[]{"曲线", "日历"};
    private static final int CURVE_INDEX = 0;
    private static final int CALENDAR_INDEX = 1;
    private int mCurrentPagePosition = CURVE_INDEX;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_girth_record);
        ButterKnife.bind(this);

        initView();
    }

    private void initView() {
        setNavigatorColor(R.color.primary_green_color);
        GirthCurveFragment curveFragment = GirthCurveFragment.newInstance();
        GirthCalendarFragment calendarFragment = GirthCalendarFragment.newInstance();
        mFragments.add(curveFragment);
        mFragments.add(calendarFragment);
        viewPager.setAdapter(new ArrayPagerAdapter(getSupportFragmentManager(), mFragments, titles));
        viewPager.setCanScroll(false);
        // With two pages the limit is 1, keeping both fragments alive while the other is shown.
        viewPager.setOffscreenPageLimit(mFragments.size() - 1);

        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            @SensorsDataInstrumented
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.tab_girth_calendar:
                        mCurrentPagePosition = CALENDAR_INDEX;
                        // Passing false switches pages without the slide animation.
                        viewPager.setCurrentItem(mCurrentPagePosition, false);
                        SensorsDataAutoTrackHelper.trackMenuItem(item);
                        return true;
                    case R.id.tab_girth_curve:
                        mCurrentPagePosition = CURVE_INDEX;
                        viewPager.setCurrentItem(mCurrentPagePosition, false);
                        SensorsDataAutoTrackHelper.trackMenuItem(item);
                        return true;
                }
                // Items with other ids are still tracked, but returning false reports them as not
                // handled.
                SensorsDataAutoTrackHelper.trackMenuItem(item);
                return false;
            }
        });


        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Only the curve page may rotate to landscape
                if(position == CURVE_INDEX){
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
                }else{
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                // When the switch came from the navigation listener, mCurrentPagePosition already
                // equals position, so these two calls uncheck and then recheck the same item.
                bottomNavigationView.getMenu().getItem(mCurrentPagePosition).setChecked(false);
                bottomNavigationView.getMenu().getItem(position).setChecked(true);
                mCurrentPagePosition = position;
            }
        });


    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only the curve page reacts. For example, rotating to landscape there hides the bottom
        // bar and rotating back to portrait shows it, while on the calendar page the bar is left
        // as it is.
        if(mCurrentPagePosition == CURVE_INDEX){
            if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
                bottomNavigationView.setVisibility(View.GONE);
            }else if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
                bottomNavigationView.setVisibility(View.VISIBLE);
            }
        }
    }

    public static void start(Context context) {
        // A null context is ignored without starting anything.
        if (context == null) return;
        Intent intent = new Intent(context, GirthRecordActivity.class);
        context.startActivity(intent);
    }
}
