/*
 * Step statistics tab that holds day, week and month children in its own child fragment manager,
 * switched by a radio group. The StepModel passed to newInstance travels in the arguments and
 * reaches only the daily child. onViewCreated builds the child list once and then wires the radio
 * group, so checking the day button finds the list filled. When the tab is shown again,
 * onHiddenChanged asks the selected child to update its title.
 */
package com.veldatia.one.app.tools.step;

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

import com.veldatia.core.app.BaseFragment;
import com.veldatia.one.R;
import com.veldatia.one.pedometer.StepModel;
import com.veldatia.one.ui.fragment.StepRecordStatisticBaseFragment;
import com.veldatia.one.ui.fragment.StepRecordStatisticsDailyFragment;
import com.veldatia.one.ui.fragment.StepRecordStatisticsWeekOrMonthFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 步数统计页
 */

public class StepRecordStatisticsFragment extends BaseFragment implements RadioGroup
        .OnCheckedChangeListener {

    /**
     * Typed as StepRecordStatisticBaseFragment so onHiddenChanged can call updateTitle. Index 0 is
     * day, 1 is week and 2 is month, matching the radio buttons.
     */
    private List<StepRecordStatisticBaseFragment> mFragmentList = new ArrayList<>();

    private static final String KEY_TODAY_STEP = "key_today_step";

    @BindView(R.id.rg_option)
    RadioGroup  rgOption;
    @BindView(R.id.rb_day)
    RadioButton rbDay;
    @BindView(R.id.rb_week)
    RadioButton rbWeek;
    @BindView(R.id.rb_month)
    RadioButton rbMonth;

    /**
     * Stores the model under KEY_TODAY_STEP. A null model is stored as null and reaches the daily
     * child as null.
     */
    public static StepRecordStatisticsFragment newInstance(StepModel stepModel) {
        StepRecordStatisticsFragment fragment = new StepRecordStatisticsFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_TODAY_STEP, stepModel);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_statistics_step_record, container,
                false);
        ButterKnife.bind(this, view);
        // The view event is sent each time the view is created, not each time the tab is shown.
        MobclickAgent.onEvent(getActivity(), "view_step_statistics");
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Acts only on becoming visible. The checked button picks the child, and an id matching
        // none of the three leaves fragment null, so no title is set.
        if (!hidden) {
            StepRecordStatisticBaseFragment fragment = null;
            switch (rgOption.getCheckedRadioButtonId()) {
                case R.id.rb_day:
                    fragment = mFragmentList.get(0);
                    break;
                case R.id.rb_week:
                    fragment = mFragmentList.get(1);
                    break;
                case R.id.rb_month:
                    fragment = mFragmentList.get(2);
                    break;
            }
            if (fragment != null) {
                fragment.updateTitle();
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
        // The list lives on the fragment instance, so when only the view is recreated the existing
        // children are kept instead of three more being created.
        if (!mFragmentList.isEmpty()) {
            return;
        }
        StepModel stepModel = null;
        if (getArguments() != null) {
            stepModel = (StepModel) getArguments().getSerializable(KEY_TODAY_STEP);
        }
        mFragmentList.add(StepRecordStatisticsDailyFragment.newInstance(stepModel));
        mFragmentList.add(StepRecordStatisticsWeekOrMonthFragment.newInstance("week"));
        mFragmentList.add(StepRecordStatisticsWeekOrMonthFragment.newInstance("month"));
    }

    private void initView() {
        rgOption.setOnCheckedChangeListener(this);
        // If the day button was not already checked, this fires onCheckedChanged and shows the
        // daily child.
        rbDay.setChecked(true);
    }

    @Override
    @SensorsDataInstrumented
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // Starts at 0, so an unknown id shows the daily child.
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
        if (mFragmentList == null || mFragmentList.size() == 0) {
            return;
        }

        // The child manager ties the children to this fragment, so their lifecycle follows it.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        hideAllFragment(transaction);
        Fragment fragment = mFragmentList.get(position);
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            // A first-time child is added under its class simple name; later switches only show
            // it.
            transaction.add(R.id.fl_child_container, fragment, fragment
                    .getClass()
                    .getSimpleName());
        }
        transaction.commitAllowingStateLoss();
    }

    private void hideAllFragment(FragmentTransaction fragmentTransaction) {
        if (mFragmentList == null || mFragmentList.size() == 0) {
            return;
        }
        for (Fragment fragment : mFragmentList) {
            // isVisible skips children that are not yet added or already hidden.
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
