/*
 * Shows the diet food guide as a full-screen, transparent dialog that the back key cannot close.
 * Tapping any of the five meal or sport tabs first marks the guide as shown through
 * UserRepository. It then forwards the tab to the TabClickListener and dismisses the dialog. The
 * skip text only marks the guide and dismisses. The listener is kept in a field, may be null, and
 * is dropped in onDestroyView.
 */
package com.veldatia.one.app.home.ui.fragment.diet;

import android.content.DialogInterface;
import android.graphics.Color;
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
import com.veldatia.one.datalayer.database.UserRepository;
import com.belnofen.common_library.base.BaseDialogFragment;
import com.belnofen.common_library.utils.ViewUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class DietFoodGuideStepV2Fragment extends BaseDialogFragment {

    public static final String TAG = "DietFoodGuideStepOneFragment";
    /**
     * Set by newInstance or setOnTabClickListener and cleared in onDestroyView, so every use is
     * null-checked.
     */
    private TabClickListener listener;

    @OnClick({R.id.ll_nav_breakfast,
              R.id.ll_nav_lunch,
              R.id.ll_nav_dinner,
              R.id.ll_nav_snacks,
              R.id.ll_nav_sport,
              R.id.tv_skip})
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Runs before the switch, so the guide is recorded as shown for every bound view,
        // including skip, whether or not a listener is attached.
        saveGuideRecord();
        switch (view.getId()) {
            case R.id.ll_nav_breakfast:
                // A null listener only skips the callback; the case still dismisses below, so the
                // guide closes after any tap.
                if (listener != null) {
                    listener.onNavBreakfastClick();
                }
                dismiss();
                break;
            case R.id.ll_nav_lunch:
                if (listener != null) {
                    listener.onNavLunchClick();
                }
                dismiss();
                break;
            case R.id.ll_nav_dinner:
                if (listener != null) {
                    listener.onNavDinnerClick();
                }
                dismiss();
                break;
            case R.id.ll_nav_snacks:
                if (listener != null) {
                    listener.onNavSnacksClick();
                }
                dismiss();
                break;
            case R.id.ll_nav_sport:
                if (listener != null) {
                    listener.onNavSportClick();
                }
                dismiss();
                break;
            case R.id.tv_skip:
                dismiss();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void saveGuideRecord() {
        // 记录已显示过该引导页
        UserRepository.setDietFoodGuide(true);
    }

    /**
     * The listener is attached after construction rather than stored in the arguments Bundle, so
     * an instance the framework re-creates through the no-argument constructor starts with no
     * listener.
     */
    public static DietFoodGuideStepV2Fragment newInstance(TabClickListener listener) {
        DietFoodGuideStepV2Fragment dietFoodGuideStepV2Fragment = new DietFoodGuideStepV2Fragment();
        dietFoodGuideStepV2Fragment.setOnTabClickListener(listener);
        return dietFoodGuideStepV2Fragment;
    }

    public void setOnTabClickListener(TabClickListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_diet_food_guide_step_v2, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getDialog() == null) {
            return;
        }

        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true for both the down and up events of BACK consumes them, so back
                // cannot cancel the dialog; other keys return false and keep their default
                // handling.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 填满整个屏幕
        Window win = getDialog().getWindow();
        if (win == null) {
            return;
        }
        ViewGroup.LayoutParams params = win.getAttributes();
        // The width is the screen width and the height fills the parent; with the transparent
        // background below, the guide layout covers the screen instead of sitting in the default
        // dialog frame.
        params.width = ViewUtils.getScreenWidth(getActivity());
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        win.setAttributes((WindowManager.LayoutParams) params);
        win.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so the dialog keeps no reference to the host's callback once its view is gone.
        listener = null;
    }

    public interface TabClickListener {

        void onNavBreakfastClick();

        void onNavLunchClick();

        void onNavDinnerClick();

        void onNavSnacksClick();

        void onNavSportClick();
    }
}
