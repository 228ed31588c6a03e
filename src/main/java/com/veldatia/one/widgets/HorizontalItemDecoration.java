/*
 * Adds horizontal spacing around RecyclerView items: 13 dp outside the first and last items and
 * 2.5 dp on every other side, so neighbouring items sit 5 dp apart.
 */
package com.veldatia.one.widgets;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belnofen.common_library.utils.ViewUtils;

public class HorizontalItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(
            Rect outRect, View view,
            RecyclerView parent,
            RecyclerView.State state) {
        // A view being removed reports NO_POSITION (-1), which falls through to the middle case.
        int itemPosition = parent.getChildAdapterPosition(view);
        int totalCount = state.getItemCount();
        // The first-item check comes first, so a list with one item gets 13 dp on its left but
        // only 2.5 dp on its right.
        if (itemPosition == 0) {
            outRect.left = ViewUtils.dip2px(view.getContext(), 13.0f);
            outRect.right = ViewUtils.dip2px(view.getContext(), 2.5f);
        } else if (itemPosition == totalCount - 1) {
            outRect.right = ViewUtils.dip2px(view.getContext(), 13.0f);
            outRect.left = ViewUtils.dip2px(view.getContext(), 2.5f);
        } else {
            outRect.right = ViewUtils.dip2px(view.getContext(), 2.5f);
            outRect.left = ViewUtils.dip2px(view.getContext(), 2.5f);
        }
    }
}
