package com.veldatia.myview.ViewPagerHeaderScroll.delegate;

import android.view.MotionEvent;
import android.widget.AbsListView;

/**
 * Tells whether a touch would scroll a list's content: it would, unless the list is already at
 * its top.
 */
public class AbsListViewDelegate {
    public boolean isViewBeingDragged(MotionEvent event, AbsListView view) {
        return view != null && view.canScrollVertically(-1);
    }
}
