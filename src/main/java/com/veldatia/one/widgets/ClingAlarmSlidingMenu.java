/*
 * Turns a horizontal scroll into a two-state swipe row. onMeasure stretches the wrapper's first
 * child to this view's width and records the menu's measured width. On finger up or cancel,
 * onTouchEvent either treats the gesture as a tap or snaps the scroll fully open or closed. mOpen,
 * set only by openMenu and closeMenu, is the record of the state and decides what a tap does.
 */
package com.veldatia.one.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

/**
 * An alarm row that slides left to show its menu. Its one child holds the row (as wide as this
 * view) and then the menu. A tap on the closed row asks to edit the alarm; a tap on an open row
 * closes it.
 */
public class ClingAlarmSlidingMenu extends HorizontalScrollView {

    public interface OnEditAlarmListener {
        void onClick();
    }

    private OnEditAlarmListener mEditAlarmListener;
    /**
     * Set as soon as the smooth scroll starts, not when it ends.
     */
    private boolean mOpen;
    /**
     * Scroll distance at which the menu is fully shown; stays 0 until a wrapper with at least two
     * children is measured.
     */
    private int mMenuWidth;
    private float mDownX;

    public ClingAlarmSlidingMenu(Context context) {
        this(context, null);
    }

    public ClingAlarmSlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
    }

    public void setEditAlarmListener(OnEditAlarmListener listener) {
        mEditAlarmListener = listener;
    }

    public boolean isOpen() {
        return mOpen;
    }

    public void openMenu() {
        smoothScrollTo(mMenuWidth, 0);
        mOpen = true;
    }

    public void closeMenu() {
        smoothScrollTo(0, 0);
        mOpen = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is set before super.onMeasure so the row is measured as wide as this view,
        // which pushes the menu past the right edge.
        ViewGroup wrapper = (ViewGroup) getChildAt(0);
        if (wrapper != null && wrapper.getChildCount() > 1) {
            wrapper.getChildAt(0).getLayoutParams().width = MeasureSpec.getSize(widthMeasureSpec);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (wrapper != null && wrapper.getChildCount() > 1) {
            // Read after super.onMeasure, since the measured width exists only then.
            mMenuWidth = wrapper.getChildAt(1).getMeasuredWidth();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A tap is an UP that moved less than the touch slop from the DOWN; a CANCEL is
                // never a tap and only snaps.
                boolean tap = ev.getAction() == MotionEvent.ACTION_UP
                        && Math.abs(ev.getX() - mDownX) < ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (tap) {
                    if (mOpen) {
                        closeMenu();
                    } else if (mEditAlarmListener != null) {
                        mEditAlarmListener.onClick();
                    }
                } else if (getScrollX() >= mMenuWidth / 2) {
                    openMenu();
                } else {
                    closeMenu();
                }
                // UP and CANCEL are consumed here, so the snap above replaces the base class's
                // handling of the gesture's end; other actions still reach super so the drag
                // scrolls.
                return true;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
