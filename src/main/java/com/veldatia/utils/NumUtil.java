package com.veldatia.utils;

/**
 * Numbers as the older record lists print them.
 */
public class NumUtil {

    /**
     * Whole numbers without a decimal part ("2"), others with one decimal ("2.5").
     */
    public static String floatToString(float value) {
        if (value == Math.round(value)) {
            return String.valueOf(Math.round(value));
        }
        return String.format(java.util.Locale.US, "%.1f", value);
    }

    /**
     * Rounded to the nearest whole number.
     */
    public static String toIntString(float value) {
        return String.valueOf(Math.round(value));
    }
}
