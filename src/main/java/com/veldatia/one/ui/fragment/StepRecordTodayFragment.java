/*
 * Shows today's step count against the goal: a circular progress view, the count, the derived
 * distance, calorie, gasoline and fat figures, and rows that open the goal and manual step
 * dialogs. The StepModel comes from the arguments, and the goal is read from StepsPreference.
 * EventBus events for a new goal or a new step count redraw the affected views, and showing the
 * fragment again posts a title event.
 */
package com.veldatia.one.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veldatia.one.MyApplication;
import com.veldatia.one.R;
import com.veldatia.one.datalayer.database.StepsPreference;
import com.veldatia.one.event.StepRecordUpdateTitleEvent;
import com.veldatia.one.event.UpdateGoalStep;
import com.veldatia.one.event.UpdateStepEvent;
import com.veldatia.one.pedometer.StepModel;
import com.veldatia.core.app.BaseFragment;
import com.veldatia.one.utils.StepInfoUtils;
import com.belnofen.common_library.utils.ViewUtils;
import com.veldatia.one.widgets.CircleProgressView;
import com.veldatia.one.widgets.risenumber.RiseNumberTextView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

public class StepRecordTodayFragment extends BaseFragment implements View
        .OnClickListener {
    /**
     * Bundle key shared by newInstance and initData for the serialized StepModel.
     */
    private static final String KEY_TODAY_STEP = "key_today_step";

    @BindView(R.id.ll_content)
    LinearLayout llContent;
    @BindView(R.id.CircleProgressView)
    CircleProgressView CircleProgressView;
    @BindView(R.id.tv_progress_top)
    TextView tvProgressTop;
    @BindView(R.id.tv_progress)
    RiseNumberTextView tvProgress;
    @BindView(R.id.tv_progress_bottom)
    TextView tvProgressBottom;
    @BindView(R.id.tv_distance)
    TextView tvDistance;
    @BindView(R.id.tv_calorie)
    TextView tvCalorie;
    @BindView(R.id.tv_distance_desc)
    TextView tvDistanceDesc;
    @BindView(R.id.tv_calorie_desc)
    TextView tvCalorieDesc;
    @BindView(R.id.ll_goal)
    LinearLayout llGoal;
    @BindView(R.id.tv_goal_desc)
    TextView tvGoalDesc;
    @BindView(R.id.tv_source_desc)
    TextView tvSourceDesc;
    @BindView(R.id.tv_manual_step)
    TextView tvManualStep;

    private StepModel mTodayStep;
    /**
     * Read once when the fragment object is created; later goal changes reach it only through the
     * UpdateGoalStep event.
     */
    private int mTodayGoal = StepsPreference
            .getGoalStep();

    public static StepRecordTodayFragment newInstance(StepModel model) {
        StepRecordTodayFragment fragment = new StepRecordTodayFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_TODAY_STEP, model);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup
            container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_today_step_record, container, false);
        // Registration lasts until onDestroy, so a view created again finds it still there.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        ButterKnife.bind(this, view);
        MobclickAgent.onEvent(getActivity(), "view_step_today");
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
        initView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Asks listeners to set the screen title each time this fragment becomes visible
            // again.
            EventBus.getDefault().post(new StepRecordUpdateTitleEvent("步数记录"));
        }
    }

    private void initData() {
        if (getArguments() != null) {
            mTodayStep = (StepModel) getArguments().getSerializable
                    (KEY_TODAY_STEP);
        }
    }

    private void initView() {
        // With no StepModel in the arguments, every view keeps its layout defaults and no click
        // listeners are attached.
        if (mTodayStep != null) {
            int stepNum = mTodayStep.step;
            // StepInfoUtils computes all four figures from the step count.
            float distance = StepInfoUtils.getDistance(stepNum);
            int heat = StepInfoUtils.getHeat(stepNum);
            float gasoline = StepInfoUtils.getGasoline(stepNum);
            int fat = StepInfoUtils.getFat(stepNum);
            initStepProgress();
            // zoomInText enlarges the number inside each formatted value string; the description
            // lines keep their normal size.
            tvDistance.setText(zoomInText(getString(R.string.sr_distance,
                    String.valueOf(distance)), String.valueOf(distance)));
            tvDistanceDesc.setText(getString(R.string.sr_distance_desc,
                    String.valueOf(gasoline)));
            tvCalorie.setText(zoomInText(getString(R.string.sr_calorie,
                    String.valueOf(heat)), String.valueOf(heat)));
            tvCalorieDesc.setText(getString(R.string.sr_calorie_desc,
                    String.valueOf(fat)));
            tvGoalDesc.setText(getString(R.string.sr_goal_desc, mTodayGoal));
            tvSourceDesc.setText(getString(R.string.sr_today_source_phone));
            llGoal.setOnClickListener(this);
            tvManualStep.setVisibility(View.VISIBLE);
            tvManualStep.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Both dialogs are shown through getFragmentManager, the manager that holds this fragment,
        // not through a child manager.
        switch (v.getId()) {
            case R.id.tv_manual_step:
                ManualStepDialogFragment.newInstance().show(getFragmentManager(),
                        ManualStepDialogFragment.class.getSimpleName());
                break;
            case R.id.ll_goal:
                SettingStepGoalDialog.newInstance().show(getFragmentManager(), "settingStepGoalDialog");
                break;
        }
    }

    /**
     * EventBus calls methods named onEventMainThread on the main thread for each posted event of
     * the parameter type. The goal is read again from StepsPreference, and the views are touched
     * only when it differs from the cached value.
     */
    public void onEventMainThread(UpdateGoalStep goalStep) {
        if (mTodayGoal != StepsPreference
                .getGoalStep()) {
            mTodayGoal = StepsPreference
                    .getGoalStep();
            tvGoalDesc.setText(getString(R.string.sr_goal_desc, mTodayGoal));
            initStepProgress();
        }
    }

    /**
     * Overwrites the step count held in mTodayStep and redraws everything through initView, the
     * progress ring included.
     */
    public void onEventMainThread(UpdateStepEvent updateStepEvent) {
        mTodayStep.step = updateStepEvent.step;
        initView();
    }

    private void initStepProgress() {
        // Skips the work when the views are not bound yet or there is no model.
        if (CircleProgressView != null && mTodayStep != null) {
            float progress;
            // The ratio is capped at 1 and then kept strictly between 0 and 1: 5000 steps against
            // an 8000 goal gives 0.625, 9000 gives 1.125, capped to 1 and then set to 0.999, and 0
            // steps gives 0.001.
            if ((float) mTodayStep.step / mTodayGoal > 1)
                progress = 1;
            else {
                progress = (float) mTodayStep.step / mTodayGoal;
            }
            if (progress >= 1) {
                progress = 0.999f;
            }
            if (progress <= 0) {
                progress = 0.001f;
            }

            CircleProgressView.setHasDg(false);
            CircleProgressView.setProgress(progress);
            CircleProgressView.start();
            tvProgress.setText(String.valueOf(mTodayStep.step));
            tvProgressBottom.setText("目标  " + mTodayGoal);
        }
    }


    private static CharSequence zoomInText(String total, String zoom) {
        CharSequence charSequence = "";
        if (!TextUtils.isEmpty(total) && !TextUtils.isEmpty(zoom)) {
            // Only the first occurrence of zoom is enlarged; with total "a 12.5 b" and zoom
            // "12.5", start is 2 and end is 6.
            int start = total.indexOf(zoom);
            int end = start + zoom.length();
            SpannableString str = new SpannableString(total);
            // AbsoluteSizeSpan with a single argument reads the size as pixels, so the value 18
            // goes through dip2px first.
            str.setSpan(new AbsoluteSizeSpan(ViewUtils.dip2px(MyApplication.getContext(), 18)),
                    start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            charSequence = str;
        }
        // Returns an empty sequence when either string is empty, which leaves the text view blank.
        return charSequence;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded registration in onCreateView and stops event delivery once the
        // fragment itself is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
