/*
 * Lets the user choose a goal from a radio group, writing it into the shared User as type 0, -1 or
 * 1, and shows a suggestion when that type differs from the one implied by the latest weight's BMI
 * band. onCreate snapshots four user values, initView preselects a button from the target and
 * latest weights, and the listener then keeps type and target_weight in step with the choice. The
 * next button goes to a special-case step for type 0 and to partFourth otherwise, and back
 * restores the snapshot before asking the activity to remove this fragment.
 */
package com.veldatia.one.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veldatia.core.util.extensionfunc.OnAvoidMultipleClickListener;
import com.veldatia.core.util.extensionfunc.VIewExKt;
import com.veldatia.one.app.account.ui.activity.NewUserInitActivity;
import com.belnofen.baby_library.R;
import com.veldatia.core.app.BaseFragment;
import com.veldatia.one.model.User;
import com.belnofen.common_library.utils.HealthDataArithmeticUtil;
import com.belnofen.common_library.utils.ViewUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.jetbrains.annotations.NotNull;

public class ProfileInitTargetSelectionFragment extends BaseFragment {

    /**
     * Snapshot of the user's values from before any edit here; it is kept per instance, so each
     * run of the activity captures them afresh.
     */
    private String mSourceUserBeginDate = "-1";
    private float mSourceUserBeginWeight = -1;
    private float mSourceUserLatestWeight = -1;
    /**
     * The target uses -2 as its sentinel because -1 is a real target_weight here, meaning no
     * target.
     */
    private float mSourceUserTargetWeight = -2;

    @BindView(com.veldatia.one.R.id.tv_suggest)
    TextView tvSuggest;
    @BindView(R.id.btn_next)
    TextView btnNext;
    @BindView(com.veldatia.one.R.id.rg_target)
    RadioGroup rgTarget;

    private User user;

