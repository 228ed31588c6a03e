/*
 * Supplies an Android animator with points on a cubic Bezier curve from the animation's start
 * point to its end point, shaped by two control points fixed at construction and handed with t to
 * BezierUtil.
 */
package com.veldatia.one.app.live.widget.likeview.evaluator;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

import com.veldatia.one.app.live.widget.likeview.BezierUtil;

public class ThreeCurveEvaluator implements TypeEvaluator<PointF> {

    //自定义的贝塞尔曲线，这里的是控制点
    private final PointF mControlP1, mControlP2;

    public ThreeCurveEvaluator(PointF controlP1, PointF controlP2) {
        mControlP1 = controlP1;
        mControlP2 = controlP2;
    }

    @Override
    public PointF evaluate(float t, PointF startValue, PointF endValue) {

        //利用BezierUtil的CalculateBezierPointForCubic方法得到三阶曲线上的点
        return BezierUtil.CalculateBezierPointForCubic(t, startValue, mControlP1, mControlP2, endValue);
    }
}
