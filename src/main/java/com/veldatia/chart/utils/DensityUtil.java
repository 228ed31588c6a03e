package com.veldatia.chart.utils;

import android.content.Context;

/**
 * dp to pixels for the older charts.
 */
public class DensityUtil {

    public static float dip2px(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
