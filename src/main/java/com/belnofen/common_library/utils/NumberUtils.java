package com.belnofen.common_library.utils;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.util.Locale;

/**
 * Number parsing that never throws (bad input gives 0) and one-decimal rounding.
 */
public class NumberUtils {

    private NumberUtils() {
    }

    public static float safeParseFloat(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0f;
        }
        try {
            return Float.parseFloat(value.trim());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    public static int safeParseInt(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static double safeParseDouble(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0d;
        }
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0d;
        }
    }

    /**
     * Rounds half up to one decimal, e.g. "22.857" gives 22.9; bad input gives 0.
     */
    public static float safeParseFloatWithOneDot(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0f;
        }
        try {
            return new BigDecimal(value.trim()).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    /**
     * The float goes through its decimal string, so 60.25f gives 60.3.
     */
    public static float safeParseFloatWithOneDot(float value) {
        return safeParseFloatWithOneDot(String.valueOf(value));
    }

    /**
     * One decimal, half up, with a dot whatever the locale: 60.25f gives "60.3".
     */
    public static String formatFloatWithOneDot(float value) {
        return String.format(Locale.US, "%.1f", safeParseFloatWithOneDot(value));
    }

    public static String formatFloatWithOneDot(double value) {
        return formatFloatWithOneDot((float) value);
    }

    public static String formatFloatWithOneDot(String value) {
        return String.format(Locale.US, "%.1f", safeParseFloatWithOneDot(value));
    }

    /**
     * For float weights, which Kotlin does not widen to double.
     */
    public static String formatFloatWithOneDouble(float value) {
        return formatFloatWithOneDot(value);
    }

    public static String formatFloatWithOneDouble(double value) {
        return formatFloatWithOneDot((float) value);
    }

    private static final String[] CHINESE_DIGITS = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
    private static final String[] CHINESE_UNITS = {"", "十", "百", "千"};

    /**
     * A non-negative count in Chinese numerals: 3 gives 三, 12 gives 十二, 105 gives 一百零五,
     * 20000 gives 二万.
     */
    public static String number2Chinese(int number) {
        if (number >= 10000) {
            int low = number % 10000;
            String high = number2Chinese(number / 10000) + "万";
            return low == 0 ? high : high + (low < 1000 ? CHINESE_DIGITS[0] : "") + number2Chinese(low);
        }
        if (number == 0) {
            return CHINESE_DIGITS[0];
        }
        String digits = String.valueOf(number);
        StringBuilder builder = new StringBuilder();
        boolean pendingZero = false;
        for (int i = 0; i < digits.length(); i++) {
            int digit = digits.charAt(i) - '0';
            int unit = digits.length() - 1 - i;
            if (digit == 0) {
                pendingZero = true;
                continue;
            }
            if (pendingZero) {
                builder.append(CHINESE_DIGITS[0]);
                pendingZero = false;
            }
            // 10 to 19 read 十, 十一, ... without a leading 一.
            if (!(digit == 1 && unit == 1 && i == 0)) {
                builder.append(CHINESE_DIGITS[digit]);
            }
            builder.append(CHINESE_UNITS[unit]);
        }
        return builder.toString();
    }
}
