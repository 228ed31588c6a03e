/*
 * Blends two ARGB colors by a ratio and applies a color to a background drawable, setting it
 * directly on a GradientDrawable or tinting a wrapped drawable otherwise.
 */
package com.veldatia.core.util;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.graphics.drawable.DrawableCompat;

/**
 * 颜色工具类
 */
public class ColorUtils {


    /**
     * 颜色渐变 fade Color
     *
     * @param starColor 起始 颜色
     * @param endColor  结束 颜色
     * @param ratio     渐变比例 0f~1f
     * @return 得到一个渐变颜色
     */
    public static int getColor(int starColor, int endColor, float ratio) {
        // Ratio 0 returns the start color and a ratio >= 1 returns the end color; negative ratios
        // fall through to the interpolation below.
        if (ratio == 0) {
            return starColor;
        } else if (ratio >= 1) {
            return endColor;
        }
        int a1 = Color.alpha(starColor);
        int r1 = Color.red(starColor);
        int b1 = Color.blue(starColor);
        int g1 = Color.green(starColor);
        int a2 = Color.alpha(endColor);
        int r2 = Color.red(endColor);
        int b2 = Color.blue(endColor);
        int g2 = Color.green(endColor);
        // 进行插值计算
        int a = (int) (a1 + ((a2 - a1) * ratio + 0.5));
        int r = (int) (r1 + ((r2 - r1) * ratio + 0.5));
        int g = (int) (g1 + ((g2 - g1) * ratio + 0.5));
        int b = (int) (b1 + ((b2 - b1) * ratio + 0.5));

        return Color.argb(a, r, g, b);
    }

    public static Drawable getDrawable(Drawable bg, int startColor,
                                       int endColor, float ratio) {
        return getDrawable(bg, getColor(startColor, endColor, ratio));
    }

    /**
     * @param bg    背景 Drawable
     * @param color 颜色
     * @return 得到的是Wrapped 之后带背景 Drawable
     */
    public static Drawable getDrawable(Drawable bg, int color) {
        // A GradientDrawable is changed in place and returned as is; any other drawable is wrapped
        // and given a single-color tint list, so callers must use the returned object.
        if (bg instanceof GradientDrawable) {
            ((GradientDrawable) bg).setColor(color);
            return bg;
        }
        bg = DrawableCompat.wrap(bg);
        DrawableCompat.setTintList(bg, ColorStateList.valueOf(color));
        return bg;
    }
}
