/*
 * Shows a centred, 330dp-wide guide dialog that introduces one of three record features: calorie,
 * weight or habit. show() stores the guide type both in a field and in the arguments.
 * onViewCreated reads the arguments back, after ButterKnife has bound the views in onCreateView,
 * and initView fills in the matching image and tip text. The "go" button starts the activity for
 * that type and dismisses the dialog. The cancel button only dismisses it.
 */
package com.veldatia.one.ui.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldatia.core.R;
import com.veldatia.one.app.tools.health.HealthHabitActivity;
import com.veldatia.one.app.tools.weight.WeightRecordActivity;
import com.veldatia.one.app.tools.dietsport.ui.activity.DietSportCalendarActivity;
import com.belnofen.common_library.base.BaseDialogFragment;
import com.makeramen.roundedimageview.RoundedImageView;
import com.belnofen.common_library.utils.ViewUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class HomeGuideFragment extends BaseDialogFragment {
    /**
     * Also used as the fragment transaction tag in show().
     */
    private static final String TAG = "HomeGuideFragment";
    private static final String ARG_GUIDE_TYPE = "guide_type";
    /**
     * Guide types passed to show(). Any other value, including the default 0, leaves the image and
     * text unset, and "go" then only dismisses.
     */
    public static final int TYPE_GUIDE_CALORIE_RECORD = 1;
    public static final int TYPE_GUIDE_WEIGHT_RECORD = 2;
    public static final int TYPE_GUIDE_HABIT_RECORD = 3;

    @BindView(com.veldatia.one.R.id.iv_guide)
    RoundedImageView ivGuide;
    @BindView(com.veldatia.one.R.id.tv_tips)
    TextView tvTips;

    /**
     * Filled from arguments in onViewCreated, so a recreated dialog gets its type back even though
     * the field itself is not saved.
     */
    private int mGuideType;

    @Override
    public
    @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(com.veldatia.one.R.layout.fragment_home_guide, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            // Uses the current field value as the fallback, so a missing key keeps whatever show()
            // set.
            mGuideType = getArguments().getInt(ARG_GUIDE_TYPE, mGuideType);
        }
        initView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Window settings are applied here, after the dialog exists. getDialog() is non-null only
        // when the fragment is shown as a dialog.
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams wp = window.getAttributes();
        // Converts 330dp to pixels for the current screen density. Only the width is changed, so
        // the height follows the window's existing layout parameters.
        wp.width = ViewUtils.dip2px(getActivity(), 330);
        window.setAttributes(wp);
        window.setGravity(Gravity.CENTER);
        // The transparent background means only the inflated layout's own drawing is visible
        // around the content.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Unqualified R here is com.veldatia.core.R, so tv_cancel comes from the core module. tv_go is
     * qualified with the app's R.
     */
    @OnClick({R.id.tv_cancel, com.veldatia.one.R.id.tv_go})
    public
    @SensorsDataInstrumented
    void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_cancel) {
            dismiss();
        } else if (id == com.veldatia.one.R.id.tv_go) {
            // The destination is chosen by guide type. The dialog is dismissed after any launch,
            // or with no launch at all when the type is unknown.
            if (mGuideType == TYPE_GUIDE_CALORIE_RECORD) {
                DietSportCalendarActivity.start(getActivity());
            } else if (mGuideType == TYPE_GUIDE_WEIGHT_RECORD) {
                WeightRecordActivity.start(getActivity());
            } else if (mGuideType == TYPE_GUIDE_HABIT_RECORD) {
                HealthHabitActivity.start(getActivity());
            }
            dismiss();
        }
        // Runs for both buttons, after the dismiss, so every click is tracked.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Ignores rapid repeated calls, so a double tap does not stack two dialogs. The guide type is
     * kept in arguments so it survives recreation.
     */
    public static void show(FragmentManager fm, int guideType) {
        if (ViewUtils.isFastDoubleClick()) {
            return;
        }
        HomeGuideFragment fragment = new HomeGuideFragment();
        fragment.mGuideType = guideType;
        Bundle args = new Bundle();
        args.putInt(ARG_GUIDE_TYPE, guideType);
        fragment.setArguments(args);
        fragment.show(fm, TAG);
    }

    /**
     * Must run after ButterKnife.bind, since it writes to ivGuide and tvTips. onViewCreated keeps
     * that order.
     */
    private void initView() {
        if (mGuideType == TYPE_GUIDE_CALORIE_RECORD) {
            ivGuide.setImageResource(com.veldatia.one.R.drawable.pop_calorie_img);
            tvTips.setText("添加每天吃的食物和运动，\n薄荷君会算出你每日产生的热量差，\n给你的饮食打分并进行分析。");
        } else if (mGuideType == TYPE_GUIDE_WEIGHT_RECORD) {
            ivGuide.setImageResource(com.veldatia.one.R.drawable.pop_weight_img);
            tvTips.setText("记录下每天的体重，\n实时展示你的目标进度和变化曲线，\n让你更直观的看到自己的改变！");
        } else if (mGuideType == TYPE_GUIDE_HABIT_RECORD) {
            ivGuide.setImageResource(com.veldatia.one.R.drawable.pop_habit_img);
            tvTips.setText("选择想要养成的健康习惯，\n每天坚持打卡，\n享受100%完成的成就感！");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
