/*
 * Reserves space after each RecyclerView child and paints the theme's listDivider drawable into
 * that space. getItemOffsets and onDraw both take the thickness from size(), so the gap and the
 * drawn strip match. orientation is compared only against LinearLayoutManager.VERTICAL, and any
 * other value is handled as horizontal.
 */
package com.veldatia.one.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The theme's list divider between the rows (orientation VERTICAL, 1) or columns (HORIZONTAL, 0)
 * of a RecyclerView.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable divider;
    private final int orientation;

    public DividerItemDecoration(Context context, int orientation) {
        // Reads the current theme's listDivider attribute; the TypedArray is recycled right after,
        // as its API requires.
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        divider = a.getDrawable(0);
        a.recycle();
        this.orientation = orientation;
    }

    /**
     * At least 1 px even when the drawable reports no intrinsic size (-1 or 0); 0 when the theme
     * has no divider, so no space is reserved.
     */
    private int size() {
        if (divider == null) {
            return 0;
        }
        return orientation == LinearLayoutManager.VERTICAL
                ? Math.max(1, divider.getIntrinsicHeight()) : Math.max(1, divider.getIntrinsicWidth());
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        // A divider is drawn after every attached child, the last one included, matching the
        // offset getItemOffsets gives each item.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == LinearLayoutManager.VERTICAL) {
                // The strip starts just below the child's bottom margin and spans the parent's
                // width between its paddings.
                int top = child.getBottom() + params.bottomMargin;
                divider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + size());
            } else {
                int left = child.getRight() + params.rightMargin;
                divider.setBounds(left, parent.getPaddingTop(), left + size(), parent.getHeight() - parent.getPaddingBottom());
            }
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, size());
        } else {
            outRect.set(0, 0, size(), 0);
        }
    }
}
