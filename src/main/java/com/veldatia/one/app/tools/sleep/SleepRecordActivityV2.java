/*
 * Sleep screen with four tabs, each showing one fragment inside a single container. The fragments
 * are built once in onCreate, reusing any instance of the same class that the fragment manager
 * restored. Selecting a tab stores its index in SleepPreference, then hides the other visible
 * fragments and shows or adds the chosen one. The stored tab is selected while the tabs are added,
 * and that selection triggers the first switch. Back presses are handed to the plan fragment when
 * it is the current one.
 */
package com.veldatia.one.app.tools.sleep;

import com.veldatia.one.app.tools.sleep.ui.fragment.SleepRecordPlanFragment;
import com.veldatia.one.app.tools.sleep.ui.fragment.SleepRecordMusicFragment;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.veldatia.core.app.BaseActivity;
import com.veldatia.one.R;
import com.veldatia.one.datalayer.database.SleepPreference;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 睡眠新版首页
 */
@Route(path = "/home/sleep_record_v2")
public class SleepRecordActivityV2 extends BaseActivity {

    /**
     * Bound in onCreate by ButterKnife.bind, so these fields are null before that call.
     */
    @BindView(R.id.tab_layout)
    TabLayout      tabLayout;
    @BindView(R.id.fl_step_info)
    FrameLayout    flStepInfo;

    /**
     * Last fragment switched to; onBackPressed reads it to decide who handles back.
     */
    private Fragment       currentFragment;
    private List<Fragment> fragmentList;
    /**
     * Parallel to tabDrawable and to fragmentList's order: index i gives tab i its text, its icon
     * and its fragment.
     */
    private int[]          tabName     = {R.string.sleep_tab1, R.string.sleep_tab2, R.string.sleep_tab3, R.string.sleep_tab4};
    private int[]          tabDrawable = {R.drawable.selector_sleep_record_plan, R.drawable.selector_sleep_record_detail, R.drawable.selector_sleep_record_statistics, R.drawable.selector_sleep_record_music};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sleep_record);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        hideAppBar();
        initFragment();
        initTabLayout();
    }

    private void initFragment() {
        fragmentList = new ArrayList<>();
        // The order here must match the tab arrays, because a tab's position is used directly as
        // the index into this list.
        fragmentList.add(findRestoredFragment(SleepRecordPlanFragment.newInstance()));
        fragmentList.add(findRestoredFragment(SleepRecordDetailFragment.newInstance()));
        fragmentList.add(findRestoredFragment(SleepRecordStatisticsFragment.newInstance()));
        fragmentList.add(findRestoredFragment(SleepRecordMusicFragment.newInstance()));
    }

    /**
     * Returns the first fragment already held by the manager whose class exactly matches the new
     * instance, otherwise the new instance. After the activity is recreated this reuses the
     * re-attached fragment instead of adding a second copy to the container.
     */
    private Fragment findRestoredFragment(Fragment created) {
        List<Fragment> restored = getSupportFragmentManager().getFragments();
        if (restored != null) {
            for (Fragment fragment : restored) {
                if (fragment != null && fragment.getClass() == created.getClass()) {
                    return fragment;
                }
            }
        }
        return created;
    }

    private void initTabLayout() {
        // The listener is registered before any tab is added, so the selection made during addTab
        // already reaches switchFragment.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            @SensorsDataInstrumented
            public void onTabSelected(TabLayout.Tab tab) {
                // The index is saved before switching so that the next launch reopens this tab.
                SleepPreference.getInstance().setLateSelectTabIndex(tab.getPosition());
                switchFragment(tab.getPosition());
                SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        ColorStateList csl = ContextCompat.getColorStateList(this, R.color.selector_sleep_record_tab);
        for (int i = 0; i < tabName.length; i++) {
            TabLayout.Tab tab = tabLayout.newTab().setCustomView(R.layout.tab_step_record);
            if (tab.getCustomView() != null) {
                ImageView ivIcon = tab.getCustomView().findViewById(R.id.iv_icon);
                TextView tvText = tab.getCustomView().findViewById(R.id.tv_text);
                ivIcon.setBackgroundResource(tabDrawable[i]);
                tvText.setText(tabName[i]);
                tvText.setTextColor(csl);
            }
            // Only the tab equal to the stored index is selected. With a stored value of 2, the
            // third tab is selected and its fragment is shown.
            tabLayout.addTab(tab, SleepPreference.getInstance().getLateSelectTabIndex() == i);
        }
    }

    private void switchFragment(int position) {
        if (fragmentList == null || fragmentList.size() == 0) {
            return;
        }
        // The position is expected to be within range; there are four tabs and four fragments, so
        // positions 0 to 3 match.
        Fragment currentFragment = fragmentList.get(position);
        this.currentFragment = currentFragment;
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // If the target is already visible it is hidden here and shown again below, within the
        // same transaction.
        hideFragment(transaction);
        if (currentFragment.isAdded()) {
            transaction.show(currentFragment);
        } else {
            // A fragment not yet attached is added with its hash code as the tag.
            transaction.add(R.id.fl_step_info, currentFragment, String.valueOf(currentFragment.hashCode()));
        }
        // Allows the switch after the state has been saved without throwing, at the cost of
        // possibly losing this transaction on restore.
        transaction.commitAllowingStateLoss();
    }

    private void hideFragment(FragmentTransaction transaction) {
        if (fragmentList == null || fragmentList.size() == 0) {
            return;
        }
        for (Fragment fragment : fragmentList) {
            // Only fragments that are attached and currently visible need hiding.
            if (fragment == null || !fragment.isAdded() || fragment.isHidden()) {
                continue;
            }
            transaction.hide(fragment);
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called on this path, so the activity closes only if the plan fragment makes
        // that happen.
        if (currentFragment != null && currentFragment instanceof SleepRecordPlanFragment) {
            SleepRecordPlanFragment fragment = (SleepRecordPlanFragment) currentFragment;
            fragment.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }
}
