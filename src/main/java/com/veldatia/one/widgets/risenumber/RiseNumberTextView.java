/*
 * Animates its text from 0 to a target with a ValueAnimator over duration milliseconds, 1000 by
 * default. The withNumber and format setters only record the target and how to print it. Nothing
 * moves until start(), which reads those values at that point. Each frame formats the animated
 * value through show(), and on the last frame the exact target is printed and the end listener is
 * called.
 */
package com.veldatia.one.widgets.risenumber;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import java.util.Locale;

/**
 * Text that counts up from 0 to the number given by withNumber once start() is called: whole
 * numbers for withNumber(int), one decimal for withNumber(float).
 */
public class RiseNumberTextView extends AppCompatTextView implements RiseNumberBase {

    public interface EndListener {
        void onEndFinish();
    }

    private long duration = 1000;
    private float number;
    private boolean isInt;
    /**
     * Once set, one decimal wins over isInt until setIntFormat clears it; withNumber does not
     * reset it.
     */
    private boolean floatFormat;
    private EndListener endListener;

    public RiseNumberTextView(Context context) {
        super(context);
    }

    public RiseNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RiseNumberTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public RiseNumberTextView setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    @Override
    public RiseNumberTextView withNumber(int number) {
        this.number = number;
        this.isInt = true;
        return this;
    }

    @Override
    public RiseNumberTextView withNumber(float number) {
        this.number = number;
        this.isInt = false;
        return this;
    }

    /** Shows the number rounded to a whole one, even when set by withNumber(float). */
    public RiseNumberTextView setIntFormat() {
        this.isInt = true;
        this.floatFormat = false;
        return this;
    }

    /**
     * Shows one decimal even for a whole number set by withNumber(int).
     */
    public RiseNumberTextView setFloatFormat() {
        this.floatFormat = true;
        return this;
    }

    @Override
    public void start() {
        // A new animator is made on each call; a negative target counts down from 0.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, number);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                show((Float) animation.getAnimatedValue());
                // Checked on the fraction, so the closing step runs on the frame where the
                // animation reaches its end.
                if (animation.getAnimatedFraction() >= 1f) {
                    show(number);
                    if (endListener != null) {
                        endListener.onEndFinish();
                    }
                }
            }
        });
        animator.start();
    }

    private void show(float value) {
        // For example, a target of 7 set by withNumber(int) shows 4 when the animated value is
        // 3.6, and with setFloatFormat it shows 3.6. Locale.US keeps a dot as the decimal mark on
        // every device.
        setText(isInt && !floatFormat ? String.valueOf(Math.round(value)) : String.format(Locale.US, "%.1f", value));
    }

    @Override
    public void setOnEnd(EndListener endListener) {
        this.endListener = endListener;
    }
}
