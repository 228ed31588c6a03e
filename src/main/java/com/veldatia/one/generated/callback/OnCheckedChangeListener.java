/*
 * Adapts CompoundButton check changes to one Listener method, passing on the button, its new state
 * and the source id fixed at construction, then reports the change to Sensors analytics.
 */
package com.veldatia.one.generated.callback;

import android.widget.CompoundButton;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public final class OnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
        final Listener mListener;
        final int mSourceId;
        public OnCheckedChangeListener(Listener listener, int sourceId) {
                this.mListener = listener;
                this.mSourceId = sourceId;
        }
        @SensorsDataInstrumented
        @Override
    public void onCheckedChanged(CompoundButton callbackArg_0, boolean callbackArg_1) {
                    mListener._internalCallbackOnCheckedChanged(this.mSourceId, callbackArg_0, callbackArg_1);
            // Tracking runs after the listener returns, so it is skipped if the listener throws.
            SensorsDataAutoTrackHelper.trackViewOnClick(callbackArg_0);

        }

    public interface Listener {
         void _internalCallbackOnCheckedChanged(int sourceId ,CompoundButton callbackArg_0, boolean callbackArg_1);
    }
}
