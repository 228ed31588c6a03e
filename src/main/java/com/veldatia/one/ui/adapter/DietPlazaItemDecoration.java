package com.veldatia.one.ui.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even gaps around the cards of the two-column diet plaza grid.
 */
public class DietPlazaItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int gap = Math.round(6 * view.getResources().getDisplayMetrics().density);
        outRect.set(gap, gap, gap, gap);
    }
}
