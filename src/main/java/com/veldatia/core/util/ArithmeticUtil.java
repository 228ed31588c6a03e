/*
 * Divides and rounds numbers in decimal. Each BigDecimal is built from the value's shortest
 * decimal text, so binary representation error cannot tip the rounding. The float and int div
 * overloads turn their arguments into that text and then call div(double, double, int).
 */
package com.veldatia.core.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Decimal arithmetic with rounding half up, done with BigDecimal so that 2.675 rounds to 2.68.
 */
public class ArithmeticUtil {

    /**
     * v1 / v2 rounded to scale decimals; dividing by 0 gives 0.
     */
    public static double div(double v1, double v2, int scale) {
        if (v2 == 0) {
            // Returns 0 instead of the ArithmeticException that BigDecimal division by zero would
            // throw. A -0.0 divisor also compares equal to 0.
            return 0;
        }
        // A negative scale is clamped to 0, so div(7, 2, -1) gives 4.0 (3.5 rounded half up).
        return new BigDecimal(Double.toString(v1))
                .divide(new BigDecimal(Double.toString(v2)), Math.max(scale, 0), RoundingMode.HALF_UP)
                .doubleValue();
    }

    public static double div(float v1, double v2, int scale) {
        // Float.toString keeps 0.1f as "0.1", where widening the float directly would give
        // 0.10000000149011612.
        return div(Double.parseDouble(Float.toString(v1)), v2, scale);
    }

    public static double div(int v1, float v2, int scale) {
        return div((double) v1, Double.parseDouble(Float.toString(v2)), scale);
    }

    public static double div(float v1, float v2, int scale) {
        return div(Double.parseDouble(Float.toString(v1)), Double.parseDouble(Float.toString(v2)), scale);
    }

    public static float round(float value, int scale) {
        return new BigDecimal(Float.toString(value)).setScale(Math.max(scale, 0), RoundingMode.HALF_UP).floatValue();
    }

    public static double roundOff(double value, int scale) {
        return new BigDecimal(Double.toString(value)).setScale(Math.max(scale, 0), RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * 0 for null, blank or unreadable text.
     */
    public static float safeParseFloat(String text) {
        if (text == null || text.trim().isEmpty()) {
            return 0f;
        }
        try {
            // Surrounding whitespace is trimmed, so " 3.5 " parses to 3.5.
            return Float.parseFloat(text.trim());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }
}
