/*
 * Renders a text string into a fixed 200x150 gray-text bitmap drawable. It also tints drawables
 * with either a fixed color or a color blended between two colors through ColorUtils.
 */
package com.veldatia.core.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.graphics.drawable.DrawableCompat;

/**
 * 常用一些图形变换功能
 */
public class DrawableUtil {
    /**
     * Text is drawn at 35 px from x 0 and is clipped to the 200x150 bitmap; long text does not
     * wrap.
     */
    public static Drawable textToDrawable(Context mContext, String text) {
        int textSize = 35;
        Bitmap bitmap = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        //新建一个画笔
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        //设置左对齐
        paint.setTextAlign(Paint.Align.LEFT);
        //设置灰色文字
        paint.setColor(Color.GRAY);
        //计算文字基线
        Paint.FontMetrics fm = paint.getFontMetrics();
        // fm.top and fm.ascent are negative offsets from the baseline; with top -37 and ascent
        // -32, the baseline lands at -37 + 63 + 32 = 58 px.
        float baseLineY = fm.top + 63 - fm.ascent;
        canvas.drawText(text, 0, baseLineY, paint);
        canvas.save();
        //获取Drawable对象
        Drawable drawable = new BitmapDrawable(mContext.getResources(), bitmap);
        //设置drawable的边界
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        return drawable;
    }


    public static Drawable colorChangeDrawable(Drawable mornedDrawable, int startColor,
                                               int endColor, float ratio) {
        int color = ColorUtils.getColor(startColor, endColor, ratio);

        return colorChangeDrawable(mornedDrawable, color);
    }

    /**
     * 通过给定的Drawable图片获取到着色后的Drawable
     *
     * @param mornedDrawable 没有着色的Drawable
     * @param tintColor      着色后的Drawable颜色
     */
    public static Drawable colorChangeDrawable(Drawable mornedDrawable, int tintColor) {
        // Follows the same rule as ColorUtils.getDrawable: a GradientDrawable is recolored in
        // place, others are wrapped and tinted, so callers must use the returned object.
        if (mornedDrawable instanceof GradientDrawable) {
            ((GradientDrawable) mornedDrawable).setColor(tintColor);
            return mornedDrawable;
        }
        Drawable drawable = DrawableCompat.wrap(mornedDrawable);
        DrawableCompat.setTintList(drawable, ColorStateList.valueOf(tintColor));
        return drawable;
    }


}
