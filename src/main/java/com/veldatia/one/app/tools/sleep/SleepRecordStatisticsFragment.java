/*
 * Shows sleep statistics as three child screens (day, week and month) in one container, switched
 * by a radio group, under a toolbar with back and share actions. onCreateView inflates and binds
 * the views and registers on the EventBus. onViewCreated then sets up the toolbar, fills the child
 * list and wires the radio group, in that order, because checking the day button can call
 * onCheckedChanged, which reads the list. Children are added and hidden through
 * getFragmentManager(). A SleepStatisticsTitleUpdateEvent replaces the toolbar title, and
 * onDestroyView unregisters from the bus.
 */
package com.veldatia.one.app.tools.sleep;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veldatia.core.app.LazyInitFragment;
import com.veldatia.one.R;
import com.veldatia.one.event.SleepStatisticsTitleUpdateEvent;
import com.veldatia.one.ui.fragment.SleepRecordStatisticsDailyFragment;
import com.veldatia.one.ui.fragment.SleepRecordStatisticsWeekOrMonthFragment;
import com.veldatia.one.utils.ShareWrapper;
import com.belnofen.common_library.utils.ViewUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 睡眠纪录统计页
 */

public class SleepRecordStatisticsFragment extends LazyInitFragment implements RadioGroup
        .OnCheckedChangeListener, Toolbar.OnMenuItemClickListener {

    /**
     * Children by position: 0 is day, 1 is week and 2 is month. onCheckedChanged reads these fixed
     * indices, and each index is also the tag suffix used when the child is added.
     */
    private List<Fragment> list = new ArrayList<>();

    @BindView(R.id.rg_option)
    RadioGroup  rgOption;
    @BindView(R.id.rb_day)
    RadioButton rbDay;
    @BindView(R.id.toolbar_statistics)
    Toolbar     toolbar;
    @BindView(R.id.appbar_statistics)
    AppBarLayout        appbar;
    @BindView(R.id.ll_content)
    LinearLayout        llContent;

    public static SleepRecordStatisticsFragment newInstance() {
        SleepRecordStatisticsFragment fragment = new SleepRecordStatisticsFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sleep_record_statistics, container,
                false);
        ButterKnife.bind(this, view);
        // Registration here is paired with the unregister in onDestroyView, so each new view
        // registers once and title events stop once the view is gone.
        EventBus.getDefault()
                .register(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initToolbar();
        initFragment();
        initRadioGroup();
    }

    private void initToolbar() {
        // Pads the app bar by the status bar height from ViewUtils, so the toolbar content starts
        // below the status bar.
        appbar.setPadding(0, ViewUtils.getStatusBarHeight(), 0, 0);
        toolbar.setTitle(getString(R.string.sleep_label));
        toolbar.inflateMenu(R.menu.menu_sleep_record);
        toolbar.setOnMenuItemClickListener(SleepRecordStatisticsFragment.this);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // getActivity() is null once the fragment is detached, so the back click then only
                // records the analytics event.
                if (getActivity() != null) {
                    getActivity().finish();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * A fast repeated tap returns false without acting, the share item returns true, and any other
     * item goes to onOptionsItemSelected. Each path records the analytics event exactly once
     * before returning.
     */
    @Override
    @SensorsDataInstrumented
    public boolean onMenuItemClick(MenuItem item) {
        if (ViewUtils.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackMenuItem(item);
            return false;
        }
        switch (item.getItemId()) {
            case R.id.action_share:
                share();
                SensorsDataAutoTrackHelper.trackMenuItem(item);
                return true;
        }
        boolean handled = super.onOptionsItemSelected(item);
        SensorsDataAutoTrackHelper.trackMenuItem(item);
        return handled;
    }

    private void share() {
        // Needs both the host activity and the bound content view, since ShareWrapper captures
        // llContent with the given title, text and colors.
        if (getActivity() != null && llContent != null) {
            new ShareWrapper(getActivity(), "睡眠统计", "一天的好开始，往往来自一夜好觉。",
                    R.color.sleep_record_bg, R.color.white).execute(llContent);
        }
    }

    /**
     * Called by the EventBus on the main thread, so the toolbar can be changed here. The checks
     * skip a missing toolbar or event.
     */
    public void onEventMainThread(SleepStatisticsTitleUpdateEvent event) {
        if (toolbar != null && event != null) {
            toolbar.setTitle(event.title);
        }
    }

    /**
     * After recreation the manager still holds the children under childTag(0), childTag(1) and
     * childTag(2), so they are reused rather than added again. Only missing ones are created, with
     * week and month built from the same class with different arguments.
     */
    private void initFragment() {
        Fragment day = getFragmentManager().findFragmentByTag(childTag(0));
        Fragment week = getFragmentManager().findFragmentByTag(childTag(1));
        Fragment month = getFragmentManager().findFragmentByTag(childTag(2));
        list.add(day != null ? day : SleepRecordStatisticsDailyFragment.newInstance());
        list.add(week != null ? week
                : SleepRecordStatisticsWeekOrMonthFragment.newInstance("week"));
        list.add(month != null ? month
                : SleepRecordStatisticsWeekOrMonthFragment.newInstance("month"));

    }

    /**
     * Example: childTag(2) gives "sleep_statistics_child_2", the tag of the month child.
     */
    private static String childTag(int index) {
        return "sleep_statistics_child_" + index;
    }

    private void initRadioGroup() {
        rgOption.setOnCheckedChangeListener(this);
        // If the day button is not already checked, this fires onCheckedChanged and shows the
        // daily child as the first screen.
        rbDay.setChecked(true);
    }

    @Override
    @SensorsDataInstrumented
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // Hiding runs in its own transaction before the switch, so every shown child is hidden
        // even when checkedId matches none of the three buttons.
        hideFragment();
        switch (checkedId) {
            case R.id.rb_day:
                switchFragment(list.get(0));
                break;
            case R.id.rb_week:
                switchFragment(list.get(1));
                break;
            case R.id.rb_month:
                switchFragment(list.get(2));
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
    }

    private void switchFragment(Fragment fragment) {
        // A child is added on first use and only shown afterwards, so its state is kept between
        // switches.
        if (fragment == null) {
            return;
        }
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            // The tag comes from the index in list, so week and month, which share a class, get
            // different tags and are found again after recreation.
            transaction
                    .add(R.id.fl_container, fragment, childTag(list.indexOf(fragment)));
        }
        // commitAllowingStateLoss lets the switch go through after the host state is saved, though
        // such a change may then be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    private void hideFragment() {
        if (list == null || list.size() == 0) {
            return;
        }
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        for (Fragment fragment : list) {
            // Only children currently shown are hidden.
            if (fragment.isAdded() && !fragment.isHidden()) {
                transaction.hide(fragment);
            }
        }
        transaction.commitAllowingStateLoss();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault()
                .unregister(this);
    }
}
