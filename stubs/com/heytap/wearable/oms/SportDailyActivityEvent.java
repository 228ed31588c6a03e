// Stand-in for the wearable OMS SDK's SportDailyActivityEvent: the day's activity so far.
package com.heytap.wearable.oms;

public interface SportDailyActivityEvent {
    int getCalorie();

    int getDistance();

    int getExercise();

    int getFloor();

    int getStep();
}
