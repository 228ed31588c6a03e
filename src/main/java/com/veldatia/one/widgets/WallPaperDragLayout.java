/*
 * Lets the user drag its content upward only, through a ViewDragHelper. It reports to a listener
 * either when the content is released more than 200 pixels above its start or when a touch ends
 * without any drag. A release short of that slides the content back to its origin, animated
 * through computeScroll. The isDrag flag is set while the helper clamps movement and cleared on
 * snap-back, and it is what separates a tap from a drag.
 */
package com.veldatia.one.widgets;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.veldatia.core.util.Helper;

public class WallPaperDragLayout extends FrameLayout {

    private boolean isDrag = false;

    private DragListener listener;

    private ViewDragHelper mViewDragHelper;

    public interface DragListener {
        /**
         * 向上拖动超过阈值或未拖动直接抬起手指时触发
         */
        void onDragLayoutFinished();
    }

    public WallPaperDragLayout(@NonNull Context context) {
        super(context);
    }

    public WallPaperDragLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WallPaperDragLayout(@NonNull Context context, @Nullable AttributeSet attrs, int
            defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The helper exists only from attachment onward, so touch and scroll handling expect the
        // view to be attached.
        mViewDragHelper = ViewDragHelper.create(this, 1.0f, new ViewDragCallback());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        // On up or cancel, the helper's gesture state is dropped and the event is not intercepted.
        if ((action == MotionEvent.ACTION_CANCEL) || (action == MotionEvent.ACTION_UP)) {
            mViewDragHelper.cancel();
            return false;
        }
        return mViewDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // An up with no drag recorded counts as a tap and finishes at once; the helper still
        // receives the event afterwards.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (!isDrag && listener != null) {
                listener.onDragLayoutFinished();
            }
        }
        mViewDragHelper.processTouchEvent(event);
        // Returning true keeps this view receiving the rest of the gesture.
        return true;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // Advances the settle animation started in onViewReleased, one frame at a time until it
        // ends.
        if (mViewDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    public void setDragListener(DragListener listener) {
        this.listener = listener;
    }

    private class ViewDragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Any child may be captured.
            return true;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            Helper.showLog("clampViewPositionVertical top " + top + " dy " + dy);
            isDrag = true;
            // Keeps the child at or above its origin: a proposed top of 35 becomes 0, while -80
            // stays -80.
            return Math.min(top, 0);
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return 0;
        }

        @Override
        public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
            // Because top never rises above 0, this fires after an upward drag of more than 200
            // pixels; with no listener set, the content always snaps back.
            if (listener != null && Math.abs(releasedChild.getTop()) > 200) {
                listener.onDragLayoutFinished();
            } else {
                isDrag = false;
                mViewDragHelper.settleCapturedViewAt(0, 0);
                invalidate();
            }
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            // A non-zero range lets the helper treat vertical motion as a drag it may capture.
            return 1;
        }
    }
}
