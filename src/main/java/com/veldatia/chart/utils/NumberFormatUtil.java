/*
 * Static helpers that format a double as text: one as a locale percentage with at least two
 * fraction digits, the other with the fixed pattern "0.00".
 */
package com.veldatia.chart.utils;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * 数字大小格式化工具
 */

public class NumberFormatUtil
{

    public static String formattedDecimalToPercentage(double decimal)
    {
        NumberFormat numberFormat = NumberFormat.getPercentInstance();
        // The percent instance multiplies by 100, so 0.1234 becomes 12.34% in a typical locale.
        numberFormat.setMinimumFractionDigits(2);
        return numberFormat.format(decimal);
    }

    public static String formattedDecimal(double decimal)
    {

        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        return decimalFormat.format(decimal);
    }

}
