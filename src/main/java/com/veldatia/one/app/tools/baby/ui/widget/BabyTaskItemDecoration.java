/*
 * Adds no offsets: getItemOffsets leaves outRect untouched, so items keep their default spacing.
 */
package com.veldatia.one.app.tools.baby.ui.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BabyTaskItemDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    }
}
