/*
 * Gives each group's first item a header strip in a RecyclerView and keeps the header of the
 * topmost visible group pinned over the list. getItemOffsets reserves room above group starters,
 * onDraw paints headers into that room, and onDrawOver paints the pinned copy on top of the
 * children. All three read the same data list through startsGroup, so its positions must line up
 * with the adapter's.
 */
package com.veldatia.one.widgets.citypicker.suspension;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

import java.util.List;

/**
 * Draws a letter header above the first item of each tag group, and keeps the header of the group
 * at the top of the list pinned there (pushed up by the next group's header).
 * The data list's positions must match the adapter's.
 */
public class SuspensionDecoration extends RecyclerView.ItemDecoration {
    /**
     * Must be the same list, in the same order, as the adapter's data, because layout positions
     * index straight into it.
     */
    private List<? extends ISuspensionInterface> mDatas;
    private final Paint mBgPaint = new Paint();
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mTitleHeight;
    private final int mTextPadding;

    public SuspensionDecoration(Context context, List<? extends ISuspensionInterface> datas) {
        mDatas = datas;
        mBgPaint.setColor(Color.parseColor("#FFEEEEEE"));
        mTextPaint.setColor(Color.parseColor("#FF666666"));
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, context.getResources().getDisplayMetrics()));
        mTitleHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28, context.getResources().getDisplayMetrics());
        mTextPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
    }

    public SuspensionDecoration setmDatas(List<? extends ISuspensionInterface> datas) {
        mDatas = datas;
        return this;
    }

    /** Whether the item at position starts a new tag group. */
    private boolean startsGroup(int position) {
        // Out-of-range positions, items hiding their header and items without a tag never start a
        // group. Otherwise the first item, or an item whose tag differs from the previous one,
        // does; tags A, A, B give headers at 0 and 2.
        if (mDatas == null || position < 0 || position >= mDatas.size()) return false;
        ISuspensionInterface item = mDatas.get(position);
        if (!item.isShowSuspension() || item.getSuspensionTag() == null) return false;
        return position == 0 || !item.getSuspensionTag().equals(mDatas.get(position - 1).getSuspensionTag());
    }

    @Override public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        // Reserving mTitleHeight above each group's first item opens the gap that onDraw paints
        // the header into.
        outRect.set(0, startsGroup(position) ? mTitleHeight : 0, 0, 0);
    }

    @Override public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int position = params.getViewLayoutPosition();
            if (startsGroup(position)) {
                // The header fills the reserved gap just above the child, outside any top margin.
                int bottom = child.getTop() - params.topMargin;
                drawTitle(c, left, right, bottom - mTitleHeight, bottom, mDatas.get(position).getSuspensionTag());
            }
        }
    }

    /**
     * Drawn after the children, so the pinned header covers whatever item sits under it. It needs
     * a LinearLayoutManager to find the first visible position, which is -1 when nothing is laid
     * out.
     */
    @Override public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (!(parent.getLayoutManager() instanceof LinearLayoutManager) || mDatas == null) return;
        int position = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
        if (position < 0 || position >= mDatas.size()) return;
        ISuspensionInterface item = mDatas.get(position);
        if (!item.isShowSuspension() || item.getSuspensionTag() == null) return;
        RecyclerView.ViewHolder holder = parent.findViewHolderForLayoutPosition(position);
        int top = parent.getPaddingTop();
        // The last item of a group scrolling off pushes the pinned header up with it.
        if (holder != null && startsGroup(position + 1)) {
            // With paddingTop 0, a 56 px header and the first item's bottom at 30 px, where the
            // next item opens a new group, top = min(0, 30 - 56) = -26. The header is then drawn
            // from -26 to 30 and slides up with that item.
            top = Math.min(top, holder.itemView.getBottom() - mTitleHeight);
        }
        drawTitle(c, parent.getPaddingLeft(), parent.getWidth() - parent.getPaddingRight(), top, top + mTitleHeight, item.getSuspensionTag());
    }

    private void drawTitle(Canvas c, int left, int right, int top, int bottom, String tag) {
        c.drawRect(left, top, right, bottom, mBgPaint);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // Text is inset by mTextPadding from the left and centered vertically with the same ascent
        // and descent step as the index bar.
        c.drawText(tag, left + mTextPadding, (top + bottom) / 2f - (fm.ascent + fm.descent) / 2, mTextPaint);
    }
}
