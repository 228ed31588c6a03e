/*
 * Draws a 270-degree arc centred in the view and moves its start angle 6 degrees each frame,
 * posting the next frame 16 ms later while the view is VISIBLE, so a full turn takes 60 frames,
 * just under a second at best.
 */
package com.veldatia.one.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A spinning arc shown while something loads; its radius is set in pixels.
 */
public class ProgressWheel extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * Preferred radius in pixels; onDraw lowers it to fit the view.
     */
    private int circleRadius = 80;
    private float angle;

    public ProgressWheel(Context context) {
        this(context, null);
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.parseColor("#00C4B3"));
    }

    public void setCircleRadius(int circleRadius) {
        this.circleRadius = circleRadius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With 100 by 100 px and a 9 px stroke, half the side less the stroke is 41, so the
        // default 80 shrinks to 41 and the stroke stays inside the bounds.
        float radius = Math.min(circleRadius, Math.min(getWidth(), getHeight()) / 2f - paint.getStrokeWidth());
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawArc(oval, angle, 270f, false, paint);
        if (getVisibility() == VISIBLE) {
            // The modulo keeps angle within 0..360; frames are posted only from a visible draw, so
            // the spin halts when the view is hidden.
            angle = (angle + 6f) % 360f;
            postInvalidateDelayed(16);
        }
    }
}
