/*
 * Converts between dp and pixels using the display density of a context, or of the application
 * when none is given.
 */
package com.veldatia.core.widgets;

import android.content.Context;

import com.veldatia.core.app.AppBuild;

/**
 * dp/px conversion with the display density, rounded to the nearest pixel.
 */
public class BaseViewUtil {

    public static int dip2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds non-negative values: 10dp at density 2.75 is 27.5,
        // plus 0.5 gives 28 pixels.
        return (int) (dp * density + 0.5f);
    }

    public static int dip2px(float dp) {
        return dip2px(AppBuild.getApplication(), dp);
    }

    public static int dip2px(Context context, int dp) {
        return dip2px(context, (float) dp);
    }

    public static int dip2px(int dp) {
        return dip2px((float) dp);
    }

    public static int px2dip(float px) {
        float density = AppBuild.getApplication().getResources().getDisplayMetrics().density;
        // Same rounding the other way: 28px at density 2.75 is 10.18, plus 0.5 gives 10dp.
        return (int) (px / density + 0.5f);
    }

    public static float getDensity() {
        return AppBuild.getApplication().getResources().getDisplayMetrics().density;
    }

    public static String getString(int resId) {
        return AppBuild.getApplication().getString(resId);
    }
}
