/*
 * Sets spacing for grid list items: RecyclerView calls getItemOffsets for each item, which uses
 * getSpanCount's column count to give first-row items their own top gap and other items the
 * regular one, with equal left and right gaps.
 */
package com.veldatia.one.widgets;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格布局列表每一项的间隔
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {
    private int verticalSpace;
    //第一行item的间距
    private int firstLineVerticalSpace;
    private int horizontalSpace;

    public GridItemDecoration(int firstLineVerticalSpace, int verticalSpace, int horizontalSpace) {
        this.verticalSpace = verticalSpace;
        this.firstLineVerticalSpace = firstLineVerticalSpace;
        this.horizontalSpace = horizontalSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (outRect == null) {
            return;
        }

        // Adapter positions start at zero, so adding one gives a 1-based order; with 3 columns,
        // positions 0–2 give orders 1–3, the first row.
        int itemOrder = parent.getChildAdapterPosition(view) + 1;

        //如果这个item在第一行
        if (itemOrder <= getSpanCount(parent)) {
            outRect.top = firstLineVerticalSpace;
        } else {
            outRect.top = verticalSpace;
        }

        //左右间距相同
        outRect.left = outRect.right = horizontalSpace;
    }

    /**
     * Returns -1 for non-grid layout managers, so items then get verticalSpace.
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
