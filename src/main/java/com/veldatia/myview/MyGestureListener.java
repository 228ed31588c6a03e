/*
 * Gesture callback that turns mostly horizontal flings into left-to-right or right-to-left events,
 * turns long presses into a no-argument callback, and ignores the other gestures. Either listener
 * may be left unset, and its events are then dropped.
 */
package com.veldatia.myview;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class MyGestureListener implements GestureDetector.OnGestureListener
{
    final static String TAG = MyGestureListener.class.getName();

    private OnFlingListener flingListener;

    private OnLongPressListener longPressListener;

    public void setOnFlingListener(OnFlingListener listener)
    {
        this.flingListener = listener;
    }

    public void setOnLongPressListener(OnLongPressListener listener)
    {
        this.longPressListener = listener;
    }

    @Override
    public boolean onDown(MotionEvent e)
    {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e)
    {
        return;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e)
    {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
    {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e)
    {
        if (longPressListener != null)
            longPressListener.onLongPress();
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
        // A fling whose vertical travel exceeds SWIPE_MAX_OFF_PATH is not treated as a swipe and
        // is reported as unhandled.
        if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
        {
            return false;
        }
        // right to left swipe
        if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY)
        {
            // Reached when start x exceeds end x by more than SWIPE_MIN_DISTANCE at a speed above
            // SWIPE_THRESHOLD_VELOCITY; for example, x going from 800 to 400 with velocityX -1500
            // and a vertical drift of 100 lands here.
            if (flingListener != null)
                flingListener.rightToLeft();
        }
        else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY)
        {
            if (flingListener != null)
                flingListener.leftToRight();
        }
        // Any fling within the vertical limit is reported as handled, even when it is too short or
        // too slow, or when no listener is set.
        return true;
    }

    /**
     * These thresholds are compared against MotionEvent coordinates in pixels and fling velocity
     * in pixels per second.
     */
    private static final int SWIPE_MAX_OFF_PATH = 600;

    private static final int SWIPE_MIN_DISTANCE = 300;

    private static final int SWIPE_THRESHOLD_VELOCITY = 200;

    public interface OnFlingListener
    {
        public void leftToRight();

        public void rightToLeft();
    }

    public interface OnLongPressListener
    {
        public void onLongPress();
    }
}
