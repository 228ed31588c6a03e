// Stand-in for FlexboxLayout 1.0 (com.google.android.flexbox), not on Maven Central for the support library: a RecyclerView layout manager that puts items in rows and wraps them onto new lines.
package com.google.android.flexbox;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Every item is bound and laid out on each pass, with nothing recycled, and only vertical
 * scrolling exists; the library lays out just the items in view and scrolls sideways for column
 * directions.
 */
public class FlexboxLayoutManager extends RecyclerView.LayoutManager {

    private int flexDirection = FlexDirection.ROW;
    private int flexWrap = FlexWrap.WRAP;
    private int justifyContent = JustifyContent.FLEX_START;
    private int scrollOffset;
    private int contentHeight;

    public FlexboxLayoutManager(Context context) {
    }

    public FlexboxLayoutManager(Context context, int flexDirection, int flexWrap) {
        this.flexDirection = flexDirection;
        this.flexWrap = flexWrap;
    }

    public int getFlexDirection() {
        return flexDirection;
    }

    /** Only the row directions are laid out; a column direction is kept but placed as a row. */
    public void setFlexDirection(int flexDirection) {
        this.flexDirection = flexDirection;
        requestLayout();
    }

    public int getFlexWrap() {
        return flexWrap;
    }

    public void setFlexWrap(int flexWrap) {
        this.flexWrap = flexWrap;
        requestLayout();
    }

    public int getJustifyContent() {
        return justifyContent;
    }

    public void setJustifyContent(int justifyContent) {
        this.justifyContent = justifyContent;
        requestLayout();
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(Context c, AttributeSet attrs) {
        return new LayoutParams(c, attrs);
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            return new LayoutParams((ViewGroup.MarginLayoutParams) lp);
        }
        return new LayoutParams(lp);
    }

    @Override
    public boolean checkLayoutParams(RecyclerView.LayoutParams lp) {
        return lp instanceof LayoutParams;
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int count = state.getItemCount();
        int available = getWidth() - getPaddingLeft() - getPaddingRight();
        View[] views = new View[count];
        int[] widths = new int[count];
        float[] grows = new float[count];
        for (int i = 0; i < count; i++) {
            View v = recycler.getViewForPosition(i);
            addView(v);
            measureChildWithMargins(v, 0, 0);
            LayoutParams lp = (LayoutParams) v.getLayoutParams();
            views[i] = v;
            widths[i] = getDecoratedMeasuredWidth(v) + lp.leftMargin + lp.rightMargin;
            grows[i] = lp.getFlexGrow();
        }
        boolean reverse = flexDirection == FlexDirection.ROW_REVERSE;
        List<Integer> starts = FlexLines.breakLines(widths, available, flexWrap != FlexWrap.NOWRAP);
        int y = getPaddingTop();
        for (int l = 0; l + 1 < starts.size(); l++) {
            int from = starts.get(l);
            int to = starts.get(l + 1);
            int[] before = widths.clone();
            int[] lefts = FlexLines.place(widths, grows, from, to, available, justifyContent, reverse);
            int lineHeight = 0;
            for (int i = from; i < to; i++) {
                View v = views[i];
                LayoutParams lp = (LayoutParams) v.getLayoutParams();
                if (widths[i] != before[i]) {
                    int inner = widths[i] - lp.leftMargin - lp.rightMargin;
                    v.measure(View.MeasureSpec.makeMeasureSpec(inner, View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(v.getMeasuredHeight(), View.MeasureSpec.EXACTLY));
                }
                lineHeight = Math.max(lineHeight, getDecoratedMeasuredHeight(v) + lp.topMargin + lp.bottomMargin);
            }
            for (int i = from; i < to; i++) {
                View v = views[i];
                LayoutParams lp = (LayoutParams) v.getLayoutParams();
                int left = getPaddingLeft() + lefts[i] + lp.leftMargin;
                int top = y + lp.topMargin - scrollOffset;
                layoutDecorated(v, left, top, left + getDecoratedMeasuredWidth(v), top + getDecoratedMeasuredHeight(v));
            }
            y += lineHeight;
        }
        contentHeight = y + getPaddingBottom();
        scrollOffset = Math.max(0, Math.min(scrollOffset, contentHeight - getHeight()));
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int max = Math.max(0, contentHeight - getHeight());
        int target = Math.max(0, Math.min(scrollOffset + dy, max));
        int consumed = target - scrollOffset;
        scrollOffset = target;
        offsetChildrenVertical(-consumed);
        return consumed;
    }

    /**
     * The library's params also hold flex-shrink (default one), align-self, flex-basis percent,
     * min and max sizes and wrap-before; only flex-grow exists here, so overfull lines never
     * shrink.
     */
    public static class LayoutParams extends RecyclerView.LayoutParams {
        private float flexGrow;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public float getFlexGrow() {
            return flexGrow;
        }

        public void setFlexGrow(float flexGrow) {
            this.flexGrow = flexGrow;
        }
    }
}
