/*
 * A generic question screen that shows up to four options and a title from a QuestionData supplied
 * through setQuestion. initViews shows one option view per option and hides the rest. Tapping an
 * option records its index in mIndex and, through setAnswer, in the QuestionData, and marks next
 * as selected. Next calls saveChange on the activity once a choice exists. If isEnd is set,
 * building the view also calls toSpecialCaseFragment. Back resets the QuestionData's answer to -1.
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

import com.veldatia.one.app.account.ui.activity.NewUserInitActivity;
import com.veldatia.one.model.mine.Answer;
import com.veldatia.one.model.mine.QuestionData;
import com.belnofen.baby_library.R;
import com.veldatia.core.app.BaseFragment;
import com.veldatia.one.model.User;
import com.belnofen.common_library.utils.ListUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class QuestionFragment extends BaseFragment {

    @BindViews(
            {R.id.tv_question1, R.id.tv_question2,
                    R.id.tv_question3, R.id.tv_question4})
    TextView[] tv_question;
    @BindView(R.id.btn_next)
    TextView btn_next;
    /**
     * The title id comes from a different R class than the other bound views.
     */
    @BindView(com.veldatia.boohee_shop.R.id.tv_title)
    TextView tv_title;
    /**
     * -1 means no option chosen; 0..3 index into tv_question and the QuestionData options.
     */
    private       int          mIndex    = -1;
    private       QuestionData mQuestionData;
    /**
     * Set by setQuestion; true makes each view creation call toSpecialCaseFragment.
     */
    private       boolean      isEnd;
    private       User     user;

    public static QuestionFragment newInstance(User user) {
        QuestionFragment questionFragment = new QuestionFragment();
        questionFragment.user = user;
        return questionFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(com.veldatia.one.R.layout.fragment_init_seven_new, container, false);
        ButterKnife.bind(this, view);
        initViews();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        NewUserInitActivity activity = (NewUserInitActivity) getActivity();
        if (activity != null) {
            activity.setTitle("设置健康目标");
        }
    }

    private void initViews() {
        btn_next.setText("下一步");
        // This runs before any option is drawn, on every view creation while isEnd is true.
        if (isEnd) {
            NewUserInitActivity activity = (NewUserInitActivity) getActivity();
            activity.toSpecialCaseFragment();
        }
        // Without setQuestion, the option views keep their layout text and stay visible.
        if (mQuestionData == null) {
            return;
        }

        int length = tv_question.length;
        // For example, with three options, views 0..2 show their titles and view 3 is GONE. With
        // more than four options, only the first four are shown.
        int answerSize = ListUtil.getSize(mQuestionData.getOptions());
        for (int i = 0; i < length; i++) {
            if (i < answerSize) {
                tv_question[i].setVisibility(View.VISIBLE);
                Answer Answer = mQuestionData.getOptions()
                        .get(i);
                tv_question[i].setText(Answer.getTitle());
            } else {
                tv_question[i].setVisibility(View.GONE);
            }
        }
        // An empty title keeps the text the layout already has.
        if (!TextUtils.isEmpty(mQuestionData.getTitle())) {
            tv_title.setText(mQuestionData.getTitle());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @OnClick({R.id.tv_question1,
            R.id.tv_question2,
            R.id.tv_question3,
            R.id.tv_question4})
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_question1:
                selected(0);
                break;
            case R.id.tv_question2:
                selected(1);
                break;
            case R.id.tv_question3:
                selected(2);
                break;
            case R.id.tv_question4:
                selected(3);
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void selected(int index) {
        mIndex = index;
        for (int i = 0, length = tv_question.length; i < length; i++) {
            tv_question[i].setSelected(index == i);
        }
        // With no QuestionData the highlight still moves, but nothing is recorded and next stays
        // unselected.
        if (mIndex == -1 || mQuestionData == null) {
            return;
        }
        mQuestionData.setAnswer(mIndex);
        btn_next.setSelected(true);
    }

    @OnClick(R.id.btn_next)
    public void onViewClicked() {
        NewUserInitActivity activity;
        if (mIndex == -1) {
            return;
        }
        // Both branches do the same thing: saveChange, with no cast null check.
        if (isEnd) {
            activity = (NewUserInitActivity) getActivity();
            activity.saveChange();
        } else {
            activity = (NewUserInitActivity) getActivity();
            activity.saveChange();
        }
    }

    /**
     * Must be called before the view is created, because initViews reads these fields. It returns
     * this so it can be chained after newInstance.
     */
    public QuestionFragment setQuestion(QuestionData questionData, boolean isEnd) {
        this.mQuestionData = questionData;
        this.isEnd = isEnd;
        return this;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Only the QuestionData answer is reset; mIndex and the highlighted option are left as
        // they were.
        mQuestionData.setAnswer(-1);
    }
}
