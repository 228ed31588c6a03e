/*
 * Draws a trend line. It first finds the min and max of all values, then maps each point to x by
 * its index and to y by its place in that range, with padding on all sides. Segments are drawn one
 * at a time, dashed when either end is a placeholder or the whole graph is marked empty. A dot
 * marks the last point only when that point is real and the graph is not empty. setPoints copies
 * the given list into the view's own list and redraws.
 */
package com.veldatia.one.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A small trend line of a card: the points are spread evenly across the width and scaled between
 * their lowest and highest value. Placeholder points (isPlaceholder, e.g. padding before the first
 * record) are joined by a dashed grey line; marked empty, the line is drawn all grey.
 */
public class LineGraph extends View {

    public static class Point {
        public float value;
        public boolean isPlaceholder;

        public Point(float value, boolean isPlaceholder) {
            this.value = value;
            this.isPlaceholder = isPlaceholder;
        }
    }

    /**
     * The view's own copy; getPoints returns this live list, so changes made through it show only
     * at the next redraw.
     */
    private final List<Point> points = new ArrayList<>();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint placeholderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean emptyData;

    public LineGraph(Context context) {
        this(context, null);
    }

    public LineGraph(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2 * density);
        linePaint.setColor(Color.parseColor("#00C4B3"));
        placeholderPaint.setStyle(Paint.Style.STROKE);
        placeholderPaint.setStrokeWidth(2 * density);
        placeholderPaint.setColor(Color.parseColor("#D8DAE3"));
        placeholderPaint.setPathEffect(new DashPathEffect(new float[]{4 * density, 4 * density}, 0));
        dotPaint.setColor(Color.parseColor("#00C4B3"));
    }

    public void setPoints(List<Point> points) {
        this.points.clear();
        if (points != null) {
            this.points.addAll(points);
        }
        invalidate();
    }

    public List<Point> getPoints() {
        return points;
    }

    /**
     * This setter stores the flag and redraws; true makes every segment dashed and hides the end
     * dot.
     */
    public void isEmptyData(boolean empty) {
        this.emptyData = empty;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = points.size();
        if (count == 0) {
            return;
        }
        // min starts at the largest float and max at its negative, so the first value replaces
        // both.
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        for (Point p : points) {
            min = Math.min(min, p.value);
            max = Math.max(max, p.value);
        }
        // dotPaint's stroke width is never set here and a Paint's default is 0, so pad is 4 dp,
        // e.g. 12 px at density 3.
        float pad = dotPaint.getStrokeWidth() + 4 * getResources().getDisplayMetrics().density;
        float width = getWidth() - 2 * pad;
        float height = getHeight() - 2 * pad;
        float range = max - min;
        float[] xs = new float[count];
        float[] ys = new float[count];
        for (int i = 0; i < count; i++) {
            // Even spacing: 5 points over a 300 px width give x = pad + 0, 75, 150, 225, 300; a
            // single point is centered.
            xs[i] = pad + (count == 1 ? width / 2f : width * i / (count - 1));
            // A flat series (range 0) sits at mid height instead of dividing by zero; otherwise
            // the min maps to ratio 0 and the max to 1.
            float ratio = range == 0 ? 0.5f : (points.get(i).value - min) / range;
            // Canvas y grows downward, so 1 - ratio puts the max at the top: with height 100,
            // ratio 0.25 gives y = pad + 75.
            ys[i] = pad + height * (1 - ratio);
        }
        for (int i = 1; i < count; i++) {
            // A segment is dashed if either end is a placeholder, so the line turns solid only
            // between two real points.
            boolean placeholder = emptyData || points.get(i - 1).isPlaceholder || points.get(i).isPlaceholder;
            canvas.drawLine(xs[i - 1], ys[i - 1], xs[i], ys[i], placeholder ? placeholderPaint : linePaint);
        }
        if (!emptyData && !points.get(count - 1).isPlaceholder) {
            canvas.drawCircle(xs[count - 1], ys[count - 1], 3 * getResources().getDisplayMetrics().density, dotPaint);
        }
    }
}
