package com.veldatia.one.widgets.ViewPagerHeaderScroll.delegate;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

/**
 * Tells whether a touch would scroll a RecyclerView's content: it would, unless the list is
 * already at its top.
 */
public class RecyclerViewDelegate {

    public boolean isViewBeingDragged(MotionEvent event, RecyclerView recyclerView) {
        return recyclerView != null && recyclerView.canScrollVertically(-1);
    }
}
