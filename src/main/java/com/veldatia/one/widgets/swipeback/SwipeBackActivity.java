/*
 * Gives each subclass screen a SwipeBackLayout, made once on first use. onPostCreate puts the
 * window content into that layout after onCreate has set the content view. The public methods
 * forward to the same layout, so they can be called before onPostCreate and still act on that
 * instance.
 */
package com.veldatia.one.widgets.swipeback;

import android.os.Bundle;

import com.veldatia.core.app.BaseActivity;

/**
 * A base activity the user can close by swiping from the left edge.
 */
public class SwipeBackActivity extends BaseActivity implements SwipeBackActivityBase {

    private SwipeBackLayout swipeBackLayout;

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        getSwipeBackLayout().attachToActivity(this);
    }

    @Override
    public SwipeBackLayout getSwipeBackLayout() {
        if (swipeBackLayout == null) {
            swipeBackLayout = new SwipeBackLayout(this);
        }
        return swipeBackLayout;
    }

    @Override
    public void setSwipeBackEnable(boolean enable) {
        getSwipeBackLayout().setEnableGesture(enable);
    }

    @Override
    public void scrollToFinishActivity() {
        getSwipeBackLayout().scrollToFinishActivity();
    }
}
