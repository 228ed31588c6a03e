package com.veldatia.one.event;

/**
 * Posted after a new weight was recorded; latestWeight is 0 when the sender did not set it.
 */
public class LatestWeightEvent {
    private float latestWeight;

    public float getLatestWeight() {
        return latestWeight;
    }

    public LatestWeightEvent setLatestWeight(float latestWeight) {
        this.latestWeight = latestWeight;
        return this;
    }
}
