/*
 * Spaces items laid out two per row. Each item after the first two gets a 5dp top gap, and
 * neighbouring items are split by a 4.5dp margin on each side.
 */
package com.veldatia.one.app.home.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belnofen.common_library.utils.ViewUtils;

public class HomeHotListItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Positions 0 and 1 make up the first row, so they get no top gap.
        if (position > 1) {
            outRect.top = ViewUtils.dip2px(view.getContext(), 5.0f);
        }

        // Position 4 gets a right margin and position 5 a left one, giving 9dp between them.
        if (position % 2 == 0) {
            outRect.right = ViewUtils.dip2px(view.getContext(), 4.5f);
        } else {
            outRect.left = ViewUtils.dip2px(view.getContext(), 4.5f);
        }
    }
}
