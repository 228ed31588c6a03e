/*
 * A ViewPager whose swiping can be switched off. While disabled, both touch hooks return false and
 * skip the parent through &&, so drags neither move pages nor get taken from child views.
 */
package com.veldatia.one.app.tools.girth.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.belnofen.common_library.widgets.ViewPagerFixed;

public class CustomViewPager extends ViewPagerFixed {

    private boolean isSlidingEnable = true;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return isSlidingEnable && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return isSlidingEnable && super.onInterceptTouchEvent(ev);
    }

    /**
     * Takes effect from the next touch event; only touch handling is gated, so paging set from
     * code is unaffected here.
     */
    public void setSlidingEnable(boolean canSlide) {
        isSlidingEnable = canSlide;
    }

}
