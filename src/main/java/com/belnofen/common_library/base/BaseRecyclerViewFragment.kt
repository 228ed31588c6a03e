/*
 * Base fragment that shows paged data in a RecyclerView with pull-to-refresh and scroll-triggered
 * load-more. initView builds the adapter chain, a MultiTypeAdapter inside a
 * LoadMoreRcvAdapterWrapper that both read mItems, and the first time the fragment becomes visible
 * it requests page 1. Each request passes mCurrentPage to the subclass's loadData. processData
 * then merges the result into mItems, or replaces the list with one EmptyViewModel row when the
 * first page is empty. mCurrentPage and mTotalPage are shared by the refresh listener, the
 * load-more listener and the result and failure handlers.
 */
package com.belnofen.common_library.base

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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
import com.belnofen.common_library.R
import io.reactivex.Single
import me.drakeet.multitype.ItemViewBinder
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

/**
 * @description 具备上拉加载更多，下拉刷新功能的RecyclerView，
 * 请确保xml 文件存在SwipeRefreshLayout，RecyclerView
 */
abstract class BaseRecyclerViewFragment : LazyInitFragment(), IRefreshAndScrollHandle {

    lateinit var mAdapterWrapper: LoadMoreRcvAdapterWrapper
        protected set

    private var mLoadMoreListener: RcvLoadMoreListener? = null

