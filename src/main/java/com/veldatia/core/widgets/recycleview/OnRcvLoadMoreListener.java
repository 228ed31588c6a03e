package com.veldatia.core.widgets.recycleview;

import android.support.v7.widget.RecyclerView;

/**
 * Calls onLoadMore once when a downward scroll brings the list within four items of its end;
 * loadComplete() must be called after each load before the next can start.
 */
public abstract class OnRcvLoadMoreListener extends RecyclerView.OnScrollListener {

    private static final int AHEAD_LOAD_MORE_NUM = 4;

    private boolean isLoadingMore = false;

    public abstract void onLoadMore();

    public void loadComplete() {
        isLoadingMore = false;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (recyclerView == null || recyclerView.getAdapter() == null || recyclerView.getLayoutManager() == null) {
            return;
        }
        int itemCount = recyclerView.getAdapter().getItemCount();
        int lastVisible = LayoutManagerUtil.getLastVisibleItemPosition(recyclerView.getLayoutManager());
        if (!isLoadingMore && dy > 0 && itemCount > 0 && lastVisible + AHEAD_LOAD_MORE_NUM >= itemCount - 1) {
            isLoadingMore = true;
            onLoadMore();
        }
    }
}
