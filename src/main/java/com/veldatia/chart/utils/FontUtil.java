package com.veldatia.chart.utils;

import android.graphics.Paint;

/**
 * Text measures of a paint for the older charts.
 */
public class FontUtil {

    public static float getFontHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return fm.descent - fm.ascent;
    }

    /**
     * From the top of the text to its baseline.
     */
    public static float getFontLeading(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return -fm.ascent;
    }

    public static float getFontlength(Paint paint, String text) {
        return text == null ? 0 : paint.measureText(text);
    }
}
