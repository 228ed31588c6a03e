/*
 * Extends ScrollView to forward every scroll change to one optional listener and to test or reset
 * the vertical position. The framework calls onScrollChanged for drags, flings and programmatic
 * scrolls alike, so goTop's smooth scroll also reaches the listener step by step.
 */
package com.veldatia.one.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The goods detail page's scroll view: reports each scroll position and can jump to the top.
 */
public class GoodsDetailScrollView extends ScrollView {

    public interface GoodsDetailScrollViewListener {
        void onScrollChanged(GoodsDetailScrollView scrollView, int x, int y, int oldx, int oldy);
    }

    private GoodsDetailScrollViewListener scrollViewListener;

    public GoodsDetailScrollView(Context context) {
        super(context);
    }

    public GoodsDetailScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GoodsDetailScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScrollViewListener(GoodsDetailScrollViewListener listener) {
        this.scrollViewListener = listener;
    }

    /**
     * True only at offset exactly 0; while goTop is animating it stays false until the scroll
     * reaches the top.
     */
    public boolean isTop() {
        return getScrollY() == 0;
    }

    public void goTop() {
        smoothScrollTo(0, 0);
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }
}
