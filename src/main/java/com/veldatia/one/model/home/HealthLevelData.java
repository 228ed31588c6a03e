/*
 * Pairs a HomeHealthLevel with a HomeHealthData in two public fields; the constructor sets them,
 * and they stay writable afterward.
 */
package com.veldatia.one.model.home;

import com.veldatia.one.model.HomeHealthData;

public class HealthLevelData {
    public HomeHealthLevel healthLevel;
    public HomeHealthData healthData;

    public HealthLevelData(HomeHealthLevel healthLevel, HomeHealthData healthData) {
        this.healthLevel = healthLevel;
        this.healthData = healthData;
    }
}
