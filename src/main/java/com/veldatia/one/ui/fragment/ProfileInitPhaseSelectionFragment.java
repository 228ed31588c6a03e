/*
 * Shows three option buttons, a summary of the user's start date and start weight, and a tip built
 * from the target, latest weight and target date, then routes the setup activity to a different
 * step depending on the chosen option. The User from newInstance is held by reference and updated
 * in place by next(), so the activity sees the change. mIndex holds the choice; selected() sets it
 * and restyles the buttons, and the click and init paths also report a stage name to the activity.
 * Views are bound in onCreateView and unbound in onDestroyView.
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
import butterknife.Unbinder;

import com.veldatia.core.util.DateFormatUtils;
import com.veldatia.core.util.DateHelper;
import com.veldatia.core.util.TextUtil;
import com.veldatia.core.util.extensionfunc.OnAvoidMultipleClickListener;
import com.veldatia.core.util.extensionfunc.VIewExKt;
import com.veldatia.one.app.account.ui.activity.NewUserInitActivity;
import com.belnofen.baby_library.R;
import com.veldatia.core.app.BaseFragment;
import com.veldatia.one.model.User;
import com.belnofen.common_library.utils.WeightUnitManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.jetbrains.annotations.NotNull;

public class ProfileInitPhaseSelectionFragment extends BaseFragment {
    /**
     * The order of these ids fixes each button's index (0, 1, 2), which selected() and next() both
     * rely on.
     */
    @BindViews({com.veldatia.one.R.id.tv_reset_button, com.veldatia.one.R.id.tv_continue_button, com.veldatia.one.R.id.tv_custom_button})
    TextView[] tv_button;
    @BindView(com.veldatia.one.R.id.tv_continue)
    TextView tv_continue;
    @BindView(R.id.btn_next)
    TextView btn_next;
    @BindView(R.id.tv_tip)
    TextView tvTip;
    private User user;
    private Unbinder unbinder;
    /**
     * Index into tv_button of the chosen option; it starts at 0 and initView resets it to 0.
     */
    private int mIndex = 0;

    public static ProfileInitPhaseSelectionFragment newInstance(User user) {
        ProfileInitPhaseSelectionFragment fragment = new ProfileInitPhaseSelectionFragment();
        fragment.user = user;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(com.veldatia.one.R.layout.fragment_init_three_new, container, false);
        // initView writes to bound views, so binding has to come first.
        unbinder = ButterKnife.bind(this, view);
        initView();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        NewUserInitActivity activity = (NewUserInitActivity) getActivity();
        if (null != activity) {
            activity.setTitle("设置健康目标");
            activity.refreshProgress();
        }
        // btn_next is wired through the VIewExKt helper instead of @OnClick, so next() runs only
        // when that helper calls back.
        VIewExKt.setOnAvoidMultipleClickListener(btn_next, new OnAvoidMultipleClickListener() {
            @Override
            public void avoidMultipleClickListener(@NotNull View v) {
                next();
            }
        });
    }

    /**
     * Option 0 restarts from today, option 1 copies the start values the activity holds, and
     * option 2 leaves the user unchanged; each then moves the activity to a different step.
     */
    private void next() {
        switch (mIndex) {
            case 0:
                // For example, choosing option 0 with latest_weight 70 sets begin_weight to 70 and
                // begin_date to today.
                this.user.begin_date = DateHelper.today();
                this.user.begin_weight = this.user.latest_weight;

                ((NewUserInitActivity) getActivity()).partSecond();
                break;
            case 1:
                this.user.begin_date = ((NewUserInitActivity) getActivity()).begin_date;
                this.user.begin_weight = ((NewUserInitActivity) getActivity()).begin_weight;
                ((NewUserInitActivity) getActivity()).partFourth();
                break;
            case 2:
                ((NewUserInitActivity) getActivity()).partFifth();
                break;
            default:
                break;
        }
    }

    private void initView() {
        // Without a user the summary, tip and default selection are all skipped, leaving mIndex at
        // 0 with no button styled as selected.
        if (user == null) return;
        // An empty begin_date gives an empty date in the summary instead of being formatted.
        String date = TextUtil.isEmpty(user.begin_date) ? "" : DateFormatUtils.string2String(user.begin_date, "yyyy年M月d日");
        // The start weight is converted to the display unit by WeightUnitManager, and that unit's
        // label is appended.
        tv_continue.setText(String.format("从%s开始 初始体重：%s%s", date, WeightUnitManager.INSTANCE.getWeight(getContext(), user.getBeginWeight()), WeightUnitManager.INSTANCE.weightUnit(getContext())));

        String tips = "";
        // A target of zero or below is treated as no weight-loss stage; otherwise the tip says the
        // stage is done if latest is at or below target, still running if the target date is in
        // the future, or over. Example: target 60, latest 62, target date past gives the "over"
        // wording.
        if (user.target_weight <= 0) {
            tips += "目前是保持/塑形阶段";
        } else {
            tips += "上一个减重阶段";
            if (user.latest_weight <= user.target_weight) {
                tips += "已经完成";
            } else if (DateFormatUtils.isFuture(user.getTargetDate())) {
                tips += "还没结束";
            } else {
                tips += "已经结束";
            }
        }
        tips += "，你打算...";
        tvTip.setText(tips);

        // The default choice and its stage name are sent together, so the activity's stage agrees
        // with mIndex before any click.
        selected(0);
        NewUserInitActivity activity = (NewUserInitActivity) getActivity();
        if (activity != null) {
            activity.setChoseStage("new_stage");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check and reset make a second onDestroyView harmless, since the binding throws
        // if unbind is called twice.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * Each button reports its stage name to the activity, then selects the index matching its
     * position in tv_button.
     */
    @SensorsDataInstrumented
    @OnClick({com.veldatia.one.R.id.tv_reset_button, com.veldatia.one.R.id.tv_continue_button, com.veldatia.one.R.id.tv_custom_button})
    public void onClick(View view) {
        NewUserInitActivity activity = (NewUserInitActivity) getActivity();
        switch (view.getId()) {
            case com.veldatia.one.R.id.tv_reset_button:
                if (activity != null) {
                    activity.setChoseStage("new_stage");
                }
                selected(0);
                break;
            case com.veldatia.one.R.id.tv_continue_button:
                if (activity != null) {
                    activity.setChoseStage("last_stage");
                }
                selected(1);
                break;
            case com.veldatia.one.R.id.tv_custom_button:
                if (activity != null) {
                    activity.setChoseStage("customize_stage");
                }
                selected(2);
                break;
        }
        // Tracking runs after the switch, so every click is reported, including ids the switch
        // does not handle.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Only the button at index is marked selected and given the highlight colour; every other
     * button is reset. An index outside 0–2 leaves none selected.
     */
    private void selected(int index) {
        mIndex = index;

        int length = tv_button.length;
        for (int i = 0; i < length; i++) {
            if (index == i) {
                tv_button[i].setSelected(true);
                tv_button[i].setTextColor(getResources().getColor(com.veldatia.one.R.color.common_color_00C4B3));
            } else {
                tv_button[i].setSelected(false);
                tv_button[i].setTextColor(getResources().getColor(com.veldatia.one.R.color.card_title_level1));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // After base handling, the activity is asked to remove this fragment.
        super.onBackPressed();
        NewUserInitActivity activity = (NewUserInitActivity) getActivity();
        if (null != activity) {
            activity.removeProfileInitPhaseSelectionFragment();
        }
    }
}
