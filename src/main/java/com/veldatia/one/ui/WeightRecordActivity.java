/*
 * Hosts three weight pages (progress, calendar, curve) in a pager that a bottom navigation bar
 * drives, and also requests a weight sync on creation. A navigation tap moves the pager. The
 * pager's page-change listener then logs an analytics event, saves the tab to preferences, locks
 * portrait and moves the checked menu item. mCurrentPagePosition is the shared record of the
 * visible page, read by the share action and by the orientation handler. The first tab comes from
 * the launch intent extra, or from the saved preference when the extra is absent.
 */
package com.veldatia.one.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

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
    /**
     * Page positions in mFragments; they must match the order of the adds in initView, the
     * navigation switch and the cases in shareScreenShot.
     */
    public static final  int  PROGRESS_INDEX   = 0;
    public static final  int  CALENDAR_INDEX   = 1;
    public static final  int  CURVE_INDEX      = 2;
    /**
     * Intent extra key for the starting tab; when absent, getIntExtra yields -1 and the saved
     * preference is used instead.
     */
    public static final  String PARAMS_TAB_INDEX = "PARAMS_TAB_INDEX";
    @BindView(R.id.navigation)
    BottomNavigationView bottomNavigationView;
    @BindView(R.id.view_pager)
    ViewPagerFixed       viewPager;

    private ShareWrapper shareTask;
    private WeightCalendarFragment      weightCalendarFragment;
    private ArrayList<Fragment> mFragments     = new ArrayList<>();
    /**
     * Index of the visible page; onPageSelected reads it to uncheck the old menu item before
     * overwriting it.
     */
    private int    mCurrentPagePosition = 0;
    /**
     * Titles handed to the adapter, one per fragment in the same order.
     */
    private String[] titles             = {"进度", "日历", "曲线"};
    private WeightRecordProgressFragment weightProgressFragment;
    private WeightCurveFragment          weightCurveFragment;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        MobclickAgent.onEvent(this, "tool_weight");
        setContentView(R.layout.activity_new_weight_record);
        ButterKnife.bind(this);
        SyncHelper.syncWeight(false);
        initView();
    }

    private void initView() {
        setNavigatorColor(R.color.weight_value);
        weightProgressFragment = WeightRecordProgressFragment.newInstance();
        weightCalendarFragment = WeightCalendarFragment.getInstance();
        weightCurveFragment = WeightCurveFragment.getInstance();
        // Add order defines each fragment's page position, so it has to stay progress, calendar,
        // curve.
        mFragments.add(weightProgressFragment);
        mFragments.add(weightCalendarFragment);
        mFragments.add(weightCurveFragment);
        viewPager.setAdapter(
                new ArrayPagerAdapter(getSupportFragmentManager(), mFragments, titles));
        // With scrolling turned off, pages change through the navigation listener or the
        // setCurrentItem calls below.
        viewPager.setCanScroll(false);
        bottomNavigationView.setOnNavigationItemSelectedListener(
                new BottomNavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected( @NonNull MenuItem item ) {
                        // Returning false for an unknown id tells BottomNavigationView not to show
                        // that item as selected; setCurrentItem with false jumps without
                        // animation.
                        boolean result = true;
                        switch (item.getItemId()) {
                            case R.id.tab_calendar:
                                mCurrentPagePosition = 1;
                                viewPager.setCurrentItem(mCurrentPagePosition, false);
                                break;
                            case R.id.tab_curve:
                                mCurrentPagePosition = 2;
                                viewPager.setCurrentItem(mCurrentPagePosition, false);
                                break;
                            case R.id.tab_progress:
                                mCurrentPagePosition = 0;
                                viewPager.setCurrentItem(mCurrentPagePosition, false);
                                break;
                            default:
                                result = false;
                                break;
                        }
                        return result;
                    }
                });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected( int position ) {
                super.onPageSelected(position);
                // The saved position becomes the start tab next time the screen opens without
                // PARAMS_TAB_INDEX.
                OnePreference.setWeightRecordTabSelectPosition(position);
                // Every branch requests portrait; only the analytics event name differs.
                if (position == CURVE_INDEX) {
                    MobclickAgent.onEvent(activity, "view_weight_curve");
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else if (position == PROGRESS_INDEX) {
                    MobclickAgent.onEvent(activity, "view_weight_progress");
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    MobclickAgent.onEvent(activity, "view_weight_calendar");
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                // Unchecking the old item and checking the new one keeps the bar in step even when
                // the page is changed in code, such as by the initial setCurrentItem.
                bottomNavigationView.getMenu().getItem(mCurrentPagePosition).setChecked(false);
                bottomNavigationView.getMenu().getItem(position).setChecked(true);
                mCurrentPagePosition = position;
            }
        });
        // A limit of size minus one, here 2, keeps all three fragments alive, so switching never
        // recreates them and each rootView stays available for sharing.
        viewPager.setOffscreenPageLimit(mFragments.size() - 1);
        // Example: start(context) puts no extra, so -1 falls back to the stored position; if that
        // is 2, the curve page opens.
        int tabIndex = getIntent().getIntExtra(PARAMS_TAB_INDEX, -1);
        if (tabIndex == -1) {
            tabIndex = OnePreference.getWeightRecordTabPosition();
        }
        // ViewPager does not fire onPageSelected when asked for the page it already shows, which
        // is 0, so the progress event and portrait lock are applied here by hand.
        if (tabIndex == PROGRESS_INDEX) {
            MobclickAgent.onEvent(activity, "view_weight_progress");
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Only the upper bound is checked; an index of 3 or more leaves the pager on page 0 with
        // mCurrentPagePosition at 0.
        if (tabIndex <= mFragments.size() - 1) {
            viewPager.setCurrentItem(tabIndex);
            mCurrentPagePosition = tabIndex;
        }
    }

    @Override
    public boolean onCreateOptionsMenu( Menu menu ) {
        getMenuInflater().inflate(R.menu.menu_weight_record, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item ) {
        boolean result = true;
        switch (item.getItemId()) {
            case R.id.action_share:
                shareScreenShot();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public void onConfigurationChanged( Configuration newConfig ) {
        super.onConfigurationChanged(newConfig);
        // Only the curve page reacts. Landscape hides the bar and toolbar, portrait shows them
        // again, and either way a ConfigChangeEvent goes to the default EventBus for its
        // subscribers.
        if (mCurrentPagePosition == CURVE_INDEX) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                bottomNavigationView.setVisibility(View.GONE);
                getToolbar().setVisibility(View.GONE);
            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                bottomNavigationView.setVisibility(View.VISIBLE);
                getToolbar().setVisibility(View.VISIBLE);
            }
            EventBus.getDefault().post(new ConfigChangeEvent(newConfig));
        }
    }

    /**
     * Launches only from an Activity context and only when checkUserEvaluation returns true;
     * otherwise the call does nothing.
     */
    public static void start( Context context, int tabIndex ) {
        if (context != null && context instanceof Activity) {
            if (AccountUtils.checkUserEvaluation((Activity) context)) {
                Intent intent = new Intent(context, WeightRecordActivity.class);
                intent.putExtra(PARAMS_TAB_INDEX, tabIndex);
                context.startActivity(intent);
            }
        }
    }

    /**
     * Same checks but no tab extra, so the start tab comes from the saved preference.
     */
    public static void start( Context context ) {
        if (context != null && context instanceof Activity) {
            if (AccountUtils.checkUserEvaluation((Activity) context)) {
                Intent intent = new Intent(context, WeightRecordActivity.class);
                context.startActivity(intent);
            }
        }
    }

    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data ) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed on to the calendar and progress fragments; the curve fragment does
        // not receive them.
        if (weightCalendarFragment != null) {
            weightCalendarFragment.onActivityResult(requestCode, resultCode, data);
            weightProgressFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * A new ShareWrapper is built on each call and run on the rootView of the fragment at
     * mCurrentPagePosition; a null fragment or null rootView means nothing is shared.
     */
    private void shareScreenShot() {
        shareTask = new ShareWrapper(activity, "我的体重", "最近的体重变化。所有努力都不会被辜负！",
                R.color.weight_value, R.color.white);
        switch (mCurrentPagePosition) {
            case 0:
                if (weightProgressFragment != null && weightProgressFragment.rootView != null) {
                    shareTask.execute(weightProgressFragment.rootView);
                }
                break;
            case 1:
                if (weightCalendarFragment != null && weightCalendarFragment.rootView != null) {
                    shareTask.execute(weightCalendarFragment.rootView);
                }
                break;
            case 2:
                if (weightCurveFragment != null && weightCurveFragment.rootView != null) {
                    shareTask.execute(weightCurveFragment.rootView);
                }
                break;
        }
    }
}
