/*
 * Shows today's step count against the goal as a ring, together with distance, calorie, fuel and
 * fat figures derived from the steps. It also opens dialogs for setting the goal and adding steps
 * by hand. initData reads the model from the arguments, then initView fills every text and calls
 * initStepProgress to draw the ring. Event bus callbacks keep the screen current: a new step count
 * is written into the model and initView runs again, and a goal change reloads the stored goal and
 * redraws the ring. The fragment registers with the bus in onCreateView and unregisters only in
 * onDestroy.
 */
package com.veldatia.one.app.tools.step.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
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
import com.veldatia.one.pedometer.StepModel;
import com.veldatia.one.datalayer.database.StepsPreference;
import com.veldatia.one.event.StepRecordUpdateTitleEvent;
import com.veldatia.one.event.UpdateGoalStep;
import com.veldatia.one.event.UpdateStepEvent;
import com.veldatia.one.ui.fragment.ManualStepDialogFragment;
import com.veldatia.one.ui.fragment.SettingStepGoalDialog;
import com.veldatia.one.utils.StepInfoUtils;
import com.veldatia.one.widgets.CircleProgressView;
import com.veldatia.core.app.BaseFragment;
import com.belnofen.common_library.utils.ViewUtils;
import com.veldatia.one.widgets.risenumber.RiseNumberTextView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

/**
 * <p>
 * 今日步数记录
 */
