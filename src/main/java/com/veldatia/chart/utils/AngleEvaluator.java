/*
 * Linear interpolation for property animators: the result is start plus fraction times (end minus
 * start), with both ends given as boxed floats.
 */
package com.veldatia.chart.utils;

import android.animation.TypeEvaluator;

public class AngleEvaluator implements TypeEvaluator
{

    @Override public Object evaluate(float fraction, Object startValue, Object endValue)
    {
        float startFloat = (float) startValue;

        //按进度在起始角度和结束角度之间插值，返回当前角度值
        return startFloat + fraction * ((float) endValue - startFloat);
    }
}
