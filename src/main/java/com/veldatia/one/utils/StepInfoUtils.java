/*
 * Estimates distance, fuel, calories and fat from step counts using a fixed 0.7 m stride, scales
 * energy by the latest stored weight, and converts active milliseconds to whole hours or minutes.
 */
package com.veldatia.one.utils;

import com.belnofen.common_library.common.UserRepository;

import java.math.BigDecimal;

public class StepInfoUtils {
    public static float getDistance(int steps) {
        // 1234 steps give 0.8638 km, kept as 0.9.
        return reserveDecimal(((((float) steps) * 0.7f) / 1000.0f) * 1.0f, 1);
    }

    public static int getHeat(int steps) {
        // Adding 0.5 before truncating rounds to nearest: weight 60 and 10000 steps give 225.12,
        // so 225.
        return (int) ((UserRepository.getLatestWeight() * 2.68f * ((float) steps) * 0.7f / 1000.0f / 5.0f) + 0.5f);
    }

    public static float getGasoline(int steps) {
        return reserveDecimal((((((float) steps) * 0.7f) / 1000.0f) * 1.0f) / 12.4f, 2);
    }

    public static float getClingGasoline(float distance) {
        return reserveDecimal((1.0f * distance) / 12.4f, 2);
    }

    public static int getFat(int steps) {
        return (int) ((UserRepository.getLatestWeight() * 2.68f * ((float) steps) * 0.7f / 1000.0f / 5.0f / 7.0f) + 0.5f);
    }

    /**
     * calorie / 7 divides as floats and rounds to the nearest int, so 20 gives 3.
     */
    public static int getClingFat(int calorie) {
        return (int) ((((float) calorie / 7) * 1.0f) + 0.5f);
    }

    public static float reserveDecimal(float value, int scale) {
        // Rounding mode 4 is BigDecimal's half-up mode.
        return new BigDecimal(value).setScale(scale, 4).floatValue();
    }

    public static int getActiveInHours(long millis) {
        float milliseconds = ((float) millis) * 1.0f;
        // 5,400,000 ms is 1.5 h, truncated to 1.
        return (int) ((((milliseconds / 1000.0f) / 60.0f) / 60.0f) * 1.0f);
    }

    public static int getActiveInMinute(long millis) {
        return (int) ((((((float) millis) * 1.0f) / 1000.0f) / 60.0f) * 1.0f);
    }
}
