package com.veldatia.one.shop;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spacing for a horizontal list: a gap of space to the right of every item but the last.
 */
public class LinSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int space;

    public LinSpacingItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        rect.right = position < state.getItemCount() - 1 ? space : 0;
    }
}
