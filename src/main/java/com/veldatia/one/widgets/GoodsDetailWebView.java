/*
 * A web view for the goods detail page that decides, move by move, whether its parent may
 * intercept touches. On press it records the start point and stops the parent from intercepting.
 * On each move it keeps blocking unless the finger travels mostly downward while the page is at
 * the top; that pull is left to the parent. isTop, isBottom and goTop read or reset the scroll
 * position.
 */
package com.veldatia.one.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.veldatia.core.web.CommonWebView;

/**
 * 商品详情页 web
 */
public class GoodsDetailWebView extends CommonWebView {

    private float downX;
    private float downY;

    public GoodsDetailWebView(Context context) {
        this(context, null);
    }

    public GoodsDetailWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsDetailWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 手指按下时记录点击位置坐标
                downX = ev.getX();
                downY = ev.getY();
                // 父容器不拦截事件 （事件会传递进来）
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = ev.getX();
                float moveY = ev.getY();
                // 横着滑动父容器也不拦截事件 （事件会传递进来）
                float dx = (moveX - downX);
                float dy = (moveY - downY);
                boolean requestDisable = false;
                // Example: a move of dx=10, dy=40 with scrollY 0 sets requestDisable to true, so
                // the parent may intercept; dy=-40 or dx=40 keeps the parent out.
                if (Math.abs(dy) > Math.abs(dx)) {
                    // 竖着滑动由该 WebView 处理，到顶部后继续下拉则交给父容器拦截
                    if (dy > 0) {
                        requestDisable = isTop();
                    } else {
                        requestDisable = false;
                    }
                } else {
                    requestDisable = false;
                }
                getParent().requestDisallowInterceptTouchEvent(!requestDisable);
                break;
        }
        // After the parent flag is set, the event always continues to the web view itself.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 返回该 WebView 是否为顶部或到顶了
     *
     * @return boolean
     */
    public boolean isTop() {
        return getView().getScrollY() <= 0;
    }

    public boolean isBottom() {
        // The bottom is reached when the view height plus the scroll offset covers the content
        // height multiplied by getScale().
        return getView().getHeight() + getView().getScrollY() >= getContentHeight() * getScale();
    }

    public void goTop() {
        scrollTo(0, 0);
    }
}
