/*
 * A calorie split for one day, stored as floats. record_on names the day. The full constructor
 * fills all six fields at once, while the empty constructor leaves the floats at 0 and record_on
 * null.
 */
package com.belnofen.common_library.model.other;

/**
 * 当天热量分布（本地缓存）
 */
public class LocalCalorieDistribution {
    public String record_on;
    public float  breakfastCalory;
    public float  lunchCalory;
    public float  dinnerCalory;
    public float  snackCalory;
    public float  sportCalory;

    public LocalCalorieDistribution() {
    }

    /**
     * Takes its arguments in field order: the day, then breakfast, lunch, dinner, snack and sport.
     */
    public LocalCalorieDistribution(String record_on, float breakfastCalory, float lunchCalory,
                                    float dinnerCalory, float snackCalory, float sportCalory) {
        this.record_on = record_on;
        this.breakfastCalory = breakfastCalory;
        this.lunchCalory = lunchCalory;
        this.dinnerCalory = dinnerCalory;
        this.snackCalory = snackCalory;
        this.sportCalory = sportCalory;
    }
}
