/*
 * Relays a view click to a StatisticalDelegate, which reports the tracking event, then forwards
 * the click to the Sensors Data auto-track helper. The delegate must be set first, as
 * StatisticalDelegate.setOnClickListener_V does.
 */
package com.veldatia.one.app.common.statistical;

import android.text.TextUtils;
import android.view.View;

import com.veldatia.one.app.common.statistical.base.StatisticalDelegate;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class BHClickListener {

    private String              eventType;
    private StatisticalDelegate mStatisticalDelegate;

    public void setStatisticalDelegate(StatisticalDelegate delegate) {
        this.mStatisticalDelegate = delegate;
    }

    public BHClickListener() {
    }

    /**
     * 设置埋点事件类型
     *
     * @param eventType
     */
    public BHClickListener(String eventType) {
        this.eventType = eventType;
    }

    /**
     * 触发埋点事件
     *
     * @param v
     */
    @SensorsDataInstrumented
    public void onClick(View v) {
        // With no event type of its own, the delegate's stored event type is used; otherwise this
        // listener's type takes its place.
        if (TextUtils.isEmpty(eventType)) {
            mStatisticalDelegate.statistical();
        } else {
            mStatisticalDelegate.statistical(eventType);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
