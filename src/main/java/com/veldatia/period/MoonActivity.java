/*
 * Home screen with four bottom tabs, each mapped to one fragment. Selecting a tab shows its
 * fragment and hides the others, adding each fragment only when it is first needed. The activity
 * is registered with EventBus so that a HomeCalendarClickEvent switches to the calendar tab and
 * passes it a date. On creation it starts a data sync. On the first visit it opens the log tab
 * instead of home.
 */
package com.veldatia.period;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatia.period.event.HomeCalendarClickEvent;
import com.veldatia.core.app.BaseFragment;
import com.veldatia.period.fragment.CalendarFragment;
import com.veldatia.period.fragment.HomeFragment;
import com.veldatia.period.fragment.LogFragment;
import com.veldatia.period.fragment.SettingsFragment;
import com.veldatia.period.util.MoonPrefUtils;
import com.veldatia.period.util.MoonSyncHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * HomeActivity
 */
public class MoonActivity extends BaseActivity {

    /**
     * List position equals the Tabs ordinal and the tab position, so fragments must be added in
     * enum order.
     */
    private List<BaseFragment> mFragments = new ArrayList<>();
    private TabLayout view_tabs;
    /**
     * Its field is assigned but never read here; the calendar fragment is reached through
     * mFragments.
     */
    CalendarFragment mCalendarFragment;
    HomeFragment mHomeFragment;

    /**
     * The declaration order sets the ordinals 0 to 3 that index mFragments and the tab bar.
     */
    public enum Tabs {
        HOME, CALENDAR, LOG, SETTINGS
    }

    /**
     * Parallel to mTabs; both arrays must have one entry per Tabs constant, in the same order.
     */
    private static final int[] mTabsDrawable = {R.drawable.moon_tab_home_selector, R.drawable
            .moon_tab_calendar_selector, R.drawable.moon_tab_log_selector, R.drawable
            .moon_tab_settings_selector};
    private static final String[] mTabs = new String[]{"经期", "日历", "历史", "设置"};

    public static void start(Context context) {
        Intent starter = new Intent(context, MoonActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.moon_activity_main);
        // Registered here and unregistered in onDestroy; EventBus calls onEventMainThread on the
        // main thread.
        EventBus.getDefault().register(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
            localLayoutParams.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags;
        }
        // initTabs must run first, because initFragments selects a tab on view_tabs.
        initTabs();
        initFragments();
        MoonSyncHelper.syncData(getActivity(), false);
    }

    private void initTabs() {
        view_tabs = (TabLayout) findViewById(R.id.v_tabs);
        for (int i = 0; i < mTabsDrawable.length; i++) {
            View view = View.inflate(this, R.layout.moon_tab_main_item, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.iv_icon);
            imageView.setImageResource(mTabsDrawable[i]);
            TextView textView = (TextView) view.findViewById(R.id.tv_tab);
            textView.setText(mTabs[i]);
            view_tabs.addTab(view_tabs.newTab().setCustomView(view));
        }
    }

    private void initFragments() {
        mHomeFragment = HomeFragment.newInstance();
        mCalendarFragment = CalendarFragment.newInstance();
        mFragments.add(mHomeFragment);
        mFragments.add(mCalendarFragment);
        mFragments.add(LogFragment.newInstance());
        mFragments.add(SettingsFragment.newInstance());

        // On the first visit the index becomes LOG (2) and the flag is cleared, so this happens
        // once. The tab is selected before the listener is attached, so the fragment is added by
        // the transaction below rather than by switchFragment.
        int index = Tabs.HOME.ordinal();
        if (MoonPrefUtils.isFirstHomePage()) {
            index = Tabs.LOG.ordinal();
            MoonPrefUtils.setIsFirstHomePage(false);
            view_tabs.getTabAt(index).select();
        }
        BaseFragment homeFragment = mFragments.get(index);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Only the starting fragment is added now; switchFragment adds the others when their tabs
        // are first selected.
        transaction.add(R.id.frame_content, homeFragment);
        transaction.commitAllowingStateLoss();
        MobclickAgent.onEvent(getActivity(), "view_moon_home");
        view_tabs.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            @SensorsDataInstrumented
            public void onTabSelected(TabLayout.Tab tab) {
                switch (tab.getPosition()) {
                    case 0:
                        switchFragment(mFragments.get(Tabs.HOME.ordinal()));
                        MobclickAgent.onEvent(getActivity(), "view_moon_home");
                        break;
                    case 1:
                        switchFragment(mFragments.get(Tabs.CALENDAR.ordinal()));
                        MobclickAgent.onEvent(getActivity(), "view_moon_calendar");
                        break;
                    case 2:
                        switchFragment(mFragments.get(Tabs.LOG.ordinal()));
                        MobclickAgent.onEvent(getActivity(), "view_moon_log");
                        break;
                    // The settings tab switches fragments but sends no MobclickAgent event.
                    case 3:
                        switchFragment(mFragments.get(Tabs.SETTINGS.ordinal()));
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
        });
    }

    /**
     * Uses one transaction. It adds the target if it is not yet added, shows it, and hides every
     * other fragment that is added. Fragments are hidden rather than replaced, so they keep their
     * state. For example, moving from HOME to LOG for the first time adds and shows LOG and hides
     * HOME.
     */
    private void switchFragment(BaseFragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (BaseFragment item : mFragments) {
            if (item == fragment) {
                if (!fragment.isAdded()) {
                    transaction.add(R.id.frame_content, fragment);
                }
                transaction.show(fragment);
            } else if (item.isAdded()) {
                transaction.hide(item);
            }
        }
        transaction.commitAllowingStateLoss();
    }

    public void onEventMainThread(HomeCalendarClickEvent homeCalendarClickEvent) {
        if (homeCalendarClickEvent != null) {
            swithToCalendarTab(homeCalendarClickEvent.getDate());
        }
    }

    /**
     * Selecting the calendar tab fires the tab listener, which switches fragments. The date is
     * passed to the calendar fragment 500 ms later instead of in the same call.
     */
    private void swithToCalendarTab(final String dateString) {
        final BaseFragment baseFragment = mFragments.get(Tabs.CALENDAR.ordinal());
        view_tabs.getTabAt(Tabs.CALENDAR.ordinal()).select();
        new Handler().postDelayed(() -> {
            if (baseFragment instanceof CalendarFragment) {
                ((CalendarFragment) baseFragment).setCurrentItem(dateString);
            }
        }, 500);
    }

    /**
     * Uses the same first-visit check as initFragments; the flag is cleared, so only the first
     * call selects the log tab.
     */
    private void swithToLogTab() {
        if (MoonPrefUtils.isFirstHomePage()) {
            MoonPrefUtils.setIsFirstHomePage(false);
            view_tabs.getTabAt(Tabs.LOG.ordinal()).select();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
