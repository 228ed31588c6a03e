package com.veldatia.one.app.live.widget.likeview;

import android.graphics.PointF;

/**
 * Points on Bezier curves.
 */
public class BezierUtil {

    /**
     * The point at t (0 to 1) on the cubic Bezier from p0 to p3 with control points p1 and p2.
     */
    public static PointF CalculateBezierPointForCubic(float t, PointF p0, PointF p1, PointF p2, PointF p3) {
        float u = 1 - t;
        float a = u * u * u;
        float b = 3 * u * u * t;
        float c = 3 * u * t * t;
        float d = t * t * t;
        PointF point = new PointF();
        point.x = a * p0.x + b * p1.x + c * p2.x + d * p3.x;
        point.y = a * p0.y + b * p1.y + c * p2.y + d * p3.y;
        return point;
    }
}
