/*
 * Calls loadMore once when a downward scroll brings the last visible item near the end of the
 * adapter, then ignores further scrolls until loadComplete clears isLoadingMore.
 */
package com.veldatia.one.ui.adapter.recycler

import android.support.v7.widget.RecyclerView
import com.veldatia.core.widgets.recycleview.LayoutManagerUtil

class RcvLoadMoreListener(val loadMore: () -> Unit) : RecyclerView.OnScrollListener() {

    // Start loading once the last visible item is this close to the end of the list
    private val mAheadLoadMoreNum = 4

    private var isLoadingMore: Boolean = false

    override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        if (recyclerView?.adapter == null || recyclerView.layoutManager == null) {
            return
        }
        val adapter = recyclerView.adapter ?: return

        val totalItemCount = adapter.itemCount
        val lastPosition = LayoutManagerUtil.getLastVisibleItemPosition(recyclerView.layoutManager)

        // With 20 items, last visible position 15 gives 15 + 4 = 19 >= 19 and loading starts,
        // while position 14 gives 18 and does not; upward or horizontal scrolls (dy <= 0) and
        // empty lists never trigger.
        if (!isLoadingMore
                && dy > 0
                && totalItemCount > 0
                && lastPosition + mAheadLoadMoreNum >= totalItemCount - 1) {

            isLoadingMore = true
            loadMore()
        }
    }

    /**
     * Must be called when the load finishes or fails, otherwise no later load can start.
     */
    fun loadComplete() {
        this.isLoadingMore = false
    }
}
