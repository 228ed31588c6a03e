// Stand-in for the Cling band SDK's MinuteData: one minute of the band's record (time in seconds, steps, heart rate, sleep state).
package com.tortavia.clingsdk.model;

public class MinuteData {

    private final long time;
    private final int steps;
    private final int heartRate;
    private final int sleepState;

    public MinuteData(long time, int steps, int heartRate, int sleepState) {
        this.time = time;
        this.steps = steps;
        this.heartRate = heartRate;
        this.sleepState = sleepState;
    }

    public long getTime() {
        return time;
    }

    public int getSteps() {
        return steps;
    }

    public int getHeartRate() {
        return heartRate;
    }

    public int getSleepState() {
        return sleepState;
    }
}
