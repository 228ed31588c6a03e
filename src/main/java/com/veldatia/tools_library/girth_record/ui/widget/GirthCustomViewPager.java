package com.veldatia.tools_library.girth_record.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.belnofen.common_library.widgets.ViewPagerFixed;

/**
 * While the flag is set this pager passes touches to super, so it pages normally and child views
 * still receive taps. When the flag is cleared, events go on to the child views.
 */
public class GirthCustomViewPager extends ViewPagerFixed {
    private boolean isSlidingEnable = true;

    public GirthCustomViewPager(Context context) {
        super(context);
    }

    public GirthCustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (isSlidingEnable) {
            return super.onTouchEvent(ev);
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (isSlidingEnable) {
            return super.onInterceptTouchEvent(ev);
        }
        return false;
    }

    /**
     * The flag is read on every touch event, so a change applies from the next event.
     */
    public void setSlidingEnable(boolean isSlidingEnable) {
        this.isSlidingEnable = isSlidingEnable;
    }
}
