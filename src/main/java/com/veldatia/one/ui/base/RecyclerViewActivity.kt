/*
 * A base activity for paged lists inside a swipe-refresh layout: onCreate sets the content view,
 * then runs initData, initView and a first requestData. initView wraps a MultiTypeAdapter in a
 * load-more wrapper and hooks up pull-to-refresh and scroll load-more, and both of these change
 * mCurrentPage before calling requestData. requestData fetches that page through the subclass's
 * loadData, and processData merges the result into the shared item list, shows an empty
 * placeholder when the first page is empty, and moves the footer between the loading and no-more
 * states.
 */
package com.veldatia.one.ui.base

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView

import com.veldatia.core.http.util.HttpSingleObserver
import com.veldatia.core.util.DataUtils
import com.veldatia.core.widgets.SafeLinearLayoutManager
import com.veldatia.core.widgets.VerticalSwipeRefreshLayout
import com.veldatia.core.widgets.recycleview.EmptyViewModel
import com.veldatia.core.widgets.recycleview.TextViewBinder
import com.veldatia.one.ui.adapter.recycler.LoadMoreRcvAdapterWrapper
import com.veldatia.one.widgets.loadmoreui.LoadMoreUIHandle
import com.veldatia.core.widgets.refresh.PageData
import com.veldatia.core.widgets.refresh.RcvLoadMoreListener
import com.veldatia.one.R
import com.belnofen.common_library.base.GestureActivity

import io.reactivex.Single

import me.drakeet.multitype.ItemViewBinder
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

/**
 * Recycle View Activity 封装
 */