    public static ProfileInitTargetSelectionFragment newInstance(User user) {
        ProfileInitTargetSelectionFragment fragment = new ProfileInitTargetSelectionFragment();
        fragment.user = user;
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        NewUserInitActivity activity = (NewUserInitActivity) getActivity();
        if (null != activity) {
            activity.setTitle("设置健康目标");
            activity.refreshProgress();
        }
        VIewExKt.setOnAvoidMultipleClickListener(btnNext, new OnAvoidMultipleClickListener() {
            @Override
            public void avoidMultipleClickListener(@NotNull View v) {
                // An extra guard stops the step from running once the fragment is removed or when
                // ViewUtils reports a fast double click.
                if (isRemoved() || ViewUtils.isFastDoubleClick()) return;

                onChangeProfile();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on user being set through newInstance; a later onCreate keeps the first snapshot.
        if (mSourceUserBeginDate.equals("-1")) {
            // Each field is filled only while it still holds its sentinel, so a later onCreate
            // does not overwrite the snapshot.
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
        View view = inflater.inflate(com.veldatia.one.R.layout.fragment_profile_init_three_v2, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView runs here, after the views are bound in onCreateView and the activity is
        // attached.
        initView();
    }

    private void initView() {
        // A target of -1 selects type 0. A target above latest selects type 1. Otherwise,
        // including equal, it selects type -1. Example: target 55 and latest 60 give -5, so type
        // is -1.
        if (user.target_weight == -1) {
            user.type = 0;
            rgTarget.check(com.veldatia.one.R.id.rb_fit);
        } else {
            if (user.target_weight - user.latest_weight > 0) {
                user.type = 1;
                rgTarget.check(com.veldatia.one.R.id.rb_muscle);
            } else {
                user.type = -1;
                rgTarget.check(com.veldatia.one.R.id.rb_weight);
            }
        }
        updateSuggestView();
        // The listener is set after the initial check, so preselection does not reset
        // target_weight or call refreshProgress.
        rgTarget.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Choosing type 0 clears the target to -1, and the other two restore the snapshot
                // target. For example, with a snapshot of 55, picking type 0 then rb_weight brings
                // target_weight back to 55.
                if (checkedId == com.veldatia.one.R.id.rb_fit) {
                    btnNext.setText("下一步");
                    user.type = 0;
                    user.target_weight = -1;
                } else if (checkedId == com.veldatia.one.R.id.rb_weight) {
                    user.type = -1;
                    user.target_weight = mSourceUserTargetWeight;
                    btnNext.setText("下一步");
                    ((NewUserInitActivity) getActivity()).refreshProgress();
                } else {
                    user.type = 1;
                    user.target_weight = mSourceUserTargetWeight;
                    btnNext.setText("下一步");
                    ((NewUserInitActivity) getActivity()).refreshProgress();
                }
                // The suggestion is refreshed because whether it shows depends on the type just
                // set.
                updateSuggestView();
                SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
            }
        });
    }

    private void setNetButton() {
        ((NewUserInitActivity) getActivity()).setFinish();
        btnNext.setText("领取健康方案");
    }

    /**
     * Weight bounds come from BMI 18.5 and 24 at the user's height. Strictly between them is the
     * middle band, at or above the upper bound is high, and at or below the lower bound is low.
     */
    private void updateSuggestView() {
        float now = user.latest_weight;
        float bmi = 24f;
        float weightHigh = HealthDataArithmeticUtil.calWeightWithBmiAndHeight(bmi, user.height);
        float bmiLow = 18.5f;
        float weightLow = HealthDataArithmeticUtil.calWeightWithBmiAndHeight(bmiLow, user.height);
        if (now > weightLow && now < weightHigh) {
            fitTips();
        } else if (now >= weightHigh) {
            weightTips();
        } else {
            muscleTips();
        }
    }

    /**
     * This and the two methods below show the suggestion only when the chosen type differs from
     * the band's type: 0 for middle, -1 for high, 1 for low.
     */
    private void fitTips() {
        if (user.type != 0) {
            setSuggestVisibility(true);
            tvSuggest.setText("根据你的当前体重，建议你保持或塑形");
        } else {
            setSuggestVisibility(false);
        }
    }

    private void weightTips() {
        if (user.type != -1) {
            setSuggestVisibility(true);
            tvSuggest.setText("当前体重偏重，建议你减重");
        } else {
            setSuggestVisibility(false);
        }
    }

    private void muscleTips() {
        if (user.type != 1) {
            setSuggestVisibility(true);
            tvSuggest.setText("当前体重偏轻，建议你增重");
        } else {
            setSuggestVisibility(false);
        }
    }

    /**
     * INVISIBLE keeps the view's space in the layout, so hiding the suggestion does not shift the
     * views around it.
     */
    private void setSuggestVisibility(boolean visibility) {
        if (visibility) {
            tvSuggest.setVisibility(View.VISIBLE);
        } else {
            tvSuggest.setVisibility(View.INVISIBLE);
        }
    }

    public void onChangeProfile() {
        // type is set by initView before the listener exists, so it is always one of 0, -1 or 1 by
        // the time the button can be pressed.
        if (user.type == 0) {
            ((NewUserInitActivity) getActivity()).toSpecialCaseFragment();
        } else {
            ((NewUserInitActivity) getActivity()).partFourth();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Restoring all four snapshot values undoes changes made to the shared User here or in
        // later steps before this fragment is removed.
        user.begin_date = mSourceUserBeginDate;
        user.begin_weight = mSourceUserBeginWeight;
        user.latest_weight = mSourceUserLatestWeight;
        user.target_weight = mSourceUserTargetWeight;
        NewUserInitActivity activity = (NewUserInitActivity) getActivity();
        if (null != activity) {
            activity.removeProfileInitTargetSelectionFragment();
        }
    }

    @Override
    public void onResume() {
        // Each time this fragment resumes, it asks the activity to remove its question fragment.
        super.onResume();
        NewUserInitActivity activity = (NewUserInitActivity) getActivity();
        if (null != activity) {
            activity.removeQuestionFragment();
        }
    }
}
