/*
 * Gives the items of a grid RecyclerView a 0.5dp gap between columns and between rows.
 * getItemOffsets asks getSpanCount for the column count, then uses the item's adapter position to
 * choose the right and top offsets. Left offsets are always zero.
 */
package com.veldatia.one.widgets;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belnofen.common_library.utils.ViewUtils;

public class ScaleItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State
            state) {
        int itemPosition = parent.getChildAdapterPosition(view);
        int spanCount = getSpanCount(parent);
        // Position 0 and every other column except the last get a 0.5dp right gap. With 3 spans,
        // position 3 gives (3+1)%3 == 1 and gets the gap, while position 2 gives 0 and gets none,
        // so gaps fall only between columns.
        if (itemPosition != 0) {
            if ((itemPosition + 1) % spanCount == 1) {
                outRect.left = ViewUtils.dip2px(view.getContext(), 0);
                outRect.right = ViewUtils.dip2px(view.getContext(), 0.5f);
            } else if ((itemPosition + 1) % spanCount == 0) {
                outRect.left = ViewUtils.dip2px(view.getContext(), 0);
                outRect.right = ViewUtils.dip2px(view.getContext(), 0);
            } else {
                outRect.left = ViewUtils.dip2px(view.getContext(), 0);
                outRect.right = ViewUtils.dip2px(view.getContext(), 0.5f);
            }
        } else {
            outRect.left = ViewUtils.dip2px(view.getContext(), 0);
            outRect.right = ViewUtils.dip2px(view.getContext(), 0.5f);
        }
        // Only rows after the first get a top gap. With 3 spans, position 3 is the first item
        // where 3+1 > 3.
        if (itemPosition + 1 > spanCount) {
            outRect.top = ViewUtils.dip2px(view.getContext(), 0.5f);
        } else {
            outRect.top = ViewUtils.dip2px(view.getContext(), 0);
        }
    }

    private int getSpanCount(RecyclerView parent) {
        // Stays -1 unless the layout manager is a GridLayoutManager.
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        }
        return spanCount;
    }
}
