/*
 * Calls loadMore once when a downward scroll brings the last visible item within four items of the
 * list end. A flag blocks further calls until the caller calls loadComplete.
 */
package com.veldatia.core.widgets.refresh

import android.support.v7.widget.RecyclerView
import com.veldatia.core.widgets.recycleview.LayoutManagerUtil

class RcvLoadMoreListener(val loadMore: () -> Unit) : RecyclerView.OnScrollListener() {
    /**
     * 距离最底部还有多少条数据的时候开始加载更多
     */
    private val mAheadLoadMoreNum = 4

    /**
     * Set before loadMore runs and stays true, blocking new triggers, until loadComplete is
     * called.
     */
    private var isLoadingMore = false
    fun loadComplete() {
        isLoadingMore = false
    }

    override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        //滑动到底部时，支持继续加载
        if (recyclerView != null
            && recyclerView.adapter != null
            && recyclerView.layoutManager != null
        ) {
            val adapter = recyclerView.adapter
            // 判断是否滑动到底部
            val itemCount = adapter.itemCount
            //如果有数据，同时滑动后是向下滑动，同时滑动的位置大于总数据之前的位置
            val lastVisibleItemPosition =
                LayoutManagerUtil.getLastVisibleItemPosition(recyclerView.layoutManager)
            // Example: with 20 items, this fires once the last visible position reaches 15,
            // because 15 + 4 >= 19; at 14 it does not, because 18 < 19.
            if (!isLoadingMore && dy > 0 && itemCount > 0 && lastVisibleItemPosition + mAheadLoadMoreNum >= itemCount - 1) {
                isLoadingMore = true
                loadMore.invoke()
            }
        }
    }
}
