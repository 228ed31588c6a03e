/*
 * Item spacing for a grid RecyclerView: with a GridLayoutManager, each item past the first row
 * gets a 20dp top gap, and items in the first row get none. The bottom offset is always 0.
 */
package com.belnofen.sleep_library.widget;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belnofen.common_library.utils.ViewUtils;

public class SleepNotesItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int itemPosition = parent.getChildAdapterPosition(view);
        int spanCount = getSpanCount(parent);

        Math.ceil(parent.getAdapter().getItemCount() / (1.0f * spanCount));
        // With 3 columns, position 3 (the fourth item) gets the gap and positions 0-2 do not.
        // Under any other layout manager spanCount is -1, so every item gets the gap.
        if ((itemPosition + 1) > spanCount) {
            outRect.top = ViewUtils.dip2px(20f);
        } else {
            outRect.top = ViewUtils.dip2px(0);
        }
        outRect.bottom = ViewUtils.dip2px(0);
    }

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
