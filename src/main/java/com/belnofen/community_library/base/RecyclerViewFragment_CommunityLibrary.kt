/*
 * Drives a paged list screen: subclasses supply a page loader and item binders, and this base
 * class wires up the swipe-refresh layout and the RecyclerView. It fetches page mCurrentPage on
 * first visibility, on pull-to-refresh and when the scroll listener asks for more, then merges
 * each result into the shared Items list. mCurrentPage, mTotalPage and mItems are shared by the
 * refresh handler, the load-more listener, the response handler and the grid span lookup. initView
 * must run before any request, because it creates mAdapterWrapper, which both the success and
 * failure paths use.
 */
package com.belnofen.community_library.base

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.veldatia.core.app.LazyInitFragment
import com.veldatia.core.http.util.HttpSingleObserver
import com.veldatia.core.util.DataUtils
import com.veldatia.core.widgets.SafeLinearLayoutManager
import com.veldatia.core.widgets.VerticalSwipeRefreshLayout
import com.veldatia.core.widgets.recycleview.EmptyViewModel
import com.veldatia.core.widgets.recycleview.TextViewBinder
import com.veldatia.one.ui.inter.IRefreshAndScrollHandle
import com.veldatia.one.ui.adapter.recycler.LoadMoreRcvAdapterWrapper
import com.veldatia.one.widgets.loadmoreui.LoadMoreUIHandle
import com.veldatia.core.widgets.refresh.PageData
import com.veldatia.core.widgets.refresh.RcvLoadMoreListener
import com.belnofen.community_library.R
import io.reactivex.Single
import me.drakeet.multitype.ItemViewBinder
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

abstract class RecyclerViewFragment_CommunityLibrary : LazyInitFragment(), IRefreshAndScrollHandle {

    protected lateinit var mAdapterWrapper: LoadMoreRcvAdapterWrapper
    private var mLoadMoreListener: RcvLoadMoreListener? = null
    /**
     * 1-based page being requested: the load-more listener advances it, a refresh resets it to 1,
     * and a failed page above 1 steps it back.
     */
    protected var mCurrentPage = 1
    /**
     * Starts at 2 so the first load-more check (1 < 2) passes before any response arrives; each
     * processed page overwrites it with totalPageCount.
     */
    private var mTotalPage = 2
    private val mItems = Items()
    protected val multiTypeAdapter = MultiTypeAdapter()

