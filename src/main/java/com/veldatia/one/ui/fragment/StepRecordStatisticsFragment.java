/*
 * Hosts the step statistics screen, where a day, week or month radio option picks which of three
 * child fragments is shown in one container. The children are built after the view is created and
 * kept in a list whose index matches the option: 0 day, 1 week, 2 month. Checking an option hides
 * the visible children and shows or adds the chosen one. When this fragment is shown again, the
 * chosen child is asked to update its title.
 */
package com.veldatia.one.ui.fragment;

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
import com.veldatia.core.app.BaseFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 计步统计及列表
 */
public class StepRecordStatisticsFragment extends BaseFragment implements RadioGroup
		.OnCheckedChangeListener {
	/**
	 * Bundle key under which newInstance stores the StepModel that initFragment later hands to the
	 * daily child.
	 */
	private static final String KEY_TODAY_STEP = "key_today_step";
	
	@BindView(R.id.rg_option)
	RadioGroup rgOption;
	@BindView(R.id.rb_day)
	RadioButton rbDay;
	@BindView(R.id.rb_week)
	RadioButton rbWeek;
	@BindView(R.id.rb_month)
	RadioButton rbMonth;

	/**
	 * The order of this list must match the index mapping in onCheckedChanged and onHiddenChanged.
	 */
	private List<StepRecordStatisticBaseFragment> mFragmentList = new ArrayList<>();
	
	public static StepRecordStatisticsFragment newInstance(StepModel model) {
		StepRecordStatisticsFragment fragment = new StepRecordStatisticsFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable(KEY_TODAY_STEP, model);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_statistics_step_record, container, false);
		ButterKnife.bind(this, view);
		MobclickAgent.onEvent(getActivity(), "view_step_statistics");
		return view;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			StepRecordStatisticBaseFragment fragment = null;
			// If no option is checked, or the id matches none of the three, fragment stays null
			// and no title is updated.
			int id = rgOption.getCheckedRadioButtonId();
			switch (id) {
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
		// The children must exist before initView checks the day option, because that check leads
		// to switchFragment(0), which returns early on an empty list.
		initFragment();
		initView();
	}

	private void initFragment() {
		StepModel model = null;
		if (getArguments() != null) {
			model = (StepModel) getArguments().getSerializable(KEY_TODAY_STEP);
		}
		mFragmentList.add(StepRecordStatisticsDailyFragment.newInstance(model));
		mFragmentList.add(StepRecordStatisticsWeekOrMonthFragment.newInstance("week"));
		mFragmentList.add(StepRecordStatisticsWeekOrMonthFragment.newInstance("month"));
	}

	private void initView() {
		// The listener is attached before the day option is checked, so the check runs
		// onCheckedChanged and shows the daily child.
		rgOption.setOnCheckedChangeListener(this);
		rbDay.setChecked(true);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
		// Any id other than the three options falls back to index 0, the daily view.
		int index = 0;
		switch (checkedId) {
			case R.id.rb_day:
				index = 0;
				break;
			case R.id.rb_week:
				index = 1;
				break;
			case R.id.rb_month:
				index = 2;
				break;
		}

		switchFragment(index);
	}

	/*根据选中的选项切换显示的fragment*/
	private void switchFragment(int position) {
		if (mFragmentList == null || mFragmentList.size() == 0) {
			return;
		}
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		hideAllFragment(ft);

		Fragment fragment = mFragmentList.get(position);
		// A child is added to the container the first time it is chosen and only shown afterwards;
		// nothing here removes it. Week and month share one class, so both are added under the
		// same tag.
		if (fragment.isAdded()) {
			ft.show(fragment);
		} else {
			ft.add(R.id.fl_child_container, fragment,
					fragment.getClass().getSimpleName());
		}
		// commitAllowingStateLoss lets the switch run even after the host state is saved, at the
		// cost that such a change may not be restored.
		ft.commitAllowingStateLoss();
	}

	private void hideAllFragment(FragmentTransaction transaction) {
		if (mFragmentList == null || mFragmentList.size() == 0) {
			return;
		}
		for (Fragment fragment : mFragmentList) {
			if (fragment != null && fragment.isVisible()) {
				transaction.hide(fragment);
			}
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}


}
