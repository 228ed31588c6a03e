package com.veldatia.one.widgets.ViewPagerHeaderScroll.tools;

import android.view.MotionEvent;

/**
 * A page under a scrolling header: says whether a touch would drag its own content.
 */
public interface ScrollableListener {
    boolean isViewBeingDragged(MotionEvent event);
}
