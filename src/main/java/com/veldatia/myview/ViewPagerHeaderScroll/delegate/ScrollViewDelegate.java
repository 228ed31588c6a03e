package com.veldatia.myview.ViewPagerHeaderScroll.delegate;

import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * Tells whether a touch would scroll a ScrollView's content: it would, unless it is already at
 * its top.
 */
public class ScrollViewDelegate {
    public boolean isViewBeingDragged(MotionEvent event, ScrollView view) {
        return view != null && view.canScrollVertically(-1);
    }
}
