/*
 * Shows a returning user a summary of their previous weight stage and lets them pick one of three
 * ways to continue before the setup flow advances. initView builds a start date and start weight
 * line and a tip sentence from the User given to newInstance, and preselects the first option. The
 * three option buttons store the choice in mIndex through selected. The next button maps mIndex to
 * flag calls on the hosting NewUserInitActivity and then calls nextStep.
 */
package com.veldatia.one.ui.fragment;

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

import com.veldatia.core.util.DateFormatUtils;
import com.veldatia.core.util.TextUtil;
import com.veldatia.one.R;
import com.veldatia.one.app.tools.weight.utils.WeightUnitManager;
import com.veldatia.one.model.User;
import com.veldatia.one.app.account.ui.activity.NewUserInitActivity;
import com.veldatia.core.app.BaseFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ProfileInitThreeNewFragment extends BaseFragment {

    @BindView(R.id.tv_tip) TextView tvTip;
    @BindView(R.id.tv_continue) TextView tv_continue;
    private static final String ARG_USER = "user";
    /**
     * Chosen option, as a position in tv_button: 0 reset, 1 continue the previous stage, 2 custom;
     * it starts at 0.
     */
    private int mIndex = 0;
    /**
     * The order here fixes which mIndex value each button stands for in onViewClicked.
     */
    @BindViews({R.id.tv_reset_button, R.id.tv_continue_button, R.id.tv_custom_button})
    TextView[] tv_button;
    private User user;

    public static ProfileInitThreeNewFragment newInstance(User user) {
        ProfileInitThreeNewFragment fragment = new ProfileInitThreeNewFragment();
        fragment.user = user;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_init_three_new, container, false);
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    private void initView() {
        // With no user, the text views keep their layout defaults and no option is highlighted,
        // though mIndex is still 0.
        if (user != null) {
            String targetTime = "";
            if (!TextUtil.isEmpty(user.begin_date)) {
                // An empty begin_date leaves targetTime empty, so the line starts with no date;
                // month and day in the pattern are not zero padded.
                targetTime = DateFormatUtils.string2String(user.begin_date, "yyyy年M月d日");
            }
            tv_continue.setText(String.format("从%s开始 初始体重：%s%s", targetTime, WeightUnitManager.INSTANCE.getWeight
                    (getContext(), user.getBeginWeight()), WeightUnitManager.INSTANCE.weightUnit
                    (getContext())));
            String value = "";
            // A target of zero or below means a maintain/shape phase. Otherwise the stage counts
            // as done once latest_weight is at or under the target, and as still running while the
            // target date is in the future. Example: target 60, latest 62 and a past target date
            // take the ended branch.
            if (user.target_weight <= 0) {
                value += "目前是保持/塑形阶段";
            } else {
                value += "上一个减重阶段";
                if (user.latest_weight <= user.target_weight) {
                    value += "已经完成";
                } else if (DateFormatUtils.isFuture(user.getTargetDate())) {
                    value += "还没结束";
                } else {
                    value += "已经结束";
                }
            }
            value = value + "，你打算...";

            tvTip.setText(value);

            // Highlights the reset option to match mIndex's starting value of 0.
            selected(0);

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @OnClick({R.id.tv_reset_button, R.id.tv_continue_button, R.id.tv_custom_button})
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_reset_button:
                selected(0);
                break;
            case R.id.tv_continue_button:
                selected(1);
                break;
            case R.id.tv_custom_button:
                selected(2);
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Only the button at index is marked selected and given the highlight colour; every other
     * button gets the plain title colour. An index outside 0..2 highlights none but is still
     * stored.
     */
    private void selected(int index) {
        mIndex = index;
        int length = tv_button.length;
        for (int i = 0; i < length; i++) {
            if (index == i) {
                tv_button[i].setSelected(true);
                tv_button[i].setTextColor(getResources().getColor(R.color.tab_level1));
            } else {
                tv_button[i].setSelected(false);
                tv_button[i].setTextColor(getResources().getColor(R.color.card_title_level1));
            }
        }
    }

    @OnClick(R.id.btn_next)
    public void onViewClicked() {
        // Assumes the host activity is a NewUserInitActivity.
        NewUserInitActivity parentActivity = (NewUserInitActivity) getActivity();

        switch (mIndex) {
            case 0:
                parentActivity.setIsProfileReset(true);
                parentActivity.usePreviousStage(false);
                break;
            case 1:
                parentActivity.setIsProfileReset(false);
                parentActivity.usePreviousStage(true);
                break;
            // The custom choice clears both flags and adds the custom selection fragment before
            // the flow moves on.
            case 2:
                parentActivity.usePreviousStage(false);
                parentActivity.setIsProfileReset(false);
                parentActivity.addCustomSelectFragment();
                break;
        }

        // nextStep runs for every mIndex value, after the flags for that choice are set.
        parentActivity.nextStep();
    }
}