    protected var mCurrentPage = 1
    /**
     * Starts at 2 so that before any response the load-more check (1 < 2) passes; every successful
     * response overwrites it with totalPageCount.
     */
    private var mTotalPage = 2
    private val mItems = Items()
    protected val items get() = mItems
    protected val multiTypeAdapter: MultiTypeAdapter = MultiTypeAdapter()
    /**
     * Both getters look the view up on each access, and view!! throws if called while the fragment
     * has no view.
     */
    protected val recyclerView get() = view!!.findViewById<RecyclerView>(R.id.recyclerView)
    protected val refreshLayout get() = view!!.findViewById<VerticalSwipeRefreshLayout>(R.id.swipe_refresh_layout)

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(provideContentView(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        //初始化 RecyclerView
        initView()
        // initView runs first so that the lateinit mAdapterWrapper is assigned before the
        // superclass handles the created view.
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * 适配器
     *您可能需要设置页面指示器
     *可能需要进行 注册
     */
    protected abstract fun initAdapter(
        adapterWrapper: LoadMoreRcvAdapterWrapper, multiTypeAdapter: MultiTypeAdapter,
    )

    /**
     * 加载数据
     */
    protected abstract fun loadData(page: Int): Single<PageData>

    /**
     * 界面可见时候加载数据
     */
    override fun onFragmentFirstVisible() {
        //第一次数据加载时候展示刷新动画
        if (isMultiPage()) {
            // The refreshing flag is set in a posted runnable, so it is applied on a later
            // main-thread pass rather than during view creation.
            view!!.findViewById<VerticalSwipeRefreshLayout>(R.id.swipe_refresh_layout)?.post {
                view!!.findViewById<VerticalSwipeRefreshLayout>(R.id.swipe_refresh_layout)?.isRefreshing =
                    true
            }
        }
        requestData()
    }

    /**
     * 初始化配置
     */
    open fun initView() {
        view!!.findViewById<VerticalSwipeRefreshLayout>(R.id.swipe_refresh_layout)
            ?.setColorSchemeColors(ContextCompat.getColor(context!!,
                                                          R.color.common_color_00C4B3))
        view!!.findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager = getLayoutManager()

        // The wrapper receives the layout manager that was just set on the RecyclerView.
        mAdapterWrapper =
            LoadMoreRcvAdapterWrapper(multiTypeAdapter,
                                      context,
                                      view!!.findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager)
        mAdapterWrapper.setFooterShow(isMultiPage())
        // mItems is handed over by reference, so processData mutates it in place and then notifies
        // the wrapper.
        multiTypeAdapter.items = mItems
        view!!.findViewById<RecyclerView>(R.id.recyclerView)?.adapter = mAdapterWrapper
        initAdapter(mAdapterWrapper, multiTypeAdapter)
        //空项的注册
        multiTypeAdapter.register(EmptyViewModel::class.java, provideEmptyViewBinder())
        //下拉刷新
        view!!.findViewById<VerticalSwipeRefreshLayout>(R.id.swipe_refresh_layout)
            ?.setOnRefreshListener {
                // The footer is switched back on here because processData hides it when the first
                // page comes back empty.
                mCurrentPage = 1
                mAdapterWrapper.setFooterShow(isMultiPage())
                requestData()
            }
        if (isMultiPage()) {
            //上拉加载
            mLoadMoreListener = RcvLoadMoreListener {
                // Example: page 2 of 3 increments to 3, shows the loading footer and requests it;
                // once the wrapper status is NO_MORE, nothing happens.
                if (mCurrentPage < mTotalPage) {
                    if (LoadMoreUIHandle.LoadStatus.NO_MORE == mAdapterWrapper.status) {
                        return@RcvLoadMoreListener
                    }
                    mCurrentPage++
                    mAdapterWrapper.setFooterShow(isMultiPage())
                    mAdapterWrapper.load()
                    requestData()
                }
            }
            view!!.findViewById<RecyclerView>(R.id.recyclerView)
                ?.addOnScrollListener(mLoadMoreListener!!)
        }
    }

    /**
     * 请求当前页数据
     */
    protected fun requestData() {
        // Undoes the freeze that processData applies when it shows the empty item.
        view!!.findViewById<RecyclerView>(R.id.recyclerView)?.isLayoutFrozen = false
        loadData(mCurrentPage).compose(bindToLifecycle())
            .subscribe(HttpSingleObserver<PageData>({
                                                        processData(it)
                                                        resetLoadingView()
                                                    }, null, {
                // Stepping back lets the next load-more retry the failed page; page 1 is never
                // decremented.
                if (mCurrentPage > 1) {
                    mCurrentPage--
                }
                mAdapterWrapper.loadFail()
                resetLoadingView()
            }))
    }

    /**
     * 处理数据
     */
    private fun processData(pageData: PageData) {
        // Results that arrive after the fragment is detached or its activity is finishing are
        // dropped.
        if (isDetached || activity == null || activity!!.isFinishing) {
            return
        }
        mTotalPage = pageData.totalPageCount
        if (mCurrentPage == 1 && DataUtils.isEmpty<Any>(pageData.dataList)) {
            mItems.clear()
            mItems.add(EmptyViewModel())
            mAdapterWrapper.setFooterShow(false)
            mAdapterWrapper.notifyDataSetChanged()
            // Freezing keeps the single empty row from being laid out again until the next request
            // unfreezes it.
            view!!.findViewById<RecyclerView>(R.id.recyclerView)?.isLayoutFrozen = true
            return
        }
        //处理数据
        val list = filterData(pageData.dataList!!)
        val size = pageData.dataList!!.size
        // The size test uses the unfiltered list. A page of 7 rows marks no-more whatever
        // totalPageCount says, while 10 rows on page 1 of 3 takes the else branch. An empty page
        // after page 1 that is not the last returns with no change.
        if (mCurrentPage == mTotalPage || size in 1..9) {
            mAdapterWrapper.noMore()
        } else {
            if (pageData.dataList!!.isEmpty()) {
                return
            }
            // When filtering removes every row, the next page is fetched at once; on page 1 the
            // old rows are cleared first.
            if (list.isEmpty()) {
                if (mCurrentPage == 1) {
                    mItems.clear()
                    mAdapterWrapper.notifyDataSetChanged()
                }
                mLoadMoreListener?.loadMore?.invoke()
                return
            }
            mAdapterWrapper.load()
        }
        if (mCurrentPage == 1) {
            mItems.clear()
        }
        mItems.addAll(list)
        //尽量使用局部刷新
        if (mItems.size > list.size) {
            mAdapterWrapper.notifyItemRangeInserted(mAdapterWrapper.headerCount + mItems.size - list.size,
                                                    list.size)
        } else {
            mAdapterWrapper.notifyDataSetChanged()
        }
    }

    fun resetLoadingView() {
        // The spinner is cleared after 200 ms, and view? tolerates the view being gone by then.
        view!!.findViewById<VerticalSwipeRefreshLayout>(R.id.swipe_refresh_layout)?.postDelayed({
                                                                                                   view?.findViewById<VerticalSwipeRefreshLayout>(
                                                                                                       R.id.swipe_refresh_layout)?.isRefreshing =
                                                                                                       false
                                                                                               },
                                                                                               200)
        if (null != mLoadMoreListener) {
            mLoadMoreListener!!.loadComplete()
        }
    }

    private fun getLayoutManager(): RecyclerView.LayoutManager {
        val manager = provideLayoutManager()
        if (manager is GridLayoutManager) {
            val size = manager.spanCount
            // With spanCount 3, an EmptyViewModel in first place takes all 3 spans and fills the
            // row; otherwise every item takes 1.
            manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return if (mItems.isEmpty() || mItems[0] !is EmptyViewModel) {
                        1
                    } else size
                }
            }
        }
        return manager
    }

    open fun provideLayoutManager(): RecyclerView.LayoutManager {
        val manager = SafeLinearLayoutManager(context)
        manager.orientation = LinearLayoutManager.VERTICAL
        return manager
    }

    open fun provideEmptyViewBinder(): ItemViewBinder<EmptyViewModel, *> {
        return TextViewBinder()
    }

    open fun provideContentView(): Int {
        return R.layout.base_fragment_recyclerview
    }

    /**
     * 是否分页加载
     */
    protected open fun isMultiPage(): Boolean = true

    override fun onRefresh() {
        // Unlike the swipe listener, this path shows the spinner directly and does not re-enable
        // the footer.
        view!!.findViewById<VerticalSwipeRefreshLayout>(R.id.swipe_refresh_layout)?.isRefreshing =
            true
        mCurrentPage = 1
        requestData()
    }

    override fun onScrollTop() {
        view!!.findViewById<RecyclerView>(R.id.recyclerView)?.smoothScrollToPosition(0)
    }

    /**
     * 数据过滤
     */
    open fun filterData(originItems: MutableList<Any>): MutableList<Any> {
        // Returns the same list it receives; subclasses may drop rows, but paging decisions still
        // use the unfiltered size.
        return originItems
    }
}