abstract class RecyclerViewActivity : GestureActivity() {
    protected lateinit var mAdapterWrapper: LoadMoreRcvAdapterWrapper
    protected var mLoadMoreListener: RcvLoadMoreListener? = null
    var mCurrentPage = 1
    /**
     * Starts above mCurrentPage, so the first scroll load-more is allowed before any response has
     * set the real total.
     */
    private var mTotalPage = 2
    private val mItems = Items()
    val multiTypeAdapter = MultiTypeAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(provideContentView())
        initData()
        initView()
        requestData()
    }

    open fun initData() {

    }

    open fun initView() {
        getRefreshLayout()?.setColorSchemeColors(ContextCompat.getColor(activity, R.color.primary_green_color))
        getRecyclerView()?.layoutManager = getLayoutManager()
        // The RecyclerView gets the wrapper, not multiTypeAdapter directly; the wrapper's footer
        // shows the loading, failed and no-more states.
        mAdapterWrapper = LoadMoreRcvAdapterWrapper(multiTypeAdapter, activity, getRecyclerView()?.layoutManager)
        mAdapterWrapper.setFooterShow(isMultiPage())
        multiTypeAdapter.items = mItems
        getRecyclerView()?.adapter = mAdapterWrapper

        initAdapter(mAdapterWrapper, multiTypeAdapter)
        multiTypeAdapter.register(EmptyViewModel::class.java, provideEmptyViewBinder())
        getRefreshLayout()?.post { getRefreshLayout()?.isRefreshing = true }
        getRefreshLayout()?.setOnRefreshListener {
            mCurrentPage = 1
            mAdapterWrapper.setFooterShow(isMultiPage())
            requestData()
        }
        if (isMultiPage()) {
            mLoadMoreListener = RcvLoadMoreListener {
                // Advances only while pages remain and the footer is not already in the no-more
                // state, e.g. on page 3 of 3 it does nothing.
                if ((mCurrentPage < mTotalPage) && LoadMoreUIHandle.LoadStatus.NO_MORE != mAdapterWrapper.getStatus()) {
                    mCurrentPage++
                    mAdapterWrapper.setFooterShow(isMultiPage())
                    mAdapterWrapper.load()
                    requestData()
                }
            }
            getRecyclerView()?.addOnScrollListener(mLoadMoreListener)
        }
    }

    open fun provideContentView(): Int {
        return R.layout.fragment_recyclerview
    }

    open fun requestData() {
        // Undoes the layout freeze that processData applies to the empty placeholder, so rows can
        // be laid out again.
        getRecyclerView()?.isLayoutFrozen = false
        loadData(mCurrentPage)
                .compose(this.bindToLifecycle())
                .subscribe(HttpSingleObserver({ pageData ->
                    this.processData(pageData)
                    resetLoadingView()
                }, onError = { e: Throwable ->
                    if (mCurrentPage > 1) {
                        // Rolls back a failed load-more so the next attempt asks for the same
                        // page; page 1 is never lowered.
                        --mCurrentPage
                    }
                    mAdapterWrapper.loadFail()
                    resetLoadingView()
                    e.printStackTrace()
                }))
    }

    open fun isMultiPage(): Boolean {
        return true
    }

    protected abstract fun initAdapter(adapterWrapper: LoadMoreRcvAdapterWrapper, multiTypeAdapter: MultiTypeAdapter)

    protected abstract fun loadData(page: Int): Single<PageData>

    private fun processData(pageData: PageData) {
        if (activity == null || activity.isFinishing) {
            return
        }
        mTotalPage = pageData.totalPageCount
        // An empty first page replaces the list with a single EmptyViewModel, hides the footer and
        // freezes layout until the next requestData.
        if (mCurrentPage == 1 && DataUtils.isEmpty(pageData.dataList)) {
            mItems.clear()
            mItems.add(EmptyViewModel())
            mAdapterWrapper.setFooterShow(false)
            mAdapterWrapper.notifyDataSetChanged()
            getRecyclerView()?.isLayoutFrozen = true
            return
        }
        val filterData = filterData(pageData.dataList)
        // Fewer than 10 raw items counts as the last page even when totalPageCount says more, e.g.
        // 7 items on page 2 of 5 sets no-more.
        if (mCurrentPage == mTotalPage || pageData.dataList.size in 1..9) {
            mAdapterWrapper.noMore()
        } else {
            if (pageData.dataList.isEmpty()) {
                return
            }
            if (filterData.isEmpty()) {
                // When filterData drops every item of a page that is not the last, the listener's
                // loadMore callback is called at once instead of appending nothing.
                mLoadMoreListener?.loadMore?.invoke()
                return
            }
            mAdapterWrapper.load()
        }
        if (mCurrentPage == 1) {
            mItems.clear()
        }
        mItems.addAll(filterData)
        // When appending with a header count of 1, 20 items before and 10 new ones, rows 21 to 30
        // are reported as inserted; a first page was cleared, so the sizes match and a full
        // refresh is sent.
        if (mItems.size > filterData.size) {
            mAdapterWrapper.notifyItemRangeInserted(mAdapterWrapper.headerCount + mItems.size - filterData.size, filterData.size)
        } else {
            mAdapterWrapper.notifyDataSetChanged()
        }
    }

    open fun filterData(originItems: List<Any>): List<Any> {
        return originItems
    }

    fun resetLoadingView() {
        // The spinner is hidden 200 ms later rather than at once, and the load-more listener is
        // told that loading finished.
        getRefreshLayout()?.postDelayed({ getRefreshLayout()?.isRefreshing = false }, 200)
        mLoadMoreListener?.loadComplete()
    }

    open fun provideLayoutManager(): RecyclerView.LayoutManager {
        return SafeLinearLayoutManager(activity).also {
            it.orientation = RecyclerView.VERTICAL
        }
    }

    private fun getLayoutManager(): RecyclerView.LayoutManager {
        val layoutManager = provideLayoutManager()
        if (layoutManager is GridLayoutManager) {
            val size = layoutManager.spanCount
            // The empty view spans the whole row
            layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // While the placeholder is first, every position spans all columns, e.g. 3
                    // with spanCount 3; otherwise each takes one column, which replaces any lookup
                    // the subclass set.
                    return if (mItems.isNotEmpty() && mItems[0] is EmptyViewModel) {
                        size
                    } else {
                        1
                    }
                }
            }
        }
        return layoutManager
    }

    protected fun getRecyclerView(): RecyclerView? {
        // Looked up by id on every call, so it is null when the content view has no such view.
        return findViewById<RecyclerView>(R.id.recyclerView)
    }

    protected fun getRefreshLayout(): VerticalSwipeRefreshLayout? {
        return findViewById<VerticalSwipeRefreshLayout>(R.id.swipe_refresh_layout)
    }

    protected fun getItems(): Items {
        return mItems
    }

    open fun provideEmptyViewBinder(): ItemViewBinder<EmptyViewModel, *> {
        return TextViewBinder()
    }
}
