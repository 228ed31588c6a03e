/*
 * Spaces the cells of a grid-laid RecyclerView: getItemOffsets asks getSpanCount for the column
 * count, then gives each item 3dp horizontal gutters except on the outer grid edges, and an 8dp
 * top gap on every row after the first.
 */
package com.veldatia.one.app.tools.poop.ui.widget;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belnofen.common_library.utils.ViewUtils;

public class PoopLegendItemDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); // item position
        int spanCount = getSpanCount(parent); // 一横行中一共展示的item数

        if (position != 0) {
            // (position + 1) % spanCount finds the column: with 3 spans, position 3 gives 1 (first
            // column: left 0, right 3dp), position 2 gives 0 (last column: left 3dp, right 0), and
            // position 1 falls to the middle case.
            switch ((position + 1) % spanCount) {
                case 1:
                    outRect.left = ViewUtils.dip2px(view.getContext(), 0);
                    outRect.right = ViewUtils.dip2px(view.getContext(), 3);
                    break;
                case 0:
                    outRect.left = ViewUtils.dip2px(view.getContext(), 3);
                    outRect.right = ViewUtils.dip2px(view.getContext(), 0);
                    break;
                default:
                    outRect.left = ViewUtils.dip2px(view.getContext(), 3);
                    outRect.right = ViewUtils.dip2px(view.getContext(), 3);
                    break;
            }
        } else {
            outRect.left = ViewUtils.dip2px(view.getContext(), 0);
            outRect.right = ViewUtils.dip2px(view.getContext(), 3);
        }

        // Only the first row gets no top gap: with 3 spans, position 3 gives 4 > 3, so it gets
        // 8dp.
        if (position + 1 > spanCount) {
            outRect.top = ViewUtils.dip2px(view.getContext(), 8);
        } else {
            outRect.top = ViewUtils.dip2px(view.getContext(), 0);
        }
    }

    /**
     * Returns -1 unless the layout manager is a GridLayoutManager, and with -1 every item gets the
     * 8dp top gap.
     */
    private int getSpanCount(RecyclerView parent) {
        // 列数
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {

            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        }
        return spanCount;
    }
}
