/*
 * Sets item offsets for a two-column RecyclerView, choosing left or right gaps by whether an
 * item's adapter position is even or odd.
 */
package com.veldatia.one.shop;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class CategoryLinSpacingItemDecorationV2 extends RecyclerView.ItemDecoration {
    private int space;

    public CategoryLinSpacingItemDecorationV2(int space) {
        this.space = space;
    }

    /**
     * Two-column spacing: even positions get a right gap, odd positions a left gap.
     */
    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) % 2 == 0) {
            rect.top = space - 2;
            rect.left = 0;
            rect.right = space;
        } else {
            rect.top = space - 2;
            rect.left = space;
            // Example: with space 10, an even item gets top 8, left 0, right 10, and an odd item
            // gets top 8, left 10, right 8.
            rect.right = space - 2;
        }
    }
}
