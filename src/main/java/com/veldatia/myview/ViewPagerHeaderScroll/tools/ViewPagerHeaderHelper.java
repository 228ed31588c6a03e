package com.veldatia.myview.ViewPagerHeaderScroll.tools;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * Decides when a vertical drag moves the header above a ViewPager instead of the page's content,
 * and reports the drag (its moves and its end, with the fling speed) to the listener.
 */
public class ViewPagerHeaderHelper {

    public interface OnViewPagerTouchListener {
        boolean isViewBeingDragged(MotionEvent event);

        void onMoveStarted(float y);

        void onMove(float y, float yDx);

        void onMoveEnded(boolean isFling, float flingVelocityY);
    }

    private final OnViewPagerTouchListener mListener;
    private final int mTouchSlop;
    private final int mMinimumFlingVelocity;
    private final int mMaximumFlingVelocity;
    private VelocityTracker mVelocityTracker;
    private boolean mHandlingTouchEventFromDown;
    private boolean mIsBeingMove;
    private boolean mIsHeaderExpand = true;
    private float mInitialMotionX;
    private float mInitialMotionY;
    private float mLastMotionY;

    public ViewPagerHeaderHelper(Context context, OnViewPagerTouchListener listener) {
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinimumFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaximumFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        mListener = listener;
    }

    /**
     * Takes the gesture when it starts on the header (y within headerHeight), or when it is a
     * vertical drag that folds an expanded header or expands a folded one whose page is at its
     * top.
     */
    public boolean onLayoutInterceptTouchEvent(MotionEvent event, int headerHeight) {
        final float x = event.getX();
        final float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialMotionX = x;
                mInitialMotionY = y;
                mLastMotionY = y;
                mIsBeingMove = false;
                mHandlingTouchEventFromDown = mIsHeaderExpand && y <= headerHeight;
                if (mHandlingTouchEventFromDown) {
                    trackVelocity(event, true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = y - mInitialMotionY;
                float dx = x - mInitialMotionX;
                if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(dx)) {
                    boolean take = mHandlingTouchEventFromDown
                            || (mIsHeaderExpand && dy < 0)
                            || (!mIsHeaderExpand && dy > 0 && !mListener.isViewBeingDragged(event));
                    if (take) {
                        mIsBeingMove = true;
                        mLastMotionY = y;
                        trackVelocity(event, !mHandlingTouchEventFromDown);
                        mListener.onMoveStarted(y);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mHandlingTouchEventFromDown = false;
                break;
        }
        return mIsBeingMove;
    }

    public boolean onLayoutTouchEvent(MotionEvent event) {
        final float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return mHandlingTouchEventFromDown;
            case MotionEvent.ACTION_MOVE:
                trackVelocity(event, false);
                if (!mIsBeingMove && Math.abs(y - mInitialMotionY) > mTouchSlop) {
                    mIsBeingMove = true;
                    mListener.onMoveStarted(y);
                }
                if (mIsBeingMove) {
                    mListener.onMove(y, y - mLastMotionY);
                    mLastMotionY = y;
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                trackVelocity(event, false);
                float velocityY = 0;
                if (mVelocityTracker != null) {
                    mVelocityTracker.computeCurrentVelocity(1000, mMaximumFlingVelocity);
                    velocityY = mVelocityTracker.getYVelocity();
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                }
                if (mIsBeingMove) {
                    mLastMotionY = y;
                    mListener.onMoveEnded(Math.abs(velocityY) > mMinimumFlingVelocity, velocityY);
                }
                mIsBeingMove = false;
                mHandlingTouchEventFromDown = false;
                return true;
        }
        return mIsBeingMove;
    }

    private void trackVelocity(MotionEvent event, boolean restart) {
        if (mVelocityTracker == null || restart) {
            if (mVelocityTracker != null) {
                mVelocityTracker.recycle();
            }
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
    }

    public float getInitialMotionY() {
        return mInitialMotionY;
    }

    public float getLastMotionY() {
        return mLastMotionY;
    }

    public void setHeaderExpand(boolean headerExpand) {
        mIsHeaderExpand = headerExpand;
    }

    public boolean isHeaderExpand() {
        return mIsHeaderExpand;
    }
}
