package com.belnofen.common_library.widgets.histogram;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * A horizontal scroll view that tells where it came to rest. After startScrollerTask (called when
 * the finger lifts) it watches the scroll position; once the position holds still it reports
 * onScrollStop, then whether it rests at the left edge, the right edge or in between.
 */
public class ScrollViewCustom extends HorizontalScrollView {

    public interface OnScrollStopListener {
        void onScrollStop();

        void onScrollToLeftEdge();

        void onScrollToRightEdge();

        void onScrollToMiddle();
    }

    private static final int CHECK_DELAY_MS = 100;

    private OnScrollStopListener onScrollStopListener;
    private int lastScrollX;

    private final Runnable scrollerTask = new Runnable() {
        @Override
        public void run() {
            int scrollX = getScrollX();
            if (scrollX != lastScrollX) {
                lastScrollX = scrollX;
                postDelayed(this, CHECK_DELAY_MS);
                return;
            }
            if (onScrollStopListener == null) {
                return;
            }
            onScrollStopListener.onScrollStop();
            int maxScrollX = getChildCount() == 0 ? 0 : Math.max(0, getChildAt(0).getWidth() - getWidth());
            if (scrollX <= 0) {
                onScrollStopListener.onScrollToLeftEdge();
            } else if (scrollX >= maxScrollX) {
                onScrollStopListener.onScrollToRightEdge();
            } else {
                onScrollStopListener.onScrollToMiddle();
            }
        }
    };

    public ScrollViewCustom(Context context) {
        super(context);
    }

    public ScrollViewCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollViewCustom(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollStopListener(OnScrollStopListener listener) {
        this.onScrollStopListener = listener;
    }

    public void startScrollerTask() {
        lastScrollX = getScrollX();
        removeCallbacks(scrollerTask);
        postDelayed(scrollerTask, CHECK_DELAY_MS);
    }
}
