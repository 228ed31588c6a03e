/*
 * A clickable link span that forwards taps to an optional View.OnClickListener and reports each
 * click to Sensors Data auto-tracking.
 */
package com.veldatia.one.utils;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ShowMoreSpan extends MyURLSpan {

    private View.OnClickListener clickListener;

    public ShowMoreSpan(String url) {
        super(url);
    }

    public ShowMoreSpan(String url, View.OnClickListener listener) {
        super(url);
        this.clickListener = listener;
    }

    /**
     * super.onClick is not called, so only the listener runs; with the one-argument constructor
     * the listener is null and a click is only tracked.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View widget) {
        if (this.clickListener != null) {
            this.clickListener.onClick(widget);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(widget);
    }
}
