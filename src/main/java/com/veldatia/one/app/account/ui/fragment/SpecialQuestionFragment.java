/*
 * Shows up to four options from a SpecialQuestionData during new-user setup, records the chosen
 * index on that data, and routes by the chosen option's name. newInstance supplies the User and
 * setQuestion supplies the data; both must be set before onCreateView fills the option texts and
 * title. A tap goes through selected, which updates the index, answer, option name, tips
 * visibility and the activity's state. The next button ignores repeated taps and branches on the
 * name: three named cases mark the user special and open their own screen, while "none" clears the
 * flag and goes to partSecond. A back press resets the special flag and the saved
 * attempt-pregnancy state and removes the fragment.
 */
package com.veldatia.one.app.account.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.veldatia.core.util.extensionfunc.OnAvoidMultipleClickListener;
import com.veldatia.core.util.extensionfunc.VIewExKt;
import com.veldatia.one.app.account.ui.activity.NewUserInitActivity;
import com.veldatia.one.model.mine.SpecialQuestionData;
import com.belnofen.baby_library.R;
import com.veldatia.core.app.BaseFragment;
import com.veldatia.one.model.User;
import com.belnofen.common_library.utils.ListUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.jetbrains.annotations.NotNull;

/**
 * @desc 特殊问题
 */

public class SpecialQuestionFragment extends BaseFragment {

    private User user;

    private SpecialQuestionData mQuestionData;

    /**
     * Name of the most recently resolved option; both the next button's routing and the tips
     * visibility depend on it.
     */
    private String mQuestionName;

    /**
     * Array order sets the index of each option. The fourth entry uses the raw id 2131300534, the
     * same value matched in onClick.
     */
    @BindViews({R.id.tv_question_one,
            R.id.tv_question_two,
            R.id.tv_question_three,
            2131300534,})
    TextView[] tv_question;

    @BindView(R.id.btn_next)
    TextView btn_next;

    @BindView(com.veldatia.core.R.id.tv_tips)
    TextView tv_tips;

    @BindView(com.veldatia.boohee_shop.R.id.tv_title)
    TextView tv_title;

    /**
     * Index of the chosen option, with -1 meaning nothing is chosen yet.
     */
    private int mIndex = -1;

    private Unbinder mUnbinder;

