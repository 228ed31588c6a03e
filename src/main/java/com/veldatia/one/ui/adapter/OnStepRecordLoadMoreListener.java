package com.veldatia.one.ui.adapter;

import android.support.v7.widget.RecyclerView;

import com.veldatia.core.widgets.recycleview.LayoutManagerUtil;

/**
 * Asks for the next page of a horizontal record bar chart once a scroll brings its last bars
 * (the oldest days, drawn at the left with reverseLayout) near the screen. No further page is asked
 * for until loadComplete() is called.
 */
public abstract class OnStepRecordLoadMoreListener extends RecyclerView.OnScrollListener {

    /** Loading starts when the last visible bar is this close to the end of the list. */
    private static final int AHEAD_LOAD_MORE_NUM = 4;

    private boolean isLoadingMore = false;

    public abstract void onLoadMore();

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (recyclerView == null || recyclerView.getAdapter() == null
                || recyclerView.getLayoutManager() == null) {
            return;
        }
        int totalItemCount = recyclerView.getAdapter().getItemCount();
        int lastPosition = LayoutManagerUtil.getLastVisibleItemPosition(recyclerView.getLayoutManager());
        if (!isLoadingMore && dx != 0 && totalItemCount > 0
                && lastPosition + AHEAD_LOAD_MORE_NUM >= totalItemCount - 1) {
            isLoadingMore = true;
            onLoadMore();
        }
    }

    public void loadComplete() {
        isLoadingMore = false;
    }
}