public class StepRecordTodayFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.tv_distance)
    TextView tvDistance;
    @BindView(R.id.tv_distance_desc)
    TextView tvDistanceDesc;
    @BindView(R.id.tv_calorie)
    TextView tvCalorie;
    @BindView(R.id.tv_calorie_desc)
    TextView tvCalorieDesc;
    @BindView(R.id.tv_goal_desc)
    TextView tvGoalDesc;
    @BindView(R.id.tv_source_desc)
    TextView tvSourceDesc;
    @BindView(R.id.ll_goal)
    LinearLayout llGoal;
    @BindView(com.veldatia.core.R.id.ll_content)
    LinearLayout llContent;
    @BindView(R.id.tv_manual_step)
    TextView tvManualStep;
    @BindView(R.id.CircleProgressView)
    CircleProgressView CircleProgressView;
    @BindView(R.id.tv_progress_top)
    TextView tvProgressTop;
    @BindView(R.id.tv_progress)
    RiseNumberTextView tvProgress;
    @BindView(R.id.tv_progress_bottom)
    TextView tvProgressBottom;
    private StepModel mTodayStep;
    /**
     * The goal is read from preferences when the fragment object is built and is refreshed only by
     * the goal event.
     */
    private int mTodayGoal = StepsPreference.getGoalStep();

    private static final String KEY_TODAY_STEP = "key_today_step";


    public static StepRecordTodayFragment newInstance(StepModel todayStep) {
        StepRecordTodayFragment fragment = new StepRecordTodayFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_TODAY_STEP, todayStep);
        fragment.setArguments(bundle);
        return (fragment);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_today_step_record, container, false);
        // Registration is checked first because onCreateView runs again for a recreated view while
        // the fragment is still registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        ButterKnife.bind(this, view);
        MobclickAgent.onEvent(getActivity(), "view_step_today");
        return (view);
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
            // Each time the fragment becomes visible again, it posts a title event for whichever
            // screen listens for it.
            EventBus.getDefault().post(new StepRecordUpdateTitleEvent("步数记录"));
        }
    }


    private void initData() {
        if (getArguments() == null) {
            return;
        }
        mTodayStep = (StepModel) getArguments().getSerializable(KEY_TODAY_STEP);
    }


    private void initView() {

        // Without a model nothing is filled and no click listeners are set, so the goal row and
        // manual entry do not respond.
        if (mTodayStep == null) {
            return;
        }

        int totalStep = mTodayStep.step;
        // 距离
        float distance = StepInfoUtils.getDistance(totalStep);
        // 热量
        int heat = StepInfoUtils.getHeat(totalStep);
        // 汽油
        float gasoline = StepInfoUtils.getGasoline(totalStep);
        // 消耗脂肪
        int fat = StepInfoUtils.getFat(totalStep);

        // 进度条
        initStepProgress();

        // 距离
        tvDistance.setText(zoomInText(getString(R.string.sr_distance, String.valueOf(distance)), String.valueOf(distance)));
        tvDistanceDesc.setText(getString(R.string.sr_distance_desc, String.valueOf(gasoline)));
        // 热量
        tvCalorie.setText(zoomInText(getString(R.string.sr_calorie, String.valueOf(heat)), String.valueOf(heat)));
        tvCalorieDesc.setText(getString(R.string.sr_calorie_desc, String.valueOf(fat)));
        // 目标
        tvGoalDesc.setText(getString(R.string.sr_goal_desc, mTodayGoal));
        // 来源
        tvSourceDesc.setText(getString(R.string.sr_today_source_phone));
        llGoal.setOnClickListener(this);
        // 手动添加
        tvManualStep.setVisibility(View.VISIBLE);
        tvManualStep.setOnClickListener(this);
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        FragmentActivity activity = getActivity();
        // If the activity is gone or finishing, no dialog opens, but the click is still tracked,
        // as on the normal exit path.
        if (activity == null || activity.isFinishing()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        switch (v.getId()) {
            case R.id.ll_goal: // 设置目标步数
                SettingStepGoalDialog.newInstance()
                        .show(activity, getFragmentManager(), "settingStepGoalDialog");
                break;
            case R.id.tv_manual_step: // 手动添加
                ManualStepDialogFragment manualStepDialogFragment = ManualStepDialogFragment.newInstance();
                manualStepDialogFragment.show(getFragmentManager(), ManualStepDialogFragment.class.getSimpleName());
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    public void onEventMainThread(UpdateGoalStep event) {
        // The event's contents are not used. The goal stored in preferences is compared with the
        // cached one, and the text and ring change only if they differ.
        if (mTodayGoal == StepsPreference.getGoalStep()) {
            return;
        }
        mTodayGoal = StepsPreference.getGoalStep();
        tvGoalDesc.setText(getString(R.string.sr_goal_desc, mTodayGoal));
        // 进度条
        initStepProgress();
    }


    public void onEventMainThread(UpdateStepEvent event) {
        if (mTodayStep == null) {
            return;
        }
        // The step count is overwritten in the model held here, then initView runs again so
        // distance, calories, goal text and ring all reflect the new count.
        mTodayStep.step = event.step;
        initView();
    }


    private void initStepProgress() {
        // The ring field is null until views are bound and after unbind clears it, so this check
        // keeps a goal event from drawing on a released view.
        if (CircleProgressView == null || mTodayStep == null) {
            return;
        }
        // 进度
        float progress = (float) mTodayStep.step / mTodayGoal;
        if (progress > 1) {
            progress = 1;
        }
        // 进度最大不能超过1
        if (progress >= 1) {
            progress = 0.999f;
        }
        // 最小进度
        if (progress <= 0) {
            progress = 0.001f;
        }
        CircleProgressView.setHasDg(false);
        CircleProgressView.setProgress(progress);
        CircleProgressView.start();

        tvProgress.setText(String.valueOf(mTodayStep.step));
        tvProgressBottom.setText("目标  " + mTodayGoal);
    }


    /**
     * 将 text 中 value 所在的部分设为 18dp 字号
     */
    private CharSequence zoomInText(String text, String value) {
        // If either part is empty, the caller's label becomes an empty string.
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(value)) {
            return ("");
        }
        // Only the first occurrence of value is enlarged. Example: text "walked 3.2 km" with value
        // "3.2" gives index 7 and end 10.
        int index = text.indexOf(value);
        int end = index + value.length();
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new AbsoluteSizeSpan(ViewUtils.dip2px(MyApplication.getContext(),
                18)), index, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return (spannableString);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here, not in onDestroyView, means events still arrive while the view is
        // torn down, which is why initStepProgress checks the ring for null.
        EventBus.getDefault().unregister(this);
    }

}
