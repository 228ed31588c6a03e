/*
 * Shows a full-width popup, 48dp tall, built from the no-connection layout, which slides in with a
 * top animation style and is created non-focusable. Taps on its content go to a listener set later
 * through setOnClickListener, and each tap is also reported to the Sensors Data click tracker.
 */
package com.veldatia.one.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.veldatia.one.R;
import com.belnofen.common_library.utils.ViewUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class NetworkErrorView extends PopupWindow {

    private View.OnClickListener onClickListener;

    @SuppressLint("InflateParams")
    public NetworkErrorView(Context context) {
        super(LayoutInflater.from(context)
                        .inflate(R.layout.view_no_connection, null), WindowManager.LayoutParams.MATCH_PARENT,
                ViewUtils.dip2px(context, 48), false);
        setAnimationStyle(R.style.DialogTopInOut);
        setOutsideTouchable(false);
        getContentView().setVisibility(View.VISIBLE);
        // The listener is read at tap time, so it can be set or replaced after the popup is built.
        getContentView().setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // With no listener set, a tap is only tracked and has no other effect.
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
