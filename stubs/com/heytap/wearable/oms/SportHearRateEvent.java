// Stand-in for the wearable OMS SDK's SportHearRateEvent: a heart-rate reading.
package com.heytap.wearable.oms;

public interface SportHearRateEvent {
    float getValue();

    float getAccuracy();

    int getState();

    int getInterval();
}
