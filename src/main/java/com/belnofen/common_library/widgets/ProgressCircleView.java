/*
 * onDraw first draws a full background ring, then a round-capped arc of progress times 360
 * degrees. The arc is painted with a sweep gradient from startColor to endColor. The canvas is
 * turned back a quarter turn, so both the arc and the gradient start at the top instead of at
 * three o'clock. The shader is rebuilt on every draw from the current colours and size.
 */
package com.belnofen.common_library.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring filled clockwise from the top by the progress (0 to 1), in one colour or a gradient.
 */
public class ProgressCircleView extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float progress;
    private int startColor = Color.parseColor("#00C4B3");
    /**
     * endColor defaults to startColor, so the default ring has a single colour and no visible
     * gradient.
     */
    private int endColor = startColor;

    public ProgressCircleView(Context context) {
        this(context, null);
    }

    public ProgressCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = 8 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(Color.parseColor("#F0F1F5"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * Values outside 0..1 are drawn as an empty or a full ring.
     */
    public void setProgress(float progress) {
        // The value is stored clamped, so setProgress(1.3f) makes getProgress return 1.
        this.progress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    public void setProgressColor(int color) {
        setGradientColor(color, color);
    }

    public void setGradientColor(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insetting the oval by half the stroke keeps the stroke inside the bounds. With a
        // 16-pixel stroke, the oval runs from 8 to the width minus 8.
        float half = progressPaint.getStrokeWidth() / 2f;
        oval.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawArc(oval, 0f, 360f, false, trackPaint);
        Shader shader = new SweepGradient(getWidth() / 2f, getHeight() / 2f,
                new int[]{startColor, endColor}, null);
        progressPaint.setShader(shader);
        canvas.save();
        canvas.rotate(-90f, getWidth() / 2f, getHeight() / 2f);
        canvas.drawArc(oval, 0f, 360f * progress, false, progressPaint);
        canvas.restore();
    }
}
