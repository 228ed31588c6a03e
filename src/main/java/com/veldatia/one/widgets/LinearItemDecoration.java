/*
 * Adds a top offset of the given size above each RecyclerView item through the position-based
 * getItemOffsets callback.
 */
package com.veldatia.one.widgets;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;

public class LinearItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * top margin
     */
    private int top;
    /**
     * whether the first item also gets the top margin
     */
    private boolean setTop;

    public LinearItemDecoration(int dis, boolean setTop) {
        top = dis;
        this.setTop = setTop;
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        if (outRect == null) {
            return;
        }
        // Item 0 gets the offset only when setTop is true, so a value of 10 with false puts a 10px
        // gap above items 1 and after but none above the first.
        if (itemPosition == 0) {
            if (setTop) {
                outRect.top = top;
            }
        } else {
            outRect.top = top;
        }
    }
}
