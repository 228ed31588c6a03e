/*
 * Compares each move event with the last position it saw and declines to intercept once horizontal
 * motion dominates, leaving the gesture to children; otherwise the parent's refresh logic decides.
 */
package com.veldatia.core.widgets;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * {@link android.support.v4.widget.SwipeRefreshLayout} that does not intercept horizontal scroll touch events.
 */
public class VerticalSwipeRefreshLayout extends SwipeRefreshLayout {

    /**
     * Scaled distance that horizontal motion must exceed before interception is declined.
     */
    private int mTouchSlop;
    private int mLastXIntercept = 0;
    private int mLastYIntercept = 0;

    public VerticalSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
    }

    public VerticalSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            // The down position is stored below as the baseline for the first move.
            case MotionEvent.ACTION_DOWN: {
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Deltas are per event from the last stored position, not from the down point;
                // with slop 8, dx=12 and dy=5 returns false, while dx=6 goes to super.
                int deltaX = x - mLastXIntercept;
                int deltaY = y - mLastYIntercept;
                if (Math.abs(deltaX) > mTouchSlop && Math.abs(deltaX) > Math.abs(deltaY)) {
                    return false;
                }
                break;
            }
        }
        // Not reached after returning false above, so the stored point stays at the last position
        // passed to super.
        mLastXIntercept = x;
        mLastYIntercept = y;
        return super.onInterceptTouchEvent(event);
    }
}
