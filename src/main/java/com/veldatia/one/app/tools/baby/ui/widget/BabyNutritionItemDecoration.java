/*
 * Spaces a three-column grid: each item outside the last column gets a 10dp right gap, and each
 * item after the first row gets a 10dp top gap.
 */
package com.veldatia.one.app.tools.baby.ui.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belnofen.common_library.utils.ViewUtils;

public class BabyNutritionItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Made 1-based so that 3, 6, 9 mark the last column, e.g. adapter position 2 becomes 3 and
        // gets no right gap.
        int position = parent.getChildAdapterPosition(view) + 1;

        if (position % 3 != 0) {
            outRect.right = ViewUtils.dip2px(view.getContext(), 10);
        }

        if (position > 3) {
            outRect.top = ViewUtils.dip2px(view.getContext(), 10);
        }
    }
}
