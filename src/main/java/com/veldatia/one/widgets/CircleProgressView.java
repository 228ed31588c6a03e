/*
 * Draws a circular progress ring that animates from empty up to a stored target fraction.
 * setProgress only stores the clamped target. The ring changes on screen only after start()
 * animates the separate shown value, because onDraw reads shown, not progress. Both paints share
 * one stroke width, which onDraw uses to inset the oval so the stroke stays inside the view's
 * bounds.
 */
package com.veldatia.one.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A progress ring: setProgress (0 to 1) sets the target and start() sweeps the ring to it. The
 * grey track behind the ring can be switched off with setHasDg(false).
 */
public class CircleProgressView extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * Target fraction in [0, 1]; read only when start() builds the animator.
     */
    private float progress;
    /**
     * Fraction currently drawn; starts at 0 and is changed only by the animator's updates.
     */
    private float shown;
    private boolean hasDg = true;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Six dp in pixels, e.g. 18 px at density 3; used for both the track and the ring.
        float stroke = 6 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(Color.parseColor("#EEEFF3"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.parseColor("#00C4B3"));
    }

    /**
     * Clamps, so 1.5 becomes 1 and -0.2 becomes 0; nothing is redrawn here, and start() must be
     * called to show the new value.
     */
    public void setProgress(float progress) {
        this.progress = Math.max(0f, Math.min(1f, progress));
    }

    public float getProgress() {
        return progress;
    }

    public int getProgressColor() {
        return progressPaint.getColor();
    }

    public void setProgressColor(int color) {
        progressPaint.setColor(color);
        invalidate();
    }

    public boolean getHasDg() {
        return hasDg;
    }

    public void setHasDg(boolean hasDg) {
        this.hasDg = hasDg;
        invalidate();
    }

    public void start() {
        // Every call animates from 0 over 800 ms, so calling start again replays the sweep from
        // empty.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, progress);
        animator.setDuration(800);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                shown = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = progressPaint.getStrokeWidth() / 2f;
        // Insetting by half the stroke keeps the stroke inside the view: an 18 px stroke on a 200
        // px view gives an oval from 9 to 191.
        oval.set(half, half, getWidth() - half, getHeight() - half);
        if (hasDg) {
            canvas.drawArc(oval, 0f, 360f, false, trackPaint);
        }
        // Starts at -90 degrees, the top, and sweeps clockwise by 360 * shown, so shown 0.25 draws
        // the quarter from twelve to three o'clock.
        canvas.drawArc(oval, -90f, 360f * shown, false, progressPaint);
    }
}
