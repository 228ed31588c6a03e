/*
 * Runs one step of new-user setup in which the user picks today's weight on a ruler, editing the
 * shared User object that newInstance hands over. onCreate first captures the user's begin date
 * and weights, and it must run before initView, because every ruler change writes straight into
 * user.latest_weight through updateWeightView. The Next button copies the chosen weight into
 * begin_weight and target_weight and asks NewUserInitActivity for the health-goals step. Back
 * restores the captured values, so leaving this step undoes every edit made here.
 */
package com.veldatia.one.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veldatia.core.util.extensionfunc.VIewExKt;
import com.veldatia.one.app.account.ui.activity.NewUserInitActivity;
import com.belnofen.baby_library.R;
import com.veldatia.core.app.BaseFragment;
import com.veldatia.one.model.User;
import com.belnofen.common_library.utils.HealthDataArithmeticUtil;
import com.belnofen.common_library.utils.ViewUtils;
import com.belnofen.common_library.utils.WeightUnitManager;
import com.belnofen.common_library.widgets.BooheeRulerView;

public class ProfileInitTodayWeightFragment extends BaseFragment {

    @BindView(R.id.tv_weight)
    TextView tvWeight;
    @BindView(R.id.rv_weight)
    BooheeRulerView rvWeight;
    @BindView(R.id.tv_unit)
    TextView tv_unit;

    /**
     * These fields are kept per instance, so each run of the activity captures them afresh, and a
     * later onCreate of the same instance does not recapture them.
     */
    private float mSourceUserTargetWeight = -2; // 此处取-2，以便和用户最终设置的目标体重加以区分
    private float mSourceUserLatestWeight = -1;
    private float mSourceUserBeginWeight = -1;
    private String mSourceUserBeginDate = "-1";

    @BindView(R.id.btn_next)
    TextView btnNext;

    private User user;

    /**
     * Keeps a reference to the given User rather than a copy, so edits here are seen by the
     * caller; onCreate dereferences it, so it must be non-null.
     */
    public static ProfileInitTodayWeightFragment newInstance(User user) {
        ProfileInitTodayWeightFragment fragment = new ProfileInitTodayWeightFragment();
        fragment.user = user;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 保存用户原有的值
        if (mSourceUserBeginDate.equals("-1")) {
            mSourceUserBeginDate = user.getBeginDate();
        }
        if (mSourceUserBeginWeight == -1) {
            mSourceUserBeginWeight = user.begin_weight;
        }
        if (mSourceUserLatestWeight == -1) {
            mSourceUserLatestWeight = user.latest_weight;
        }
        if (mSourceUserTargetWeight == -2) {
            mSourceUserTargetWeight = user.target_weight;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.veldatia.one.R.layout.fragment_profile_init_three, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The null check covers the case where the fragment is no longer attached to an activity.
        NewUserInitActivity newUserInitActivity = (NewUserInitActivity) getActivity();
        if (newUserInitActivity != null) {
            newUserInitActivity.setTitle("基本信息");
        }
        VIewExKt.setOnAvoidMultipleClickListener(btnNext, (com.veldatia.core.util.extensionfunc.OnAvoidMultipleClickListener) v -> next());
    }

    private void next() {
        // Returns without acting if the fragment has been removed or the tap repeats too quickly,
        // so the step cannot advance twice.
        if (isRemoved() || ViewUtils.isFastDoubleClick()) {
            return;
        }
        // Begin and target weight both start equal to the weight just picked.
        user.begin_weight = user.latest_weight;
        user.target_weight = user.latest_weight;
        ((NewUserInitActivity) getActivity()).invisibleProgressView();
        ((NewUserInitActivity) getActivity()).toHealthGoalsGuide();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    private void initView() {
        tv_unit.setText(WeightUnitManager.INSTANCE.weightUnit(getContext()));
        // When latest_weight is exactly 0.0f, it falls back to the weight for BMI 22 at the user's
        // height; the result is shown and stored at once.
        float weight = user.latest_weight == 0.0f ? HealthDataArithmeticUtil.calWeightWithBmiAndHeight(22, user.height) : user.latest_weight;
        updateWeightView(weight);
        // In this branch the lower bound 25 and the starting weight go through getWeight, while
        // 400 is passed unchanged.
        if (WeightUnitManager.INSTANCE.getWeightUnit(getContext())) {
            rvWeight.init(WeightUnitManager.INSTANCE.getWeight(getContext(), 25), 400,
                    WeightUnitManager.INSTANCE.getWeight(getContext(), weight), 1, 10, value -> getCatty(value));
        } else {
            // In this branch 25 and 200 and the weight go in as they are, and each ruler change is
            // stored unchanged by getKG.
            rvWeight.init(25, 200, weight, 1, 10, value -> getKG(value));
        }
    }

    private void getCatty(float value) {
        if (isRemoved()) {
            return;
        }
        // Halves the ruler value before storing it, so user.latest_weight always receives the
        // value that the other branch stores directly.
        updateWeightView(value / 2);
    }

    private void getKG(float value) {
        if (isRemoved()) {
            return;
        }
        updateWeightView(value);
    }

    private void updateWeightView(float value) {
        // The label shows the value converted through getWeight, while the unconverted value is
        // what gets stored on the user.
        tvWeight.setText(String.valueOf(WeightUnitManager.INSTANCE.getWeight(getContext(), value)));
        user.latest_weight = value;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Writes back all four values captured in onCreate, which reverts both the ruler edits and
        // the copies made by next().
        user.begin_date = mSourceUserBeginDate;
        user.begin_weight = mSourceUserBeginWeight;
        user.latest_weight = mSourceUserLatestWeight;
        user.target_weight = mSourceUserTargetWeight;
        NewUserInitActivity activity = (NewUserInitActivity) getActivity();
        if (activity != null) {
            activity.removeProfileInitTodayWeightFragment();
        }
    }

}
