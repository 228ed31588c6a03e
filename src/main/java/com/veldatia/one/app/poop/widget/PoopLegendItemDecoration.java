/*
 * Computes the spacing around each cell of a grid-laid-out RecyclerView: horizontal insets depend
 * on the cell's column, found from its adapter position and the grid's span count, and a top inset
 * separates every row after the first.
 */
package com.veldatia.one.app.poop.widget;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belnofen.common_library.utils.ViewUtils;

public class PoopLegendItemDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Column is derived from (position + 1) % spanCount: with 4 spans, position 4 gives 5 % 4
        // = 1 (first column, left 0, right 3, top 8 since 5 > 4) and position 3 gives 0 (last
        // column, left 3, right 0, top 0).
        int position = parent.getChildAdapterPosition(view);
        int spanCount = getSpanCount(parent);
        // First column gets no left gap, last column no right gap; rows after the first get a top gap
        if (position == 0) {
            outRect.left = ViewUtils.dip2px(view.getContext(), 0);
            outRect.right = ViewUtils.dip2px(view.getContext(), 3);
        } else if ((position + 1) % spanCount == 1) {
            outRect.left = ViewUtils.dip2px(view.getContext(), 0);
            outRect.right = ViewUtils.dip2px(view.getContext(), 3);
        } else if ((position + 1) % spanCount == 0) {
            outRect.left = ViewUtils.dip2px(view.getContext(), 3);
            outRect.right = ViewUtils.dip2px(view.getContext(), 0);
        } else {
            outRect.left = ViewUtils.dip2px(view.getContext(), 3);
            outRect.right = ViewUtils.dip2px(view.getContext(), 3);
        }
        if (position + 1 > spanCount) {
            outRect.top = ViewUtils.dip2px(view.getContext(), 8);
        } else {
            outRect.top = ViewUtils.dip2px(view.getContext(), 0);
        }
    }

    /**
     * Returns -1 when the layout manager is not a GridLayoutManager.
     */
    private int getSpanCount(RecyclerView parent) {
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        }
        return spanCount;
    }
}