    protected abstract fun loadData(page: Int): Single<PageData>
    protected abstract fun initAdapter(adapterWrapper: LoadMoreRcvAdapterWrapper, multiTypeAdapter: MultiTypeAdapter)
    /**
     * When false, the footer stays hidden, no load-more listener is attached, and first visibility
     * does not show the refresh spinner.
     */
    protected open fun isMultiPage(): Boolean {
        return true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(provideContentView(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    override fun onFragmentFirstVisible() {
        if (isMultiPage()) {
            requireView().findViewById<VerticalSwipeRefreshLayout>(R.id.swipe_refresh_layout)?.post {
                requireView().findViewById<VerticalSwipeRefreshLayout>(R.id.swipe_refresh_layout)?.isRefreshing = true
            }
        }
        requestData()
    }

    open fun initView() {
        requireView().findViewById<VerticalSwipeRefreshLayout>(R.id.swipe_refresh_layout)?.setColorSchemeColors(ContextCompat.getColor(requireContext(), R.color.community_color_23C5A3))
        requireView().findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager = getLayoutManager()
        // The wrapper reads the layout manager back from the RecyclerView, so the assignment on
        // the line above must come first.
        mAdapterWrapper = LoadMoreRcvAdapterWrapper(multiTypeAdapter, context, getRecyclerView()?.layoutManager)
        mAdapterWrapper.setFooterShow(isMultiPage())
        multiTypeAdapter.items = mItems
        requireView().findViewById<RecyclerView>(R.id.recyclerView)?.adapter = mAdapterWrapper
        initAdapter(mAdapterWrapper, multiTypeAdapter)

        multiTypeAdapter.register(EmptyViewModel::class.java, provideEmptyViewBinder())

        requireView().findViewById<VerticalSwipeRefreshLayout>(R.id.swipe_refresh_layout)?.setOnRefreshListener {
            mCurrentPage = 1
            mAdapterWrapper.setFooterShow(isMultiPage())
            requestData()
        }
        if (isMultiPage()) {
            mLoadMoreListener = RcvLoadMoreListener {
                // Loads only while pages remain and the footer is not in NO_MORE; for example,
                // with mTotalPage 3 and mCurrentPage 3, scrolling does nothing.
                if (mCurrentPage < mTotalPage && LoadMoreUIHandle.LoadStatus.NO_MORE != mAdapterWrapper.status) {
                    mCurrentPage++
                    mAdapterWrapper.setFooterShow(isMultiPage())
                    mAdapterWrapper.load()
                    requestData()
                }
            }
            // The same instance is kept in mLoadMoreListener so that resetLoadingView can call
            // loadComplete and processData can re-trigger it.
            requireView().findViewById<RecyclerView>(R.id.recyclerView)?.addOnScrollListener(mLoadMoreListener!!)
        }
    }

    protected fun requestData() {
        // Unfreezes the list, which processData freezes after it shows the empty row.
        getRecyclerView()?.setLayoutFrozen(false)
        loadData(mCurrentPage)
            .compose(bindToLifecycle())
            .subscribe(HttpSingleObserver<PageData>({ datas: PageData ->
                processData(datas)
                resetLoadingView()
            }) {
                // Undoes the load-more increment so the next attempt asks for the same page again;
                // page 1 stays at 1.
                if (mCurrentPage > 1) {
                    mCurrentPage -= 1
                }
                mAdapterWrapper.loadFail()
                resetLoadingView()
            })
    }

    private fun processData(pageData: PageData) {
        val activity = activity
        // Results that arrive after the fragment is detached or its activity is finishing are
        // dropped, and the list is left unchanged.
        if (!isDetached && activity != null && !activity.isFinishing) {
            mTotalPage = pageData.totalPageCount
            // Only page 1 can produce the empty state; an empty later page reaches the final else
            // and returns without any change.
            if (mCurrentPage == 1 && DataUtils.isEmpty(pageData.dataList)) {
                mItems.clear()
                mItems.add(EmptyViewModel())
                mAdapterWrapper.setFooterShow(false)
                mAdapterWrapper.notifyDataSetChanged()
                requireView().findViewById<RecyclerView>(R.id.recyclerView)?.setLayoutFrozen(true)
                return
            }
            val list = this.filterData(pageData.dataList)
            // A page counts as the last one when it equals mTotalPage or holds 1 to 9 raw items,
            // counted before filtering; for example, page 2 of 5 with 7 items marks the footer as
            // no more.
            if (mCurrentPage == mTotalPage || pageData.dataList.size in 1..9) {
                mAdapterWrapper.noMore()
            } else if (pageData.dataList.isNotEmpty()) {
                // Calling the listener increments mCurrentPage and requests the next page, still
                // subject to its own checks, and leaves the list untouched.
                if (list.isEmpty()) {
                    mLoadMoreListener?.loadMore?.invoke()//本页数据全部被过滤掉时，补加载一次
                    return
                }
                mAdapterWrapper.load()
            } else {
                return
            }
            // Page 1 replaces the whole list, while later pages append to it.
            if (mCurrentPage == 1) {
                mItems.clear()
            }
            mItems.addAll(list)
            // When appending after existing rows, the insert starts after the headers and the old
            // rows; for example, with 1 header, 20 old rows and 10 new ones, 10 rows are inserted
            // at position 1 + 30 - 10 = 21.
            if (mItems.size > list.size) {
                mAdapterWrapper.notifyItemRangeInserted(mAdapterWrapper.getHeaderCount() + mItems.size - list.size, list.size)
            } else {
                mAdapterWrapper.notifyDataSetChanged()
            }
        }
    }

    fun resetLoadingView() {
        // The spinner is hidden 200 ms later, and the delayed block uses view? because the
        // fragment's view may be gone by then.
        requireView().findViewById<VerticalSwipeRefreshLayout>(R.id.swipe_refresh_layout)?.postDelayed( {
            view?.findViewById<VerticalSwipeRefreshLayout>(R.id.swipe_refresh_layout)?.isRefreshing = false
        }, 200)
        mLoadMoreListener?.loadComplete()
    }

    private fun getLayoutManager(): RecyclerView.LayoutManager {
        val layoutManager = provideLayoutManager()
        if (layoutManager is GridLayoutManager) {
            val spanCount = layoutManager.spanCount
            layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // While the first item is the empty row, every position spans all columns;
                    // otherwise each item takes one cell.
                    return if (mItems.isNotEmpty() && mItems.get(0) is EmptyViewModel) spanCount else 1
                }
            }
        }
        return layoutManager
    }

    protected fun getRecyclerView(): RecyclerView? {
        return requireView().findViewById(R.id.recyclerView)
    }

    protected fun getRefreshLayout(): VerticalSwipeRefreshLayout? {
        return requireView().findViewById(R.id.swipe_refresh_layout)
    }

    open fun provideLayoutManager(): RecyclerView.LayoutManager {
        return SafeLinearLayoutManager(context).apply {
            orientation = RecyclerView.VERTICAL
        }
    }

    open fun provideEmptyViewBinder(): ItemViewBinder<EmptyViewModel, *> {
        return TextViewBinder()
    }

    open fun provideContentView(): Int {
        return R.layout.community_frag_recyclerview
    }

    override fun onRefresh() {
        // Unlike the swipe listener, this path does not reset footer visibility before it
        // requests.
        requireView().findViewById<VerticalSwipeRefreshLayout>(R.id.swipe_refresh_layout)?.isRefreshing = true
        mCurrentPage = 1
        requestData()
    }

    override fun onScrollTop() {
        getRecyclerView()?.smoothScrollToPosition(0)
    }

    /**
     * Runs on each page before it is added; if it removes every item of a non-final page,
     * processData requests the next page.
     */
    open fun filterData(originItems: List<Any>): List<Any> {
        return originItems
    }

    /**
     * Returns the same instance the adapter displays, so any change to it needs an adapter
     * notification.
     */
    protected fun getItems(): Items {
        return mItems
    }
}
