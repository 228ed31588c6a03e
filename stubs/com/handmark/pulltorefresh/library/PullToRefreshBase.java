// Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library), never on Maven Central: wraps a scrolling view; pulling it past its top (or bottom) starts a refresh.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Shows plain text labels and moves the wrapped view by translation, with no pull mode setting.
 * Here a pull up is taken only when an OnRefreshListener2 is set, whereas the library decides this
 * from its Mode and shows animated loading layouts.
 */
public abstract class PullToRefreshBase<T extends View> extends FrameLayout {

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    private static final float FRICTION = 2.0f;
    private final T refreshableView;
    private final TextView headerView;
    private final TextView footerView;
    private final int touchSlop;
    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;
    private boolean refreshing;
    private boolean overScrollEnabled = true;
    private float downY;
    /** +1 while pulled down from the top, -1 while pulled up from the bottom, 0 otherwise. */
    private int pulling;
    private boolean built;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshableView = createRefreshableView(context, attrs);
        int h = (int) (60 * getResources().getDisplayMetrics().density);
        headerView = label(context, "下拉刷新", h);
        footerView = label(context, "上拉加载更多", h);
        super.addView(refreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        super.addView(headerView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, h, Gravity.TOP));
        super.addView(footerView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, h, Gravity.BOTTOM));
        built = true;
    }

    private static TextView label(Context context, String text, int height) {
        TextView v = new TextView(context);
        v.setGravity(Gravity.CENTER);
        v.setText(text);
        v.setMinHeight(height);
        v.setVisibility(INVISIBLE);
        return v;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the wrapped view shows its first (or last) content, so a pull may start. */
    protected boolean isReadyForPullStart() {
        return !refreshableView.canScrollVertically(-1);
    }

    protected boolean isReadyForPullEnd() {
        return !refreshableView.canScrollVertically(1);
    }

    /** Children given in the layout go into the wrapped view. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (built && refreshableView instanceof ViewGroup) {
            ((ViewGroup) refreshableView).addView(child, index, params);
        } else {
            super.addView(child, index, params);
        }
    }

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
        onRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
        onRefreshListener = null;
    }

    /**
     * The flag is stored but never read here. In the library it lets the wrapped view's
     * over-scroll start a refresh.
     */
    public void setPullToRefreshOverScrollEnabled(boolean enabled) {
        overScrollEnabled = enabled;
    }

    public final boolean isRefreshing() {
        return refreshing;
    }

    /** Shows the header refreshing and calls the listener, as a pull from the top would. */
    public final void setRefreshing() {
        setRefreshing(true);
    }

    /**
     * Here doScroll is ignored and the header is always moved into view. In the library, false
     * skips that scroll.
     */
    public final void setRefreshing(boolean doScroll) {
        if (refreshing) {
            return;
        }
        startRefresh(1);
    }

    public final void onRefreshComplete() {
        refreshing = false;
        pulling = 0;
        headerView.setVisibility(INVISIBLE);
        footerView.setVisibility(INVISIBLE);
        refreshableView.animate().translationY(0).setDuration(200).start();
    }

    private void startRefresh(final int direction) {
        refreshing = true;
        TextView label = direction > 0 ? headerView : footerView;
        label.setText(direction > 0 ? "正在刷新..." : "正在加载...");
        label.setVisibility(VISIBLE);
        refreshableView.setTranslationY(direction * label.getMinHeight());
        post(new Runnable() {
            @Override
            public void run() {
                if (onRefreshListener != null) {
                    onRefreshListener.onRefresh(PullToRefreshBase.this);
                } else if (onRefreshListener2 != null) {
                    if (direction > 0) {
                        onRefreshListener2.onPullDownToRefresh(PullToRefreshBase.this);
                    } else {
                        onRefreshListener2.onPullUpToRefresh(PullToRefreshBase.this);
                    }
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (refreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dy > touchSlop && isReadyForPullStart()) {
                    pulling = 1;
                } else if (dy < -touchSlop && onRefreshListener2 != null && isReadyForPullEnd()) {
                    pulling = -1;
                }
                break;
        }
        return pulling != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (pulling == 0 || refreshing) {
            return super.onTouchEvent(ev);
        }
        TextView label = pulling > 0 ? headerView : footerView;
        float pulled = (ev.getY() - downY) / FRICTION;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (pulling * pulled < 0) {
                    pulled = 0;
                }
                refreshableView.setTranslationY(pulled);
                label.setVisibility(VISIBLE);
                boolean far = Math.abs(pulled) >= label.getMinHeight();
                label.setText(pulling > 0 ? (far ? "松开刷新" : "下拉刷新") : (far ? "松开加载" : "上拉加载更多"));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (Math.abs(pulled) >= label.getMinHeight() && pulling * pulled > 0) {
                    startRefresh(pulling);
                } else {
                    onRefreshComplete();
                }
                return true;
        }
        return true;
    }
}
