/*
 * Shows a guide image in a full-screen, focusable PopupWindow. Tapping the response area closes it
 * and notifies the listener. init must run before show, because show does nothing without a
 * context and does nothing while the guide is already visible.
 */
package com.veldatia.one.app.tools.baby.ui.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.veldatia.one.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class BabyNutritionGuide implements View.OnClickListener{
    private Context mContext;
    private int mResId;

    private PopupWindow       popWindow;
    /**
     * Public, and also settable through setOnGuideClickListener; it may be null.
     */
    public  OnGuideClickListener onGuideClickListener;

    public void init(Context context, int resId){
        this.mContext = context;
        this.mResId = resId;

        initView();
    }

    private void initView() {
        if (null == mContext){
            return;
        }

        View contentView = LayoutInflater.from(mContext).inflate(R.layout.view_guide_baby_nutrition, null);
        ImageView iv_bg = contentView.findViewById(com.veldatia.tools_library.R.id.iv_bg);
        contentView.findViewById(R.id.view_click_response_area).setOnClickListener(this);

        // MATCH_PARENT in both directions, so the guide covers the whole window.
        popWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.setFocusable(true);


        // A resId of 0 keeps the layout's own image; the popup is still created and can be shown.
        if (0 == mResId){
            return;
        }

        iv_bg.setImageResource(mResId);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only the response area dismisses the guide; clicks are tracked either way.
        if (v.getId() == R.id.view_click_response_area) {
            dismiss();

            if (null != onGuideClickListener) {
                onGuideClickListener.onGuideClick();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void show() {
        if (null == mContext || isShowing()) {
            return;
        }
        try {
            // Shown centred, anchored to a fresh View; any exception from showAtLocation is
            // swallowed, so the guide simply doesn't appear.
            popWindow.showAtLocation(new View(mContext), Gravity.CENTER, 0, 0);
        } catch (Exception e) {

        }
    }

    /**
     * False before init has built the popup.
     */
    public boolean isShowing() {
        return null != popWindow && popWindow.isShowing();
    }

    public void dismiss() {
        if (isShowing()) {
            popWindow.dismiss();
        }
    }

    public void setOnGuideClickListener(OnGuideClickListener onGuideClickListener) {
        this.onGuideClickListener = onGuideClickListener;
    }

    public interface OnGuideClickListener {
        void onGuideClick();
    }
}
