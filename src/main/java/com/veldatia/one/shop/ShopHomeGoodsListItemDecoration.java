/*
 * Spaces a two-column goods grid: every item gets a 5dp top gap, even positions get a 15dp left
 * and 2.5dp right margin, and odd positions get the mirror, so the two columns meet with a 5dp
 * gap.
 */
package com.veldatia.one.shop;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belnofen.common_library.utils.ViewUtils;

public class ShopHomeGoodsListItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Two-column spacing: wide outer margin, narrow gap between the columns.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // getChildAdapterPosition returns -1 for a view without an adapter position, and -1 % 2 is
        // -1 in Java, so such a view takes the odd branch.
        if (parent.getChildAdapterPosition(view) % 2 == 0) {
            outRect.top = ViewUtils.dip2px(view.getContext(), 5.0f);
            outRect.left = ViewUtils.dip2px(view.getContext(), 15.0f);
            outRect.right = ViewUtils.dip2px(view.getContext(), 2.5f);
        } else {
            outRect.top = ViewUtils.dip2px(view.getContext(), 5.0f);
            outRect.left = ViewUtils.dip2px(view.getContext(), 2.5f);
            outRect.right = ViewUtils.dip2px(view.getContext(), 15.0f);
        }
    }
}
