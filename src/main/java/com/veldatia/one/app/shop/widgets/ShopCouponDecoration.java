/*
 * Gives each coupon card horizontal spacing: 17 at the outer edges of the row and 5 between cards,
 * both passed through ViewUtils.dip2px. Top and bottom offsets are left untouched.
 */
package com.veldatia.one.app.shop.widgets;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belnofen.common_library.utils.ViewUtils;

public class ShopCouponDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State
            state) {
        int count = state.getItemCount();
        int position = parent.getChildAdapterPosition(view);
        int lastPosition = state.getItemCount() - 1;
        // With two items this branch gives the same result as the general one below. With four
        // items, position 0 gets 17/5 (left/right), 1 and 2 get 5/5, and 3 gets 5/17. With one
        // item the position-0 rule wins, giving 17/5.
        if (count == 2) {
            if (position == 0) {
                outRect.left = ViewUtils.dip2px(view.getContext(), 17);
                outRect.right = ViewUtils.dip2px(view.getContext(), 5);
            } else if (position == 1) {
                outRect.left = ViewUtils.dip2px(view.getContext(), 5);
                outRect.right = ViewUtils.dip2px(view.getContext(), 17);
            }
        } else {
            if (position == 0) {
                outRect.left = ViewUtils.dip2px(view.getContext(), 17);
                outRect.right = ViewUtils.dip2px(view.getContext(), 5);
            } else if (position == lastPosition) {
                outRect.right = ViewUtils.dip2px(view.getContext(), 17);
                outRect.left = ViewUtils.dip2px(view.getContext(), 5);
            } else {
                outRect.right = ViewUtils.dip2px(view.getContext(), 5);
                outRect.left = ViewUtils.dip2px(view.getContext(), 5);
            }
        }


    }

}
