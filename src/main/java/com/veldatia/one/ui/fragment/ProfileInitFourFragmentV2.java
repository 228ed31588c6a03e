/*
 * Second goal step: from the target weight already in the User, it offers a range of durations on
 * a ruler, warns when the implied pace is fast, and on next stores the pace, target date and
 * weekly rate before sending the activity to one of two later steps. initBMI feeds the speed
 * limits that calculateData turns into ruleMin, ruleMax, ruleCurrent and the per-period loss.
 * initRule and refreshView read those values. The ruler listener updates the duration and pace and
 * writes last_weekend into the User. A back press restores the target date and clears the two
 * speed fields.
 */
package com.veldatia.one.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veldatia.core.util.ArithmeticUtil;
import com.veldatia.core.util.BHToastUtil;
import com.veldatia.core.util.DateFormatUtils;
import com.veldatia.core.util.extensionfunc.OnAvoidMultipleClickListener;
import com.veldatia.core.util.extensionfunc.VIewExKt;
import com.veldatia.one.app.account.helper.AccountHelperKt;
import com.veldatia.one.app.account.ui.activity.NewUserInitActivity;
import com.belnofen.baby_library.R;
import com.veldatia.core.app.BaseFragment;
import com.belnofen.common_library.common.OnePreference;
import com.veldatia.one.model.User;
import com.belnofen.common_library.utils.HealthDataArithmeticUtil;
import com.belnofen.common_library.utils.ViewUtils;
import com.belnofen.common_library.utils.WeightUnitManager;
import com.belnofen.common_library.widgets.BooheeRulerView;

import java.math.BigDecimal;
import java.util.Date;

import org.jetbrains.annotations.NotNull;

public class ProfileInitFourFragmentV2 extends BaseFragment {

    public static final int UNIT_WEEK = 0;
    @BindView(com.veldatia.one.R.id.tv_fast)
    TextView tv_fast;

    @BindView(com.veldatia.one.R.id.tv_fast_tips)
    TextView tv_fast_tips;

    @BindView(R.id.btn_next)
    TextView btnNext;
    @BindView(com.veldatia.one.R.id.ll_fast)
    LinearLayout ll_fast;
    @BindView(com.veldatia.one.R.id.ll_too_low)
    LinearLayout ll_too_low;
    @BindView(com.veldatia.one.R.id.tv_time_unit)
    TextView tv_time_unit;
    @BindView(com.veldatia.one.R.id.rv_target_time)
    BooheeRulerView rv_target_time;
    @BindView(com.veldatia.one.R.id.tv_time_hint)
    TextView tv_time_hint;
    @BindView(com.veldatia.one.R.id.tv_too_low)
    TextView tv_too_low;


    @BindView(com.veldatia.one.R.id.tv_date)
    TextView tvDate;
    private User user;

    /**
     * Only UNIT_WEEK has named handling; any other value takes the month branches with their fixed
     * 4 and 0.4 limits.
     */
    private int unit = UNIT_WEEK;// 0 周 1 月
    /**
     * Fewest periods allowed (fastest pace); the ruler's lower bound and the base for the
     * fastest-date text.
     */
    private float ruleMin;
    /**
     * Most periods allowed (slowest pace); the ruler's upper bound.
     */
    private float ruleMax;
    private float bmi;
    /**
     * Absolute gap between latest and target weight, kept so the ruler listener can recompute the
     * pace without calling calculateData.
     */
    private float changeWeight;
    private float ruleCurrent;
    private float losePerWeekOrMonth;

    /**
     * These are separate from ProfileInitFourFragment's and follow the same per-instance
     * first-capture rule.
     */
    private float mSourceTargetWeight = -2f;
    private String mTargetDate = "-1";

