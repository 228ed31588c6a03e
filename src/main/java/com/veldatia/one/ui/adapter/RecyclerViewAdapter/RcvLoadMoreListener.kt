/*
 * Calls loadMore once when a downward scroll brings the last visible item near the end of the
 * adapter. It then stays quiet until the caller reports loadComplete.
 */
package com.veldatia.one.ui.adapter.RecyclerViewAdapter

import android.support.v7.widget.RecyclerView

import com.veldatia.core.widgets.recycleview.LayoutManagerUtil

class RcvLoadMoreListener(
        val loadMore: () -> Unit
) : RecyclerView.OnScrollListener() {

    private var isLoadingMore = false

    /**
     * With 20 items (last index 19), loading starts once position 15 is visible, because 15 + 4 >=
     * 19.
     */
    private val mAheadLoadMoreNum = 4

    override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        if (null == recyclerView || null == recyclerView.adapter || null == recyclerView.layoutManager) {
            return
        }
        val adapter = recyclerView.adapter
        val totalItemCount = adapter.itemCount
        val lastVisibleItem = LayoutManagerUtil.getLastVisibleItemPosition(recyclerView.layoutManager)
        if (!isLoadingMore && dy > 0 &&
                totalItemCount > 0 &&
                lastVisibleItem + mAheadLoadMoreNum >= totalItemCount - 1
        ) {
            isLoadingMore = true
            loadMore.invoke()
        }
    }

    /**
     * Call this after each load, whether it succeeds or fails, or no further loads are triggered.
     */
    fun loadComplete() {
        isLoadingMore = false
    }
}