    public static SpecialQuestionFragment newInstance(User user) {
        SpecialQuestionFragment specialQuestionFragment = new SpecialQuestionFragment();
        specialQuestionFragment.user = user;
        return specialQuestionFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(com.veldatia.one.R.layout.fragment_init_special_question, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        initViews();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The activity is captured once when the view is created. The next button stops if it was
        // null, but its branches fetch the activity again through getActivity.
        final NewUserInitActivity activity = (NewUserInitActivity) getActivity();
        if (activity != null) {
            activity.setTitle("设置健康目标");
            activity.refreshProgress();
        }
        VIewExKt.setOnAvoidMultipleClickListener(btn_next, new OnAvoidMultipleClickListener() {
            @Override
            public void avoidMultipleClickListener(@NotNull View needAvoid) {
                // Taps do nothing until an option with a name is chosen; a name outside the four
                // handled ones matches no branch.
                if (mIndex != -1) {
                    if (TextUtils.isEmpty(mQuestionName)) return;
                    if (activity == null) {
                        return;
                    }

                    // Opens the special-case screen first and then records the attempt-pregnancy
                    // state on the activity.
                    if ("attempt_pregnancy".equals(mQuestionName)) {// 备孕期
                        user.isSpecial = true;
                        ((NewUserInitActivity) getActivity()).toSpecialCaseFragment();
                        ((NewUserInitActivity) getActivity()).saveAttemptPregnancy(true);
                    } else if ("pregnancy".equals(mQuestionName)) { //孕期
                        user.isSpecial = true;
                        ((NewUserInitActivity) getActivity()).toPregnancyWeight();
                    } else if ("breastfeeding".equals(mQuestionName)) { //哺乳期
                        user.isSpecial = true;
                        ((NewUserInitActivity) getActivity()).partEighth();
                    } else if ("none".equals(mQuestionName)) {//无以上特殊情况
                        user.isSpecial = false;
                        next();
                    }
                }
            }
        });
    }

    private void initViews() {
        btn_next.setText("下一步");
        // Without question data, the layout's own texts stay and no selection state is applied.
        if (mQuestionData == null) return;
        // The loop always covers four views. For example, with three options, views 0 to 2 show
        // their titles and view 3 is hidden.
        int size = ListUtil.getSize(mQuestionData.getOptions());
        for (int i = 0; i < 4; i++) {
            if (i < size) {
                tv_question[i].setVisibility(View.VISIBLE);
                tv_question[i].setText(mQuestionData.getOptions().get(i).getTitle());
            } else {
                tv_question[i].setVisibility(View.GONE);
            }
        }
        // The title is replaced only by a non-empty value, otherwise the layout's title stays.
        if (!TextUtils.isEmpty(mQuestionData.getTitle())) {
            tv_title.setText(mQuestionData.getTitle());
        }
        // On first creation mIndex is -1 and mQuestionName is unset, so nothing is selected and no
        // routing branch runs. On re-creation the earlier choice and its tips state come back.
        selected(mIndex);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the field makes a later onDestroyView skip the unbind.
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    @OnClick({R.id.tv_question_one, R.id.tv_question_three, R.id.tv_question_two, 2131300534})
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
            case 2131300534:
                selected(3);
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Unlike a tap on a real option, an index of -1 or missing data leaves the next button's
     * selected state as it was.
     */
    private void selected(int index) {
        mIndex = index;
        for (int i = 0, length = tv_question.length; i < length; i++) {
            TextView tv = tv_question[i];
            tv.setSelected(index == i);
        }

        if (mIndex != -1 && mQuestionData != null) {
            // The answer is written into the object given to setQuestion, so whoever holds that
            // object sees the choice.
            mQuestionData.setAnswer(mIndex);
            btn_next.setSelected(true);
        }

        // The name is resolved only when the chosen index has an option. Otherwise,
        // mQuestionName keeps its earlier value.
        if (mIndex != -1 && mQuestionData != null && ListUtil.getSize(mQuestionData.getOptions()) > mIndex) {
            mQuestionName = mQuestionData.getOptions().get(index).getName();
        }

        // For example, "attempt_pregnancy" shows the tips and calls setFinish on the activity.
        // "none" hides the tips with INVISIBLE, which keeps their space in the layout.
        if ("attempt_pregnancy".equals(mQuestionName)) {
            tv_tips.setVisibility(View.VISIBLE);
            btn_next.setText("下一步");
            ((NewUserInitActivity) getActivity()).setFinish();
        } else if ("pregnancy".equals(mQuestionName)) {
            tv_tips.setVisibility(View.VISIBLE);
            btn_next.setText("下一步");
            ((NewUserInitActivity) getActivity()).refreshProgress();
        } else if ("breastfeeding".equals(mQuestionName)) {
            tv_tips.setVisibility(View.VISIBLE);
            btn_next.setText("下一步");
            ((NewUserInitActivity) getActivity()).refreshProgress();
        } else if ("none".equals(mQuestionName)) {
            btn_next.setText("下一步");
            ((NewUserInitActivity) getActivity()).refreshProgress();
            tv_tips.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Used only for the "none" answer.
     */
    private void next() {
        ((NewUserInitActivity) getActivity()).partSecond();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The special flag and the saved attempt-pregnancy state are reset before the fragment is
        // removed, so an answer that was later abandoned leaves neither set.
        user.isSpecial = false;
        ((NewUserInitActivity) getActivity()).saveAttemptPregnancy(false);
        NewUserInitActivity activity = (NewUserInitActivity) getActivity();
        if (activity != null) {
            activity.removeSpecialQuestionFragment();
        }
    }

    /**
     * Returns this so it can be chained after newInstance.
     */
    public SpecialQuestionFragment setQuestion(SpecialQuestionData mQuestion) {
        mQuestionData = mQuestion;
        return this;
    }
}
