/*
 * Item decoration that spaces items with 6dp gaps: the first item gets only a left gap, the last
 * only a right gap, and every other item both.
 */
package com.belnofen.moon_library.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.veldatia.core.util.extensionfunc.VIewExKt;

public class LogItemDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int itemPosition = parent.getChildAdapterPosition(view);
        // Last index, e.g. 4 for five items; a lone item at position 0 takes the first branch.
        int itemCount = parent.getAdapter().getItemCount() - 1;
        if (itemPosition == 0) {
            outRect.left = VIewExKt.dp2px(6f);
            outRect.right = 0;
        } else if (itemPosition == itemCount) {
            outRect.right = VIewExKt.dp2px(6f);
            outRect.left = 0;
        } else {
            outRect.left = VIewExKt.dp2px(6f);
            outRect.right = VIewExKt.dp2px(6f);
        }
    }
}
