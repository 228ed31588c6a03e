/*
 * Lets a horizontal drag from the left edge move the activity's content and finish the activity.
 * attachToActivity moves the decor view's first child inside this layout and puts the layout in
 * its place, so it must run after the content view is set. onInterceptTouchEvent takes a gesture
 * over from the children once it qualifies. onTouchEvent does the same for gestures no child
 * claimed, then moves the content and decides what happens on release.
 */
package com.veldatia.one.widgets.swipeback;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Wraps an activity's window content so that a drag starting at the left edge moves the content
 * to the right; released past a third of the width, the activity finishes.
 */
public class SwipeBackLayout extends FrameLayout {

    /**
     * 20 dp in pixels. It is both the width of the strip a drag must start in and the distance the
     * finger must travel right before the drag counts; at density 3 that is 60 pixels.
     */
    private final float edgeSize;
    private Activity activity;
    private View content;
    private boolean enabled = true;
    private boolean dragging;
    private float downX;

    public SwipeBackLayout(Context context) {
        super(context);
        edgeSize = 20 * getResources().getDisplayMetrics().density;
    }

    /**
     * Moves the window's content into this layout.
     */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        content = decor.getChildAt(0);
        decor.removeView(content);
        addView(content);
        decor.addView(this);
    }

    public void setEnableGesture(boolean enable) {
        this.enabled = enable;
    }

    public void scrollToFinishActivity() {
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!enabled || content == null) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            // Each new gesture starts undecided.
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && downX <= edgeSize
                && ev.getX() - downX > edgeSize) {
            dragging = true;
        }
        // Returning true here sends the rest of the gesture to onTouchEvent and a cancel to the
        // child.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            if (!enabled || content == null || downX > edgeSize) {
                return super.onTouchEvent(ev);
            }
            // Consuming the down event of an edge touch keeps later moves coming here when no
            // child took the touch.
            if (ev.getActionMasked() != MotionEvent.ACTION_MOVE || ev.getX() - downX <= edgeSize) {
                return true;
            }
            dragging = true;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Clamped at 0, so dragging back past the start point never moves the content
                // left.
                content.setTranslationX(Math.max(0f, ev.getX() - downX));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // For example, on a layout 1080 pixels wide the finger must be released more than
                // 360 pixels to the right of where it went down; a cancel always snaps the content
                // back.
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && ev.getX() - downX > getWidth() / 3f) {
                    scrollToFinishActivity();
                } else {
                    content.setTranslationX(0f);
                }
                return true;
            default:
                return true;
        }
    }
}
