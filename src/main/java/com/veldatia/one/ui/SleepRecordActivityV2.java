/*
 * Shows a three-tab sleep record screen (detail, statistics, music) and swaps fragments inside
 * fl_step_info by hiding and showing them rather than replacing them. initFragment reuses
 * fragments already held by the FragmentManager under the tags "0" to "2", and creates only the
 * missing ones. The tab listener saves each selection in SleepPreference, and the tab matching the
 * saved index is added as selected. initFragment must run before initTabLayout because selecting a
 * tab calls switchFragment, which reads fragmentList.
 */
package com.veldatia.one.ui;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.veldatia.one.R;
import com.veldatia.one.datalayer.database.SleepPreference;
import com.belnofen.common_library.base.GestureActivity;
import com.veldatia.one.ui.fragment.SleepRecordDetailFragment;
import com.veldatia.one.ui.fragment.SleepRecordMusicFragment;
import com.veldatia.one.ui.fragment.SleepRecordStatisticsFragment;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/home/sleep_record_v2")
public class SleepRecordActivityV2 extends GestureActivity {
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.fl_step_info)
    FrameLayout flStepInfo;

    private List<Fragment> fragmentList;
    /**
     * tabName and tabDrawable are parallel by index, and both follow the order of fragmentList.
     */
    private int[] tabName = {R.string.sleep_tab1, R.string.sleep_tab2, R.string.sleep_tab3};
    private int[] tabDrawable = {R.drawable.selector_sleep_record_detail,
            R.drawable.selector_sleep_record_statistics,
            R.drawable.selector_sleep_record_music};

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
        // The tags match the String.valueOf(position) tag that switchFragment uses when adding.
        // After recreation, the existing instances are found here rather than duplicated.
        Fragment restored = getSupportFragmentManager().findFragmentByTag("0");
        fragmentList.add(restored != null ? restored : SleepRecordDetailFragment.newInstance());
        restored = getSupportFragmentManager().findFragmentByTag("1");
        fragmentList.add(restored != null ? restored : SleepRecordStatisticsFragment.newInstance());
        restored = getSupportFragmentManager().findFragmentByTag("2");
        fragmentList.add(restored != null ? restored : SleepRecordMusicFragment.newInstance());
    }

    private void initTabLayout() {
        // The listener is registered before any tab is added. Adding the saved tab as selected
        // therefore fires onTabSelected, which shows its fragment.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                SleepPreference.getInstance().setLateSelectTabIndex(tab.getPosition());
                switchFragment(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        ColorStateList colorStateList = ContextCompat.getColorStateList(this, R.color.selector_sleep_record_tab);
        for (int i = 0; i < tabName.length; i++) {
            TabLayout.Tab tab = tabLayout.newTab().setCustomView(R.layout.tab_step_record);
            ImageView iv_icon = (ImageView) tab.getCustomView().findViewById(com.veldatia.core.R.id.iv_icon);
            TextView tv_text = (TextView) tab.getCustomView().findViewById(R.id.tv_text);
            iv_icon.setBackgroundResource(tabDrawable[i]);
            tv_text.setText(tabName[i]);
            tv_text.setTextColor(colorStateList);
            // Only the tab whose index equals the saved index is added as selected.
            tabLayout.addTab(tab, SleepPreference.getInstance().getLateSelectTabIndex() == i);
        }
    }

    private void switchFragment(int position) {
        // Guards against switching before initFragment has filled the list.
        if (fragmentList == null || fragmentList.size() == 0) {
            return;
        }
        Fragment fragment = fragmentList.get(position);

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Every visible fragment is hidden first, so only the chosen one is shown once the
        // transaction commits.
        hideFragment(ft);

        if (fragment.isAdded()) {
            ft.show(fragment);
        } else {
            // A fragment that was never added is added with its position as the tag, which is the
            // tag initFragment looks up.
            ft.add(R.id.fl_step_info, fragment, String.valueOf(position));
        }
        // commitAllowingStateLoss lets the switch go through even after the activity's state has
        // been saved, but such a change can be lost if the activity is later restored.
        ft.commitAllowingStateLoss();
    }

    private void hideFragment(FragmentTransaction ft) {
        if (fragmentList == null || fragmentList.size() == 0) {
            return;
        }
        for (Fragment f : fragmentList) {
            // Only fragments that are added and not hidden are hidden here, so ones that
            // were never added are skipped.
            if (f != null && f.isAdded() && !f.isHidden()) {
                ft.hide(f);
            }
        }
    }
}
