/*
 * Shows a full-screen guide dialog with five navigation areas and a skip link. Tapping an area
 * calls the matching TabClickListener method, if a listener is set. Any of the six taps stores the
 * guide flag as true in OnePreference and then dismisses. The listener lives only in a field, not
 * in the arguments, so a dialog the system rebuilds has none; that is why every call checks for
 * null. The back key is consumed, so a tap is the only way out.
 */
package com.veldatia.one.ui.fragment;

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
import com.belnofen.common_library.common.OnePreference;
import com.belnofen.common_library.base.BaseDialogFragment;
import com.belnofen.common_library.utils.ViewUtils;

public class DietFoodGuideStepV2Fragment extends BaseDialogFragment {

    /**
     * Public so callers can use the same tag when showing or finding this dialog.
     */
    public static final String TAG = "DietFoodGuideStepOneFragment";

    /**
     * Set through newInstance or setOnTabClickListener and cleared in onDestroyView.
     */
    private TabClickListener listener;

    /**
     * One handler serves all six ids. The branches differ only in which listener method they call;
     * skip calls none.
     */
    @OnClick({R.id.ll_nav_breakfast, R.id.tv_skip, R.id.ll_nav_lunch, R.id.ll_nav_dinner, R.id.ll_nav_snacks, R.id.ll_nav_sport})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_nav_breakfast:
                if (null != listener) {
                    listener.onNavBreakfastClick();
                }
                // The flag is stored after the listener runs and before dismiss, so the listener
                // sees the guide still unmarked.
                OnePreference.setDietFoodGuide(true);
                dismiss();
                break;
            // Skip marks the guide as seen just like a navigation tap, but without notifying the
            // listener.
            case R.id.tv_skip:
                OnePreference.setDietFoodGuide(true);

                dismiss();
                break;
            case R.id.ll_nav_lunch:
                if (null != listener) {
                    listener.onNavLunchClick();
                }
                OnePreference.setDietFoodGuide(true);
                dismiss();
                break;
            case R.id.ll_nav_dinner:
                if (null != listener) {
                    listener.onNavDinnerClick();
                }
                OnePreference.setDietFoodGuide(true);

                dismiss();
                break;
            case R.id.ll_nav_snacks:
                if (null != listener) {
                    listener.onNavSnacksClick();
                }
                OnePreference.setDietFoodGuide(true);

                dismiss();
                break;
            case R.id.ll_nav_sport:
                if (null != listener) {
                    listener.onNavSportClick();
                }
                OnePreference.setDietFoodGuide(true);

                dismiss();
                break;
        }
    }

    /**
     * The listener is not saved in a Bundle, so it does not survive the system rebuilding the
     * fragment.
     */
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
        View view = inflater.inflate(R.layout.fragment_diet_food_guide_step_v2, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getDialog() can be null when the fragment is not shown as a dialog; then back is not
        // intercepted.
        if (null != getDialog()) {
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // true consumes the back key, so back never closes the guide.
                    return (keyCode == KeyEvent.KEYCODE_BACK);
                }
            });
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The window may be null; when present it is stretched to the screen width and full height
        // over a transparent background.
        Window window = getDialog().getWindow();
        if (null != window) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewUtils.getScreenWidth(getActivity());
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropped with the view so the dialog stops holding the caller; from then on onClick skips
        // every listener call.
        this.listener = null;
    }

    /**
     * Has one callback per navigation area; skip has none.
     */
    public interface TabClickListener {
        void onNavBreakfastClick();

        void onNavLunchClick();

        void onNavDinnerClick();

        void onNavSnacksClick();

        void onNavSportClick();
    }
}