    /**
     * Keeps a reference to the given User; the speed, date and period fields written here land on
     * that object.
     */
    public static ProfileInitFourFragmentV2 newInstance(User user) {
        ProfileInitFourFragmentV2 fragment = new ProfileInitFourFragmentV2();
        fragment.user = user;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mSourceTargetWeight == -2) {
            mSourceTargetWeight = user.target_weight;
        }
        // This date snapshot is what onBackPressed writes back; it is not reset there, so a reused
        // instance keeps its first value.
        if ("-1".equals(mTargetDate)) {
            mTargetDate = user.target_date;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        NewUserInitActivity activityRef = (NewUserInitActivity) getActivity();
        if (activityRef != null) {
            activityRef.setTitle("设置健康目标");
        }
        VIewExKt.setOnAvoidMultipleClickListener(btnNext, new OnAvoidMultipleClickListener() {

            @Override
            public void avoidMultipleClickListener(@NotNull View v) {
                if (isRemoved() || ViewUtils.isFastDoubleClick()) {
                    return;
                }
                // The target comes from the previous step; a missing or non-positive one shows the
                // toast instead of going on.
                if (user.target_weight <= 0) {
                    BHToastUtil.show(com.veldatia.one.R.string.profile_toast);
                } else {
                    onChangeProfileTime();
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(com.veldatia.one.R.layout.fragment_profile_init_four_v2, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    private void initView() {
        btnNext.setText("下一步");

        // Order matters: bmi must be set before calculateData, and calculateData must run before
        // initRule and refreshView read the rule fields.
        initBMI();
        calculateData();
        initRule();
        refreshView();

        // initTime repeats calculateData, initRule and refreshView with the same inputs, so the
        // ruler is set up again with the same range and start.
        initTime();

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Only the date is restored, because this step does not change the target weight; the two
        // speed fields go back to 0.
        user.target_date = mTargetDate;
        user.weight_speed = 0f;
        user.last_weekend = 0;
        NewUserInitActivity activityRef = (NewUserInitActivity) getActivity();
        if (activityRef != null) {
            activityRef.removeProfileInitFourFragmentV2();
        }
    }

    private void initTime() {
        calculateData();
        initRule();
        refreshView();


    }

    private void initBMI() {
        // 计算bmi
        bmi = HealthDataArithmeticUtil.calculateBMI(user.latest_weight, user.height);
    }

    private void initRule() {
        initBMI();
        // Whole periods only: a midpoint of 7.5 is stored as 7.
        user.last_weekend = (int) ruleCurrent;
        // Shows the fastest finish date, today plus ruleMin * 7 days, in dotted format.
        tv_fast.setText(DateFormatUtils.date2string(
                DateFormatUtils.adjustDateByDay(DateFormatUtils.date2string(new Date(),
                        "yyyy-MM-dd"),
                        (int) (ruleMin * 7)), "yyyy.MM.dd"));

        // The fastest-pace tip appears only while the current duration equals the minimum exactly.
        if (ruleMin == ruleCurrent) {
            tv_fast_tips.setVisibility(View.VISIBLE);
        } else {
            tv_fast_tips.setVisibility(View.GONE);
        }
        // Stores the starting pace in the User; ruler moves do not update it, and
        // onChangeProfileTime stores it again.
        saveWeightSpeed();

        rv_target_time.init(ruleMin, ruleMax,
                ruleCurrent, unit == UNIT_WEEK ? 10 : 1,
                unit == UNIT_WEEK ? 10 : 2,
                rule -> {

                    if (isRemoved()) {
                        return;
                    }

                    // 最快日期
                    if (ruleMin == rule) {
                        tv_fast_tips.setVisibility(View.VISIBLE);
                    } else {
                        tv_fast_tips.setVisibility(View.GONE);
                    }
                    tv_fast.setText(DateFormatUtils.date2string(
                            DateFormatUtils.adjustDateByDay(DateFormatUtils.date2string(new Date(),
                                    "yyyy-MM-dd"),
                                    (int) (rule * 7)), "yyyy.MM.dd"));
                    // 建议速度
                    ruleCurrent = rule;
                    // New per-period pace for the picked duration, with the same zero guard as
                    // calculateData.
                    losePerWeekOrMonth = (ruleCurrent == 0) ?
                            0 : reserveDecimal(changeWeight / ruleCurrent, 2);
                    user.last_weekend = (int) rule;
                    refreshView();

                });
    }


    private void calculateData() {
        changeWeight = Math.abs(user.latest_weight - user.target_weight);
        float startSpeed = AccountHelperKt.getStartSpeed(bmi);
        float endSpeed = AccountHelperKt.getEndSpeed(bmi);

        if (unit == UNIT_WEEK) {
            // Weeks: with change 5, an end speed of 1 and a start speed of 0.5 would give ruleMin
            // 5, ruleMax 10 and a midpoint of 7.5, so 5 / 7.5 rounds to 0.67 per week.
            ruleMin = (float) Math.ceil(ArithmeticUtil.div(changeWeight, endSpeed, 2));
            ruleMax = (float) Math.ceil(ArithmeticUtil.div(changeWeight, startSpeed, 2));
            ruleCurrent = Math.abs(ruleMin + (ruleMax - ruleMin) / 2.f);
        } else {
            // Months use fixed speeds of 4 and 0.4 per month: change 5 gives ceil(1.25) = 2 and
            // ceil(12.5) = 13, and the start value from the half-step rounding is 5.
            ruleMin = (float) Math.ceil(ArithmeticUtil.div(changeWeight, 4f, 2));
            ruleMax = (float) Math.ceil(ArithmeticUtil.div((changeWeight), 0.4f, 2));
            ruleCurrent = ((int) (((changeWeight) / 1 + 0.499f) / 0.5f)) * 0.5f;
        }
        // Zero change leaves ruleCurrent at 0, so the pace is 0 rather than a division by zero.
        losePerWeekOrMonth = (ruleCurrent == 0) ? 0 : reserveDecimal(changeWeight / ruleCurrent, 2);
    }


    private void refreshView() {
        // Monthly loss as a share of latest weight: 0.67 per week times 4 over 70 is about 0.038,
        // so no warning; 1.0 per week gives about 0.057, above 0.04, so the warning shows.
        float tooFast = (unit == UNIT_WEEK ? losePerWeekOrMonth * 4 : losePerWeekOrMonth)
                / user.latest_weight;

        if (tooFast > 0.04) {
            ll_too_low.setVisibility(View.VISIBLE);
            tv_too_low.setText(String.format("%1$s速度过快，建议调慢一些",
                    user.type == -1 ? "减重" : "增重"));
        } else {
            ll_too_low.setVisibility(View.INVISIBLE);
        }
        tv_time_unit.setText(unit == UNIT_WEEK ? "周" : "月");
        // Shows the duration as a float, so a midpoint such as 7.5 appears with its fraction.
        tvDate.setText(Float.toString(ruleCurrent));
        tv_time_hint.setText(
                String.format("平均每%s%s%s%s", unit == UNIT_WEEK ? "周" : "月",
                        user.type == -1 ? "减重" : "增重",
                        WeightUnitManager.INSTANCE.getWeightTwo(getContext(), losePerWeekOrMonth),
                        WeightUnitManager.INSTANCE.weightUnit(getContext())));
    }

    private void saveWeightSpeed() {
        // Rounds the pace half up to two places before storing it as weight_speed.
        BigDecimal bigDecimal = new BigDecimal(losePerWeekOrMonth);
        user.weight_speed = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP)
                .floatValue();
    }

    public void onChangeProfileTime() {
        saveWeightSpeed();

        // The preference holds a weekly rate, so a monthly pace is divided by 4.
        OnePreference.setWeightPerWeek((unit == UNIT_WEEK) ? losePerWeekOrMonth :
                (float) ArithmeticUtil.div(losePerWeekOrMonth, 4f, 2));
        // Target date is today plus ruleCurrent * 7 or * 30 days; the float product is truncated
        // to whole days.
        user.target_date =
                DateFormatUtils.date2string(DateFormatUtils.adjustDateByDay(DateFormatUtils
                                .date2string(new Date(),
                                        "yyyy-MM-dd"),
                        (int) (ruleCurrent * (unit == UNIT_WEEK ? 7f : 30f))),
                        "yyyy-MM-dd");
        // Losing users who are not flagged as special go to the current-status step; everyone else
        // goes to the special-case step.
        if (user.type == -1 && !user.isSpecial) {
            ((NewUserInitActivity) getActivity()).toCurrentStatusFragment();
        } else {
            ((NewUserInitActivity) getActivity()).toSpecialCaseFragment();
        }
    }


    /**
     * Half-up rounding to newScale places, e.g. 0.6666… to 0.67.
     */
    private float reserveDecimal(float value, int newScale) {
        BigDecimal bigDecimal = new BigDecimal(value);
        return bigDecimal.setScale(newScale, BigDecimal.ROUND_HALF_UP).floatValue();

    }

    @Override
    public void onResume() {
        super.onResume();
        // On each resume the activity is asked to remove its question fragment.
        NewUserInitActivity activityRef = (NewUserInitActivity) getActivity();
        if (activityRef != null) {
            activityRef.removeQuestionFragment();
        }
    }
}
