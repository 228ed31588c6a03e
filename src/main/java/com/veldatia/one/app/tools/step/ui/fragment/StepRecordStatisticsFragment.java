/*
 * Shows three child statistics screens behind a radio group and swaps between them: a daily one,
 * one built with "week" and one built with "month". The step model given to newInstance reaches
 * the daily child through the arguments bundle. initFragment must fill the list before initView
 * checks the first button, because that check runs onCheckedChanged and then switchFragment. The
 * list order 0, 1, 2 maps to the day, week and month buttons in both onCheckedChanged and
 * onHiddenChanged.
 */
package com.veldatia.one.app.tools.step.ui.fragment;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veldatia.one.R;
import com.veldatia.one.pedometer.StepModel;
import com.veldatia.one.ui.fragment.StepRecordStatisticBaseFragment;
import com.veldatia.one.ui.fragment.StepRecordStatisticsDailyFragment;
import com.veldatia.one.ui.fragment.StepRecordStatisticsWeekOrMonthFragment;
import com.veldatia.core.app.BaseFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 步数记录的统计
 * 今日/本周/本月
 */
public class StepRecordStatisticsFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener {

    @BindView(R.id.rb_day)
    RadioButton rbDay;
    @BindView(R.id.rb_week)
    RadioButton rbWeek;
    @BindView(R.id.rb_month)
    RadioButton rbMonth;
    @BindView(R.id.rg_option)
    RadioGroup rgOption;

    /**
     * Indexes into this list depend on its fixed day, week, month order and on initFragment having
     * run.
     */
    private List<StepRecordStatisticBaseFragment> mFragmentList = new ArrayList<>();
    private static final String KEY_TODAY_STEP = "key_today_step";


    /**
     * The model is kept only as a Serializable argument and read back in initFragment; if it is
     * null, null reaches the daily child.
     */
    public static StepRecordStatisticsFragment newInstance(StepModel todayStep) {
        StepRecordStatisticsFragment fragment = new StepRecordStatisticsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_TODAY_STEP, todayStep);
        fragment.setArguments(bundle);
        return (fragment);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_statistics_step_record, container, false);
        ButterKnife.bind(this, view);
        MobclickAgent.onEvent(getActivity(), "view_step_statistics");
        return (view);
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When this fragment is shown again, the child for the checked button refreshes its title.
        // If no button is checked, the id matches no case and nothing happens.
        if (!hidden) {
            StepRecordStatisticBaseFragment baseFragment = null;
            switch (rgOption.getCheckedRadioButtonId()) {
                case R.id.rb_day:
                    baseFragment = mFragmentList.get(0);
                    break;
                case R.id.rb_week:
                    baseFragment = mFragmentList.get(1);
                    break;
                case R.id.rb_month:
                    baseFragment = mFragmentList.get(2);
                    break;
            }
            if (baseFragment != null) {
                baseFragment.updateTitle();
            }
        }
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initFragment();
        initView();
    }


    private void initFragment() {
        StepModel todayStep = getArguments() != null ? (StepModel) getArguments().getSerializable(KEY_TODAY_STEP) : null;
        // Clearing first keeps the list at three entries when the view is created again; each
        // creation builds new child instances.
        mFragmentList.clear();
        mFragmentList.add(StepRecordStatisticsDailyFragment.newInstance(todayStep));
        mFragmentList.add(StepRecordStatisticsWeekOrMonthFragment.newInstance("week"));
        mFragmentList.add(StepRecordStatisticsWeekOrMonthFragment.newInstance("month"));
    }


    private void initView() {
        // The listener is set before the day button is checked so that the check reaches
        // onCheckedChanged and shows the daily child on first display.
        rgOption.setOnCheckedChangeListener(this);
        rbDay.setChecked(true);
    }


    @Override
    @SensorsDataInstrumented
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // An id outside the three cases keeps position 0 and falls back to the daily child.
        int position = 0;
        switch (checkedId) {
            case R.id.rb_day:
                position = 0;
                break;
            case R.id.rb_week:
                position = 1;
                break;
            case R.id.rb_month:
                position = 2;
                break;
        }
        switchFragment(position);
        SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
    }


    private void switchFragment(int position) {
        // Returns if the list is still empty, for example when a check arrives before
        // initFragment.
        if (mFragmentList == null || mFragmentList.size() == 0) {
            return;
        }
        // Example: moving from day to week hides the visible daily child. The week child is then
        // added to fl_child_container the first time and only shown after that.
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        hideAllFragment(fragmentTransaction);
        StepRecordStatisticBaseFragment baseFragment = mFragmentList.get(position);
        if (baseFragment.isAdded()) {
            fragmentTransaction.show(baseFragment);
        } else {
            // The tag is the class simple name, so the week and month children get the same tag.
            fragmentTransaction.add(R.id.fl_child_container, baseFragment, baseFragment.getClass().getSimpleName());
        }
        // Commits even after state has been saved, so this switch can be lost if the host is
        // restored.
        fragmentTransaction.commitAllowingStateLoss();
    }


    private void hideAllFragment(FragmentTransaction fragmentTransaction) {
        if (mFragmentList == null || mFragmentList.size() == 0) {
            return;
        }
        for (Fragment fragment : mFragmentList) {
            if (fragment != null && fragment.isVisible()) {
                fragmentTransaction.hide(fragment);
            }
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
