/*
 * Records one answer out of four options on the shared User during new-user setup, then picks the
 * next setup screen. After ButterKnife binds the views, initViews resets the display, and each
 * option tap goes through selected, which marks one option and enables the next button. The next
 * button ignores repeated taps. When an option is chosen, it stores the index and then routes by
 * BMI and the baby's age in days. A back press clears the answer and asks NewUserInitActivity to
 * remove this fragment.
 */
package com.veldatia.one.app.account.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.veldatia.core.util.DateFormatUtils;
import com.veldatia.core.util.extensionfunc.VIewExKt;
import com.veldatia.one.app.account.ui.activity.NewUserInitActivity;
import com.belnofen.baby_library.R;
import com.veldatia.core.app.BaseFragment;
import com.veldatia.one.model.User;
import com.belnofen.common_library.utils.HealthDataArithmeticUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Date;

/**
 * @desc 腹直肌分离
 */

public class RectusAbdominisFragment extends BaseFragment {
    /**
     * Assigned only by newInstance and written to directly, so it must be non-null before the next
     * button or back press runs.
     */
    private User user;

    /**
     * The array order defines the answer index: position 0 to 3 is the value passed to selected
     * and stored on the user.
     */
    @BindViews({R.id.tv_question_one,
            R.id.tv_question_two,
            R.id.tv_question_three,
            com.veldatia.one.R.id.tv_question_four,})
    TextView[] tv_question;

    @BindView(R.id.btn_next)
    TextView btn_next;
    /**
     * Index of the chosen option, with -1 meaning nothing is chosen yet; the next button does
     * nothing while it is -1.
     */
    private int mIndex = -1;
    /**
     * Recomputed only when the next button accepts a tap, from user.latest_weight and user.height.
     */
    private float bmi = 0;
    private Unbinder unbinder;

    public static RectusAbdominisFragment newInstance(User user) {
        RectusAbdominisFragment rectusAbdominisFragment = new RectusAbdominisFragment();
        rectusAbdominisFragment.user = user;
        return rectusAbdominisFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(com.veldatia.one.R.layout.fragment_rectus_abdominis, container, false);
        // Binding has to come before initViews, which reads btn_next and tv_question; the Unbinder
        // is kept so onDestroyView can release the views.
        unbinder = ButterKnife.bind(this, view);
        initViews();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast assumes the host is NewUserInitActivity; the null check covers a fragment that
        // is detached.
        final NewUserInitActivity activity = ((NewUserInitActivity) getActivity());
        if (activity != null) {
            activity.setTitle("设置健康目标");
            activity.refreshProgress();
        }
        VIewExKt.setOnAvoidMultipleClickListener(btn_next, needAvoid -> {
            if (mIndex != -1) {
                // The index is stored as a decimal string, so the third option becomes "2".
                user.diastasis_recti_abdominis = "" + mIndex;
                // Counts the days from the baby's local birthday to today's date, formatted as
                // yyyy-MM-dd like the birthday string it is compared with.
                long countDay = DateFormatUtils.countDay(user.baby_birthday_local,
                        DateFormatUtils.date2string(new Date(), "yyyy-MM-dd"));
                // For example, a BMI of 22 with 75 days goes to partSecond, while a BMI of exactly
                // 24, or 59 days, goes to toSpecialCaseFragment.
                bmi = HealthDataArithmeticUtil.calculateBMI(user.latest_weight, user.height);
                //BMI 在 [18.5, 24) 且宝宝出生已满 60 天
                if (bmi >= 18.5 && bmi < 24 && countDay >= 60) {
                    ((NewUserInitActivity) getActivity()).partSecond();
                } else {
                    ((NewUserInitActivity) getActivity()).toSpecialCaseFragment();
                }
            }
        });
    }

    private void initViews() {
        btn_next.setText("下一步");
        // On first creation mIndex is -1, so no option and not the next button is selected. If the
        // view is re-created, the earlier choice is shown again.
        selected(mIndex);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.tv_question_one, R.id.tv_question_three, R.id.tv_question_two, com.veldatia.one.R.id.tv_question_four})
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Each view id is mapped to its position in tv_question.
        switch (view.getId()) {
            case R.id.tv_question_one:
                selected(0);
                break;
            case R.id.tv_question_two:
                selected(1);
                break;
            case R.id.tv_question_three:
                selected(2);
                break;
            case com.veldatia.one.R.id.tv_question_four:
                selected(3);
            default:
                break;
        }
        // The click is reported to Sensors Analytics after the selection is updated.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Stores the index and selects only the view at that position. With -1, every option is
     * deselected, and the next button's selected state shows whether a choice exists.
     */
    private void selected(int index) {
        mIndex = index;
        for (int i = 0, length = tv_question.length; i < length; i++) {
            TextView tv = tv_question[i];
            tv.setSelected(index == i);
        }
        if (mIndex == -1) {
            btn_next.setSelected(false);
        } else {
            btn_next.setSelected(true);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Clears both the stored answer and the local index, so coming back to this step starts
        // with no selection.
        user.diastasis_recti_abdominis = null;
        mIndex = -1;
        NewUserInitActivity activity = (NewUserInitActivity) getActivity();
        if (activity != null) {
            activity.removeRectusAbdominisFragment();
        }
    }
}
