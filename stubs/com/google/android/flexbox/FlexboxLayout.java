// Stand-in for FlexboxLayout 1.0 (com.google.android.flexbox), not on Maven Central for the support library: a layout that puts its children in rows and wraps them.
package com.google.android.flexbox;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.veldatia.one.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Column directions are laid out as rows and wrap-reverse as plain wrap; the library lays out
 * columns and stacks wrap-reverse lines from the bottom.
 */
public class FlexboxLayout extends ViewGroup {

    private int flexDirection = FlexDirection.ROW;
    private int flexWrap = FlexWrap.NOWRAP;
    private int justifyContent = JustifyContent.FLEX_START;
    private int[] lefts = new int[0];
    private int[] tops = new int[0];

    public FlexboxLayout(Context context) {
        this(context, null);
    }

    public FlexboxLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlexboxLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlexboxLayout, defStyleAttr, 0);
        flexDirection = a.getInt(R.styleable.FlexboxLayout_flexDirection, flexDirection);
        flexWrap = a.getInt(R.styleable.FlexboxLayout_flexWrap, flexWrap);
        justifyContent = a.getInt(R.styleable.FlexboxLayout_justifyContent, justifyContent);
        a.recycle();
    }

    public int getFlexWrap() {
        return flexWrap;
    }

    public void setFlexWrap(int flexWrap) {
        this.flexWrap = flexWrap;
        requestLayout();
    }

    public int getFlexDirection() {
        return flexDirection;
    }

    public void setFlexDirection(int flexDirection) {
        this.flexDirection = flexDirection;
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
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int available = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        List<View> shown = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
                shown.add(child);
            }
        }
        int n = shown.size();
        int[] widths = new int[n];
        for (int i = 0; i < n; i++) {
            MarginLayoutParams lp = (MarginLayoutParams) shown.get(i).getLayoutParams();
            widths[i] = shown.get(i).getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
        }
        List<Integer> starts = FlexLines.breakLines(widths, available, flexWrap != FlexWrap.NOWRAP);
        lefts = new int[getChildCount()];
        tops = new int[getChildCount()];
        int y = getPaddingTop();
        int widest = 0;
        for (int l = 0; l + 1 < starts.size(); l++) {
            int from = starts.get(l);
            int to = starts.get(l + 1);
            int lineWidth = 0;
            int lineHeight = 0;
            for (int i = from; i < to; i++) {
                MarginLayoutParams lp = (MarginLayoutParams) shown.get(i).getLayoutParams();
                lineWidth += widths[i];
                lineHeight = Math.max(lineHeight, shown.get(i).getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
            }
            widest = Math.max(widest, lineWidth);
            int room = widthMode == MeasureSpec.EXACTLY ? available : Math.min(available, lineWidth);
            // Growth is always zero here and overfull lines are not shrunk; the library's
            // per-child flex-grow and default flex-shrink of one can resize items.
            int[] x = FlexLines.place(widths, new float[n], from, to, room, justifyContent,
                    flexDirection == FlexDirection.ROW_REVERSE);
            for (int i = from; i < to; i++) {
                View child = shown.get(i);
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                int index = indexOfChild(child);
                lefts[index] = getPaddingLeft() + x[i] + lp.leftMargin;
                tops[index] = y + lp.topMargin;
            }
            y += lineHeight;
        }
        int width = widthMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(widthMeasureSpec)
                : resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(y + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount() && i < lefts.length; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.layout(lefts[i], tops[i], lefts[i] + child.getMeasuredWidth(), tops[i] + child.getMeasuredHeight());
            }
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Plain margin params are accepted, so the library's per-child flex attributes such as
        // order or align-self are not read.
        return p instanceof MarginLayoutParams;
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }
}
