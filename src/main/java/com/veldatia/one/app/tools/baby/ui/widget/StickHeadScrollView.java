/*
 * A NestedScrollView holding a header above nested scrolling content. On a drag it scrolls itself
 * first, until the header is gone. It scrolls back down only once the inner child is at its top.
 * resetHeight sizes the content to this view's height minus the header's, so the content fills the
 * view once the header is hidden.
 */
package com.veldatia.one.app.tools.baby.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

public class StickHeadScrollView extends NestedScrollView {

    public StickHeadScrollView(Context context) {
        super(context);
    }

    public StickHeadScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickHeadScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void resetHeight(View head, final View nestedContent) {
        ViewTreeObserver observer = getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed on the first layout so the height is set only once.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                ViewGroup.LayoutParams params = nestedContent.getLayoutParams();
                // For example, a 1920px view with a 400px header gives the content 1520px.
                params.height = getHeight() - head.getHeight();
                nestedContent.requestLayout();
            }
        });
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        // The parent gets the first chance, and this view acts only if the parent consumed
        // nothing.
        if (!dispatchNestedPreScroll(dx, dy, consumed, null)) {
            // Scrolling down is taken only while the header is still partly visible, that is while
            // scrollY is below child height minus own height.
            final boolean scrollDown = dy > 0 && getScrollY() < (getChildAt(0).getHeight() - getHeight());
            // Scrolling up is taken only when the inner target cannot scroll further up itself.
            final boolean scrollUp = dy < 0 && getScrollY() > 0 && !ViewCompat.canScrollVertically(target, -1);

            if (scrollDown || scrollUp) {
                scrollBy(0, dy);
                // Reports the whole dy as consumed so the target does not scroll by the same
                // amount.
                consumed[1] = dy;
            }
        }
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        // Once the header is fully hidden, the fling is left to the child.
        if (getScrollY() >= (getChildAt(0).getHeight() - getHeight())) {
            return false;
        }

        // Fling this view vertically until the header is fully scrolled away
        fling((int) velocityY);

        return true;
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        // Accepts only vertical nested scrolls.
        return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }
}
