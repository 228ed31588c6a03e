/*
 * A ValueAnimator drives progress from 0 to 100 linearly over countDownTimeMillis, and the ring
 * shrinks from full to empty clockwise from the top while centerText stays centred. The update
 * listener stores progress and redraws. The end listener calls onFinish only for a run that was
 * not cancelled, so calling start again silences the old run. pause and resume act on the current
 * animator and do nothing before the first start.
 */
package com.belnofen.common_library.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * A count-down ring with a text in its middle. start() runs the ring over the count-down time;
 * the listener hears each whole percent (0 to 100) and the end.
 */
public class RoundProgressBar extends View {

    public interface ProgressChangeListener {
        void onProgressChanged(int progress);

        void onFinish();
    }

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * This value is read only when start builds the animator, so a change takes effect at the next
     * start.
     */
    private long countDownTimeMillis = 3000;
    private String centerText = "";
    private int progress;
    private ValueAnimator animator;
    private ProgressChangeListener listener;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(2 * density);
        ringPaint.setColor(Color.WHITE);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * density);
    }

    public void setProgressChangeListener(ProgressChangeListener listener) {
        this.listener = listener;
    }

    public void setCountDownTimeMillis(long countDownTimeMillis) {
        this.countDownTimeMillis = countDownTimeMillis;
    }

    public void setCenterText(String centerText) {
        this.centerText = centerText;
        invalidate();
    }

    public void setCenterTextSize(float size) {
        textPaint.setTextSize(size);
        invalidate();
    }

    public void setStrokeColor(int color) {
        ringPaint.setColor(color);
        invalidate();
    }

    public void start() {
        // Cancelling fires the old run's onAnimationCancel and then its onAnimationEnd, and the
        // cancelled flag keeps that end from reaching onFinish.
        if (animator != null) {
            animator.cancel();
        }
        // progress is not reset here. Since updates are reported only on change, a value equal to
        // the stored progress goes unreported.
        animator = ValueAnimator.ofInt(0, 100);
        animator.setDuration(countDownTimeMillis);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                // At the default 3000 ms each percent lasts 30 ms, which spans several frames, so
                // this check drops the repeated values.
                if (value != progress) {
                    progress = value;
                    invalidate();
                    if (listener != null) {
                        listener.onProgressChanged(value);
                    }
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            // Each start creates a new adapter, so a cancel of an older run never marks the
            // current one.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled && listener != null) {
                    listener.onFinish();
                }
            }
        });
        animator.start();
    }

    public void pause() {
        if (animator != null) {
            animator.pause();
        }
    }

    public void resume() {
        if (animator != null) {
            animator.resume();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = ringPaint.getStrokeWidth() / 2f;
        oval.set(half, half, getWidth() - half, getHeight() - half);
        // The sweep shrinks as progress grows: at 25 the arc covers 270 degrees from the top, and
        // at 100 it covers nothing.
        canvas.drawArc(oval, -90f, 360f * (100 - progress) / 100f, false, ringPaint);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Shifting the baseline by half of ascent plus descent centres the glyphs vertically.
        // Ascent is negative, so with an ascent of -11 and a descent of 3 the baseline sits 4
        // pixels below the centre.
        canvas.drawText(centerText, getWidth() / 2f, getHeight() / 2f - (fm.ascent + fm.descent) / 2f, textPaint);
    }
}
