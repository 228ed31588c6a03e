// Stand-in for the wearable OMS SDK's SportClient: its listener types (the watch's own sensors are reached through android.app.wear.sensor).
package com.heytap.wearable.oms;

public abstract class SportClient {

    public interface OnHeartRateChangedListener2 {
        void onHeartRateEventChanged(SportHearRateEvent event);
    }

    public interface OnDailyActivityChangedListener {
        void onDailyActivityChanged(SportDailyActivityEvent event);
    }
}
