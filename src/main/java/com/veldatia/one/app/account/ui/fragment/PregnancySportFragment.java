/*
 * A single-choice setup screen with three option views, one selected index and a next button. When
 * next is pressed, the fragment writes that index onto the shared User as a string and asks the
 * host NewUserInitActivity to move on. ButterKnife binds the views in onCreateView, and the kept
 * Unbinder releases them in onDestroyView. mIndex starts at -1, meaning nothing is chosen; while
 * it stays -1 the next button is drawn unselected and a press does nothing. Back clears the choice
 * and asks the activity to remove this fragment.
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

import com.veldatia.core.util.extensionfunc.VIewExKt;
import com.veldatia.one.app.account.ui.activity.NewUserInitActivity;
import com.belnofen.baby_library.R;
import com.veldatia.core.app.BaseFragment;
import com.veldatia.one.model.User;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class PregnancySportFragment extends BaseFragment {

    /**
     * Position i in this array is option i: onClick maps tv_question1..3 to 0..2, and selected
     * compares indices against these positions.
     */
    @BindViews({R.id.tv_question1,
            R.id.tv_question2,
            R.id.tv_question3})
    TextView[] tv_question;
    @BindView(R.id.btn_next)
    TextView  btn_next;

    private User user;
    /**
     * -1 means no choice, and 0..2 index into tv_question. The value reaches the User only when
     * next is pressed, not when an option is tapped.
     */
    private int  mIndex = -1;

    /**
     * Kept so onDestroyView can clear the bound view fields; it is null once the view is gone.
     */
    private Unbinder unbinder;

    /**
     * Only this factory sets user. The answer is written straight onto the caller's User object,
     * which the arguments also keep, so a fragment the system recreates gets it back.
     */
    public static PregnancySportFragment newInstance(User user) {
        PregnancySportFragment pregnancySportFragment = new PregnancySportFragment();
        pregnancySportFragment.user = user;
        Bundle args = new Bundle();
        args.putSerializable("user", user);
        pregnancySportFragment.setArguments(args);
        return pregnancySportFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Replaces the user set in newInstance with the one read back from the arguments.
            user = (User) getArguments().getSerializable("user");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(com.veldatia.one.R.layout.fragment_pregnancy_sport, container, false);
        // Binding has to come before initViews, which reads btn_next and tv_question.
        unbinder = ButterKnife.bind(this, view);
        // mIndex outlives the view, so a rebuilt view gets the earlier highlight back through
        // selected(mIndex).
        initViews();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        NewUserInitActivity activity = (NewUserInitActivity) getActivity();
        if (activity != null) {
            activity.setTitle("设置健康目标");
            activity.refreshProgress();
        }
        // Unlike the options, next gets its click handler here and not through @OnClick. For
        // example, after the second option is tapped, mIndex is 1 and pregnant_movement becomes
        // "1".
        VIewExKt.setOnAvoidMultipleClickListener(btn_next, it -> {
            if (mIndex != -1) {
                user.pregnant_movement = "" + mIndex;
                // This cast has no null check, unlike the one above, so the fragment has to be
                // attached to a NewUserInitActivity when next is pressed.
                NewUserInitActivity initActivity = (NewUserInitActivity) getActivity();
                initActivity.toSpecialCaseFragment();
            }
        });
    }

    private void initViews() {
        btn_next.setText("下一步");
        // On a first view mIndex is -1, so every option and the next button end up unselected.
        selected(mIndex);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check makes a second destroy call do nothing, since the field is cleared after
        // unbinding.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @OnClick({R.id.tv_question1,
            R.id.tv_question2,
            R.id.tv_question3})
    @SensorsDataInstrumented
    public void onClick(View v) {
        // An id outside the three cases leaves the selection unchanged, but the click is still
        // tracked below.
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
        }
        // The analytics call comes after the selection, so it runs for every option click.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void selected(int index) {
        mIndex = index;
        // At most one view is left selected. For example, with index 2 the first two are
        // unselected and the third is selected; with -1 none are.
        for (int i = 0, length = tv_question.length; i < length; i++) {
            tv_question[i].setSelected(index == i);
        }
        // This is only the button's look; the click handler checks mIndex itself.
        if (mIndex == -1) {
            btn_next.setSelected(false);
        } else {
            btn_next.setSelected(true);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // This resets only the local choice; user.pregnant_movement keeps any value already
        // written.
        mIndex = -1;
        NewUserInitActivity activity = (NewUserInitActivity) getActivity();
        if (activity != null) {
            activity.removePregnancySportFragment();
        }
    }
}
