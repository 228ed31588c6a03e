/*
 * Counts down from a set number of milliseconds using one Runnable that a main-looper Handler
 * re-posts each second, lowering remaining by a second each time. start resets remaining, shows it
 * and calls the listener's start. The tick that takes remaining to zero or below shows zero and
 * calls end. The text is the seconds left rounded up, or empty when showNumber is off.
 */
package com.veldatia.countdownview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * A text view that counts down a duration in whole seconds, showing the seconds left when asked
 * to, and tells its listener when it starts and when it ends.
 */
public class CountDownTextView extends AppCompatTextView {

    private static final long SECOND = 1000;

    private long duration;
    private long remaining;
    private boolean showNumber;
    private ICountdownListener countdownListener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Ticks are always a full second apart, so 2500 ms shows 3, then 2 after one second, 1
            // after two, and 0 with end after three.
            remaining -= SECOND;
            if (remaining > 0) {
                updateText();
                handler.postDelayed(this, SECOND);
            } else {
                remaining = 0;
                updateText();
                if (countdownListener != null) {
                    countdownListener.end();
                }
            }
        }
    };

    public CountDownTextView(Context context) {
        super(context);
    }

    public CountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountDownTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDuration(long durationMillis) {
        duration = durationMillis;
    }

    public void showNumber(boolean show) {
        showNumber = show;
        updateText();
    }

    public void setCountdownListener(ICountdownListener listener) {
        countdownListener = listener;
    }

    /**
     * Starts counting from the set duration; a countdown already running starts over.
     */
    public void start() {
        handler.removeCallbacks(tick);
        remaining = duration;
        updateText();
        if (countdownListener != null) {
            countdownListener.start();
        }
        // The first tick waits at most a second and never a negative time; a duration of 0 ticks
        // at once and ends.
        handler.postDelayed(tick, Math.min(SECOND, Math.max(remaining, 0)));
    }

    private void updateText() {
        if (showNumber) {
            // Rounds up: 1500 ms left shows 2, and exactly 1000 shows 1.
            setText(String.valueOf((remaining + SECOND - 1) / SECOND));
        } else {
            setText("");
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops ticking when the view leaves its window; end is then never called.
        handler.removeCallbacks(tick);
        super.onDetachedFromWindow();
    }
}
