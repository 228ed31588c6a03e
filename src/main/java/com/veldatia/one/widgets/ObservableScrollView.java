/*
 * Tracks a three-state scroll status on top of NestedScrollView's scroll callbacks. Touch handling
 * sets touching on down and clears it on up or cancel. Each scroll change is then reported as
 * touch-scroll or fling according to that flag. idleCheck is rescheduled on every scroll change
 * without a finger down and on every finger up, and falls back to idle once 100 ms pass with no
 * movement. setScrollState reports a state only when it differs from the last one.
 */
package com.veldatia.one.widgets;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A NestedScrollView that reports every scroll position and whether it is idle, dragged by the
 * finger or flinging.
 */
public class ObservableScrollView extends NestedScrollView {

    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_TOUCH_SCROLL = 1;
    public static final int SCROLL_STATE_FLING = 2;

    public interface ScrollViewListener {
        void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy);
    }

    public interface ScrollStateChanged {
        void onScrollStateChanged(NestedScrollView nestedScrollView, int scrollState);
    }

    /**
     * Quiet time after the last scroll change or finger up before the state becomes idle.
     */
    private static final int IDLE_DELAY_MS = 100;

    private ScrollViewListener scrollViewListener;
    private ScrollStateChanged scrollStateChanged;
    private int scrollState = SCROLL_STATE_IDLE;
    /**
     * True between a down and the next up or cancel; it decides whether a scroll change counts as
     * dragging or flinging.
     */
    private boolean touching;

    private final Runnable idleCheck = new Runnable() {
        @Override
        public void run() {
            setScrollState(SCROLL_STATE_IDLE);
        }
    };

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScrollViewListener(ScrollViewListener listener) {
        this.scrollViewListener = listener;
    }

    public void setScrollStateChangedListener(ScrollStateChanged listener) {
        this.scrollStateChanged = listener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
        // Any scroll change with no finger down counts as a fling, including programmatic scrolls
        // such as scrollTo.
        setScrollState(touching ? SCROLL_STATE_TOUCH_SCROLL : SCROLL_STATE_FLING);
        if (!touching) {
            // Removing before posting keeps a single pending check, so idle comes 100 ms after the
            // last movement: changes at 0, 16 and 32 ms give idle at 132 ms.
            removeCallbacks(idleCheck);
            postDelayed(idleCheck, IDLE_DELAY_MS);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Cancelling on down keeps a pending idle from firing while a new drag starts.
                touching = true;
                removeCallbacks(idleCheck);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                removeCallbacks(idleCheck);
                // Idle is posted on lift; if a fling follows, each of its scroll changes reposts
                // the check, so idle waits until the fling stops.
                postDelayed(idleCheck, IDLE_DELAY_MS);
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Repeats the updates made in dispatchTouchEvent for the events delivered here.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                removeCallbacks(idleCheck);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                removeCallbacks(idleCheck);
                postDelayed(idleCheck, IDLE_DELAY_MS);
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void setScrollState(int state) {
        // Duplicate states are dropped, so a fling's many scroll changes give one FLING callback
        // instead of one per frame.
        if (scrollState == state) {
            return;
        }
        scrollState = state;
        if (scrollStateChanged != null) {
            scrollStateChanged.onScrollStateChanged(this, state);
        }
    }
}
