/*
 * Lets a new user pick a target weight on a ruler and works out a suggested duration and pace from
 * it, as one step run by NewUserInitActivity. onCreate snapshots the user's target weight and
 * date. initView, run from onActivityCreated, sets up the ruler, and each ruler change writes the
 * target into the User and reruns calculateData. The next button stores the weekly pace in
 * OnePreference, sets the user's target date and asks the activity to show the V2 step. A back
 * press restores the snapshot and removes this step.
 */
package com.veldatia.one.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.veldatia.core.util.ArithmeticUtil;
import com.veldatia.core.util.BHToastUtil;
import com.veldatia.core.util.DateFormatUtils;
import com.veldatia.core.util.extensionfunc.OnAvoidMultipleClickListener;
import com.veldatia.core.util.extensionfunc.VIewExKt;
import com.veldatia.one.app.account.ui.activity.NewUserInitActivity;
import com.veldatia.one.widgets.tablayout.BooheeTabLayout;
import com.belnofen.baby_library.R;
import com.veldatia.core.app.BaseFragment;
import com.belnofen.common_library.common.OnePreference;
import com.veldatia.one.model.User;
import com.veldatia.one.widgets.tablayout.TabModelInterface;
import com.belnofen.common_library.utils.HealthDataArithmeticUtil;
import com.belnofen.common_library.utils.NumberUtils;
import com.belnofen.common_library.utils.ViewUtils;
import com.belnofen.common_library.utils.WeightUnitManager;
import com.belnofen.common_library.widgets.BooheeRulerView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ProfileInitFourFragment extends BaseFragment {
    private User user;
    @BindView(com.veldatia.one.R.id.tv_target_weight_tips)
    TextView tvTips;
    @BindView(com.veldatia.one.R.id.tv_change_weight)
    TextView tvChangeWeight;
    @BindView(R.id.btn_next)
    TextView btnNext;
    @BindView(com.veldatia.one.R.id.ll_hint)
    LinearLayout ll_hint;
    @BindView(com.veldatia.one.R.id.tv_hint)
    TextView tvHint;
    @BindView(com.veldatia.one.R.id.tv_target_weight)
    TextView tvTargetWeight;
    @BindView(com.veldatia.one.R.id.tv_unit_first)
    TextView tv_unit_first;
    @BindView(com.veldatia.one.R.id.rv_target_weight)
    BooheeRulerView rvTargetWeight;
    @BindView(com.veldatia.one.R.id.date_unit_tab)
    BooheeTabLayout dateUnitTab;
    private Unbinder unbinder;
    /**
     * Target weight in the ruler's base scale, set only by the ruler listener; it stays 0 until
     * the ruler reports a value, and next() refuses to advance while it is 0 or below.
     */
    private float targetWeight;
    /**
     * Kept per instance, so each run of the activity captures afresh. The sentinels -2 and "-1"
     * mean "not captured yet". Only the first onCreate records the user's original values; they
     * are reset after a back press.
     */
    private float mSourceTargetWeight = -2f;
    private String mTargetDate = "-1";

    /**
     * 0 selects weeks and any other value months; calculateData and onChangeProfileTime branch on
     * it, and the tab listener sets it to the chosen index.
     */
    private int unit = 0;
    private List<TabModelInterface> unitList = new ArrayList<>();
    /**
     * Suggested number of weeks or months to reach the target, filled by calculateData.
     */
    private float ruleCurrent;
    /**
     * Weight change per week or per month (by unit), rounded to two places; onChangeProfileTime
     * turns it into a weekly figure.
     */
    private float losePerWeekOrMonth;


    /**
     * Keeps a reference to the given User, so every edit made by this step lands on that same
     * object.
     */
    public static ProfileInitFourFragment newInstance(User user, boolean rollback) {
        ProfileInitFourFragment fragment = new ProfileInitFourFragment();
        fragment.user = user;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each check runs once per capture: it fills the snapshot only while the sentinel is still
        // in place, so a later onCreate on the same instance keeps the first values.
        if (mSourceTargetWeight == -2) {
            mSourceTargetWeight = user.target_weight;
        }
        if ("-1".equals(mTargetDate)) {
            mTargetDate = user.target_date;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(com.veldatia.one.R.layout.fragment_profile_init_four, container, false);
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        NewUserInitActivity activityRef = (NewUserInitActivity) getActivity();
        if (activityRef != null) {
            activityRef.setTitle("设置健康目标");
        }
        // Clicks go through the activity's avoid-multiple-click wrapper and are checked again
        // inside next().
        VIewExKt.setOnAvoidMultipleClickListener(btnNext, new OnAvoidMultipleClickListener() {
            @Override
            public void avoidMultipleClickListener(@NotNull View v) {
                next();
            }
        });
    }


    private void next() {
        // Ignores taps after the fragment has been removed and rapid repeat taps.
        if (isRemoved() || ViewUtils.isFastDoubleClick()) {
            return;
        }
        // If the ruler never reported a value, targetWeight is still 0, so the user gets a toast
        // instead of moving on.
        if (targetWeight <= 0) {
            BHToastUtil.show(com.veldatia.one.R.string.profile_toast);
        } else {
            // Copies the chosen target into the User before onChangeProfileTime stores the pace
            // and date and leaves this step.
            onChangeProfile();
            onChangeProfileTime();
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    private void initView() {
        // The tips line is shown only when user.type is -1, the losing case.
        tvTips.setVisibility(-1 == user.type ? View.VISIBLE : View.GONE);

        // 体重单位 first
        tv_unit_first.setText(WeightUnitManager.INSTANCE.weightUnit(getContext()));
        // 下一步
        btnNext.setText("下一步");

        float min = 22;
        float max = 200;

        // When losing (type -1), the ruler runs from 22 up to 0.1 below the latest weight;
        // otherwise it runs from 0.1 above it up to 200. For example, a latest weight of 70 gives
        // 22 to 69.9, or 70.1 to 200.
        if (user.type == -1) {
            max = user.latest_weight - 0.1f;
        } else {
            min = user.latest_weight + 0.1f;
        }

        // 目标体重初始值
        float initValue = 20;
        // With no target yet, the ruler starts at the weight the helper gives for BMI 20 at the
        // user's height; otherwise it starts at the saved target.
        if (user.target_weight <= 0) {
            initValue = HealthDataArithmeticUtil.calWeightWithBmiAndHeight(initValue,
                    user.getHeight());
        } else {
            initValue = user.target_weight;
        }

        // 计算 bmi 上下限体重
        float bmiWarnHeavy = HealthDataArithmeticUtil.calWeightWithBmiAndHeight(25, user.height);
        float bmiWarnLow = HealthDataArithmeticUtil.calWeightWithBmiAndHeight(18, user.height);

        String direction = user.type == -1 ? "减去" : "增加";

        // When getWeightUnit returns true, the bounds and start value are converted by getWeight,
        // and the listener works in the ruler's scale. It halves the value for targetWeight and
        // doubles latest_weight for the change figure, so each comparison is on one scale.
        if (WeightUnitManager.INSTANCE.getWeightUnit(getContext())) {
            rvTargetWeight.init(WeightUnitManager.INSTANCE.getWeight(getContext(), min),
                    WeightUnitManager.INSTANCE.getWeight(getContext(), max),
                    WeightUnitManager.INSTANCE.getWeight(getContext(), initValue), 1, 10,
                    value -> {
                        if (isRemoved() || user == null) {
                            return;
                        }
                        targetWeight = value / 2;
                        if (targetWeight < bmiWarnLow) {
                            ll_hint.setVisibility(View.VISIBLE);
                            tvHint.setText("目标体重过轻");
                        } else if (targetWeight > bmiWarnHeavy) {
                            ll_hint.setVisibility(View.VISIBLE);
                            tvHint.setText("目标体重过重");
                        } else {
                            ll_hint.setVisibility(View.INVISIBLE);
                        }

                        tvTargetWeight.setText(String.valueOf(value));
                        // Losing example: latest 70 and ruler 130 give 2*70 - 130 = 10 in ruler
                        // units. Gaining reverses the subtraction, so the shown change is positive
                        // in both directions.
                        float changeWeight = user.type == -1 ? 2 * user.latest_weight - value :
                                value - 2 * user.latest_weight;
                        tvChangeWeight.setText("将" + direction + " " + (changeWeight =
                                NumberUtils.safeParseFloatWithOneDot(changeWeight)) + " " +
                                WeightUnitManager.INSTANCE.weightUnit(getContext()));
                        // onChangeProfile must run before calculateData, because calculateData
                        // reads user.target_weight.
                        onChangeProfile();
                        calculateData();
                    });

        } else {
            // Base-unit branch: the ruler value is the target weight itself, with no scaling.
            rvTargetWeight.init(min, max, initValue, 1, 10, new BooheeRulerView
                    .OnValueChangeListener() {
                @Override
                public void onValueChange(float value) {
                    if (isRemoved() || user == null) {
                        return;
                    }
                    targetWeight = value;
                    if (targetWeight < bmiWarnLow) {
                        ll_hint.setVisibility(View.VISIBLE);
                        tvHint.setText("目标体重过轻");
                    } else if (targetWeight > bmiWarnHeavy) {
                        ll_hint.setVisibility(View.VISIBLE);
                        tvHint.setText("目标体重过重");
                    } else {
                        ll_hint.setVisibility(View.INVISIBLE);
                    }

                    tvTargetWeight.setText(String.valueOf(value));
                    float changeWeight = user.type == -1 ? user.latest_weight - value : value -
                            user.latest_weight;
                    tvChangeWeight.setText("将" + direction + " " + (changeWeight =
                            NumberUtils.safeParseFloatWithOneDot(changeWeight)) + " " +
                            WeightUnitManager.INSTANCE.weightUnit(getContext()));
                    onChangeProfile();
                    calculateData();
                }
            });

        }
        // Computes the first duration from the start target and wires the unit tabs.
        initTime();
    }

    /**
     * Public because next() and both ruler listeners copy the current targetWeight into the User
     * through it.
     */
    public void onChangeProfile() {
        user.target_weight = targetWeight;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings, which clears the view fields; the delayed tab task
        // checks dateUnitTab for null for this reason.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Restores the target weight and date captured by the first onCreate, before this step
        // changed them.
        user.target_weight = mSourceTargetWeight;
        user.target_date = mTargetDate;
        // Resetting the sentinels lets the next onCreate capture the user's values again.
        mSourceTargetWeight = -2f;
        mTargetDate = "-1";
        NewUserInitActivity activityRef = (NewUserInitActivity) getActivity();
        if (activityRef != null) {
            activityRef.removeProfileInitFourFragment();
        }
    }

    private void initTime() {

        // calculateData runs first so ruleCurrent and the pace exist before the tabs are set up.
        calculateData();
        initUnitTab();

    }


    private void initUnitTab() {
        if (isRemoved()) {
            return;
        }
        // With no tab models there is nothing to lay out, so the scroll and the tab listener below
        // are skipped as well.
        if (unitList == null || unitList.size() == 0) {
            return;
        }

        dateUnitTab.setupChild(unitList);
        // Scrolling to the current unit and attaching the listener wait 500 ms. The null check
        // covers the view having been unbound in that time.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dateUnitTab == null) {
                    return;
                }
                dateUnitTab.scrollToTab(unit);
                dateUnitTab.setOnTabChangeListener(new BooheeTabLayout.OnTabChangeListener() {
                    @Override
                    public void onTabChanged(int index) {
                        // Picking a tab switches between weeks and months and recomputes the
                        // duration and pace with the new unit.
                        unit = index;
                        calculateData();
                    }
                });
            }
        }, 500);
    }


    private void calculateData() {
        // Uses the absolute difference, so losing and gaining go through the same arithmetic.
        float changeWeight = Math.abs(user.latest_weight - user.target_weight);
        if (unit == 0) {
            // Weeks: a change of 5 gives 5 / 0.25 = 20, so ceil gives 20 weeks at 0.25 per week.
            ruleCurrent = (float) Math.ceil(ArithmeticUtil.div(changeWeight, 0.25f, 2)); // 最高建议速度0.25
        } else {
            // Months: a change of 5 gives (5 + 0.499) / 0.5 = 10.998, which truncates to 10 and
            // times 0.5 gives 5 months, so the pace is 1.0 per month.
            ruleCurrent = ((int) (((changeWeight) / 1 + 0.499f) / 0.5f)) * 0.5f;
        }
        // When target equals latest weight, ruleCurrent is 0 and the pace is set to 0 instead of
        // dividing by zero.
        losePerWeekOrMonth = (ruleCurrent == 0) ? 0 : reserveDecimal(changeWeight / ruleCurrent, 2);
    }


    public void onChangeProfileTime() {
        // The preference always holds a weekly figure, so a monthly pace is divided by 4; for
        // example 1.0 per month is stored as 0.25.
        OnePreference.setWeightPerWeek((unit == 0) ? losePerWeekOrMonth :
                (float) ArithmeticUtil.div(losePerWeekOrMonth, 4f, 2));
        // Target date is today plus ruleCurrent weeks of 7 days or months of 30 days, e.g. 20
        // weeks moves it 140 days ahead and 5 months 150 days.
        user.target_date = DateFormatUtils.date2string(DateFormatUtils.adjustDateByDay(DateFormatUtils.date2string
                        (new Date(), "yyyy-MM-dd"),
                (int) (ruleCurrent * (unit == 0 ? 7f : 30f))),
                "yyyy-MM-dd");

        ((NewUserInitActivity) getActivity()).nextProfileInitFourFragmentV2();
    }


    /**
     * Rounds half up to newScale places through BigDecimal, so 5 / 7.5 = 0.6666… becomes 0.67.
     */
    private float reserveDecimal(float value, int newScale) {
        BigDecimal bigDecimal = new BigDecimal(value);
        return bigDecimal.setScale(newScale, BigDecimal.ROUND_HALF_UP).floatValue();

    }
}
