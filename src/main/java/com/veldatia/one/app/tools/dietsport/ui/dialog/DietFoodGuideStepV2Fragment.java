/*
 * Full-screen guide dialog with shortcuts to breakfast, lunch, dinner, snacks and sport, plus a
 * record-meal button. Any button first stores that the guide has been shown. It then tells
 * TabClickListener which tab was chosen, or logs a statistics command for record-meal, and
 * dismisses. The back key is consumed, so only these buttons close it. The listener is kept only
 * in a field, not in the arguments, so a fragment recreated by the framework has none and its
 * clicks only dismiss.
 */
package com.veldatia.one.app.tools.dietsport.ui.dialog;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldatia.one.R;
import com.veldatia.one.app.tools.dietsport.statistics.DietSportCommand;
import com.veldatia.one.app.tools.dietsport.statistics.DietSportStatisticsInvoker;
import com.belnofen.common_library.base.BaseDialogFragment;
import com.belnofen.common_library.common.UserRepository;
import com.belnofen.common_library.utils.ViewUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class DietFoodGuideStepV2Fragment extends BaseDialogFragment {

    public static final String TAG = "DietFoodGuideStepOneFragment";
    private TabClickListener listener;

    @OnClick({
            R.id.tv_nav_breakfast,
            R.id.tv_nav_lunch,
            R.id.tv_nav_dinner,
            R.id.tv_nav_snacks,
            R.id.tv_nav_sport,
            R.id.tv_record_meal})
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Runs before the switch, so every click, including record-meal, marks the guide as done.
        saveGuideRecord();
        switch (view.getId()) {
            case R.id.tv_nav_breakfast:
                if (listener != null) {
                    listener.onNavBreakfastClick();
                }
                dismiss();
                break;
            case R.id.tv_nav_lunch:
                if (listener != null) {
                    listener.onNavLunchClick();
                }
                dismiss();
                break;
            case R.id.tv_nav_dinner:
                if (listener != null) {
                    listener.onNavDinnerClick();
                }
                dismiss();
                break;
            case R.id.tv_nav_snacks:
                if (listener != null) {
                    listener.onNavSnacksClick();
                }
                dismiss();
                break;
            case R.id.tv_nav_sport:
                if (listener != null) {
                    listener.onNavSportClick();
                }
                dismiss();
                break;

            case R.id.tv_record_meal:
                // Record-meal has no listener callback; it only sends ClickGuideRecordMeal to the
                // statistics invoker.
                DietSportStatisticsInvoker.INSTANCE.call(DietSportCommand.ClickGuideRecordMeal);
                dismiss();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 记录已弹过提示框
     */
    private void saveGuideRecord() {
        UserRepository.setDietFoodGuide(true);
    }

    public static DietFoodGuideStepV2Fragment newInstance(TabClickListener listener) {
        DietFoodGuideStepV2Fragment fragment = new DietFoodGuideStepV2Fragment();
        fragment.setOnTabClickListener(listener);
        return fragment;
    }

    public void setOnTabClickListener(TabClickListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_diet_food_guide_step_v2, container, false);
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getDialog() is null when the fragment is shown as an embedded view instead of a dialog;
        // the key handling is then skipped.
        if (getDialog() == null) {
            return;
        }
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // Returning true for BACK consumes both its down and up events, so the dialog is
                // not cancelled; any other key returns false and is handled as usual.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }

        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Sizes the window to the full screen width and height and gives it a fully transparent
        // background, so only the layout's own content is drawn.
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewUtils.getScreenWidth(getActivity());
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the listener reference when the view goes away; clicks after this point reach no
        // callback.
        listener = null;
    }

    /**
     * One callback per navigation tab; the record-meal button has none.
     */
    public interface TabClickListener {
        void onNavBreakfastClick();

        void onNavLunchClick();

        void onNavDinnerClick();

        void onNavSnacksClick();

        void onNavSportClick();
    }

}
