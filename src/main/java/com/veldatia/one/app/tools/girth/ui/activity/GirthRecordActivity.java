/*
 * Hosts a girth curve page and a girth calendar page in a pager that is switched from a bottom
 * navigation bar. The navigation listener stores the target in mCurrentPagePosition and moves the
 * pager without animation. The pager's page listener then sets the allowed orientation, updates
 * the check marks and stores the new position. onConfigurationChanged reads that shared position,
 * and the toolbar menu opens girth settings.
 */
package com.veldatia.one.app.tools.girth.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.veldatia.one.R;
import com.veldatia.one.app.tools.girth.ui.fragment.GirthCalendarFragment;
import com.veldatia.one.app.tools.girth.ui.fragment.GirthCurveFragment;
import com.veldatia.tools_library.girth_record.GirthRouterKt;
import com.belnofen.common_library.adapter.ArrayPagerAdapter;
import com.veldatia.core.app.BaseActivity;
import com.belnofen.common_library.widgets.ViewPagerFixed;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

/**
 * Registered under this router path, so the screen can be opened by path as well as through start.
 */
@Route(path = "/home/girth_record")
public class GirthRecordActivity extends BaseActivity {
    @BindView(R.id.navigation)
    BottomNavigationView bottomNavigationView;
    @BindView(R.id.viewPager)
    ViewPagerFixed viewPager;

    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * Page titles handed to the adapter by position, so their order must follow mFragments.
     */
    private String[] titles = {"曲线", "日历"};

    /**
     * These indices match the order in which initView adds the fragments: curve first, calendar
     * second.
     */
    private static final int CURVE_INDEX = 0;
    private static final int CALENDAR_INDEX = 1;

    /**
     * The page last selected, which onConfigurationChanged reads to decide whether the bars may be
     * hidden.
     */
    private int mCurrentPagePosition = CURVE_INDEX;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before binding, since binding looks up the navigation and pager
        // views in it, and initView needs both of them bound.
        setContentView(R.layout.activity_girth_record);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        setNavigatorColor(R.color.primary_green_color);

        GirthCurveFragment girthCurveFragment = GirthCurveFragment.Companion.newInstance();
        GirthCalendarFragment girthCalendarFragment = GirthCalendarFragment.newInstance();

        mFragments.add(girthCurveFragment);
        mFragments.add(girthCalendarFragment);

        ArrayPagerAdapter pagerAdapter = new ArrayPagerAdapter(getSupportFragmentManager(), mFragments, titles);

        viewPager.setAdapter(pagerAdapter);
        viewPager.setCanScroll(false);
        // With two pages the limit is 2 - 1 = 1, so the page not shown stays alive and neither
        // fragment is rebuilt when switching.
        viewPager.setOffscreenPageLimit(mFragments.size() - 1);
        // Items other than the two tabs are not selected (false), and every branch still reports
        // the click to analytics.
        bottomNavigationView.setOnNavigationItemSelectedListener(menuItem -> {
            switch (menuItem.getItemId()) {
                case R.id.tab_girth_calendar: {
                    mCurrentPagePosition = CALENDAR_INDEX;
                    viewPager.setCurrentItem(mCurrentPagePosition, false);
                    SensorsDataAutoTrackHelper.trackMenuItem(this, menuItem);
                    return true;
                }
                case R.id.tab_girth_curve: {
                    mCurrentPagePosition = CURVE_INDEX;
                    viewPager.setCurrentItem(mCurrentPagePosition, false);
                    SensorsDataAutoTrackHelper.trackMenuItem(this, menuItem);
                    return true;
                }
                default:
                    SensorsDataAutoTrackHelper.trackMenuItem(this, menuItem);
                    return false;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Only the curve page may rotate with the sensor; the calendar page is locked to
                // portrait.
                if (position == CURVE_INDEX) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                // Clears the check on the stored item, checks the item at the new position, and
                // then stores that position for the next change.
                bottomNavigationView.getMenu().getItem(mCurrentPagePosition).setChecked(false);
                bottomNavigationView.getMenu().getItem(position).setChecked(true);
                mCurrentPagePosition = position;
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The curve page hides the navigation and toolbar in landscape
        if (mCurrentPagePosition == CURVE_INDEX) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                bottomNavigationView.setVisibility(View.GONE);
                getToolbar().setVisibility(View.GONE);
            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                bottomNavigationView.setVisibility(View.VISIBLE);
                getToolbar().setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_measure_record, menu);
        return true;
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        // The settings item opens the girth settings screen through the router, while other items
        // go to the default handling; both paths report the click.
        if (item.getItemId() == R.id.action_setting) {
            GirthRouterKt.toGirthSettingActivity();
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return true;
        }
        boolean result = super.onOptionsItemSelected(item);
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return result;

    }

    public static void start(Context context) {
        if (null == context) {
            return;
        }
        context.startActivity(new Intent(context, GirthRecordActivity.class));
    }
}
