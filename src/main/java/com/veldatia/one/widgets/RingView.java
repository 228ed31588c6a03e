/*
 * Draws a white circle outline that just fits the view and spins the whole view through its
 * rotation property. play builds one infinite linear animator on first use and starts it if it is
 * not already running; stop cancels it, and detaching from the window calls stop so the animation
 * ends with the view.
 */
package com.veldatia.one.widgets;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * A ring around the music cover that turns while the music plays and stands still when stopped.
 */
public class RingView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Created on the first play and reused afterwards.
     */
    private ObjectAnimator mAnimator;

    public RingView(Context context) {
        this(context, null);
    }

    public RingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Taking off the stroke width keeps the stroke inside: a 100 px view with a 6 px stroke
        // gets radius 47.
        float radius = (Math.min(getWidth(), getHeight()) - mPaint.getStrokeWidth()) / 2;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, mPaint);
    }

    public void play() {
        if (mAnimator == null) {
            // Animates the view's rotation from 0 to 360 degrees, so the circle turns with the
            // view without being redrawn.
            mAnimator = ObjectAnimator.ofFloat(this, "rotation", 0f, 360f);
            // One turn every 10 seconds at a constant rate, repeated without end.
            mAnimator.setDuration(10000);
            mAnimator.setInterpolator(new LinearInterpolator());
            mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        }
        // Skips a second start while running, which would snap the ring back to 0 degrees.
        if (!mAnimator.isStarted()) {
            mAnimator.start();
        }
    }

    public void stop() {
        if (mAnimator != null) {
            // The ring stays at the angle it reached; the next play starts again from 0 degrees.
            mAnimator.cancel();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }
}
