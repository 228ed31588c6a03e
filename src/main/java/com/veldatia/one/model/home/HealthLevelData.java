package com.veldatia.one.model.home;

import com.belnofen.common_library.model.other.HomeHealthData;

public class HealthLevelData {
    public HomeHealthLevel healthLevel;
    public HomeHealthData healthData;

    /**
     * Pairs the level with its data; either may be null.
     */
    public HealthLevelData(HomeHealthLevel healthLevel, HomeHealthData healthData) {
        this.healthLevel = healthLevel;
        this.healthData = healthData;
    }
}
