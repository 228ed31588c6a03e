/*
 * Shows a baby's feeding records in a list that grows in both directions from an anchor date. Each
 * request passes the view model a start date, a type, the baby id, a direction and an
 * include-start flag. The LiveData result comes back to processData, which treats mCurrentPage as
 * a mode to replace, append or prepend rows in both mList and the adapter. Pull-up loads records
 * before the last row and pull-down loads records after the first row. A finished full reload at
 * once chains a load of later records, and an add-record event or refreshData restarts from a full
 * reload.
 */
package com.belnofen.baby_library.feed_record.fragment

import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.Observer
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.View
import com.veldatia.core.eventbus.EventBusManager
import com.veldatia.core.eventbus.EventListener
import com.veldatia.core.util.DataUtils
import com.veldatia.core.util.DateFormatUtils
import com.belnofen.baby_library.R
import com.belnofen.baby_library.entity.BabyAddRecordEvent
import com.belnofen.baby_library.feed_record.adapter.BabyFeedRecordItemAdapter
import com.belnofen.baby_library.feed_record.vm.BabyFeedRecordVM
import com.belnofen.common_library.base.BaseVMFragment
import com.belnofen.common_library.model.baby.BabyFeedRecordRsp
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.fragment_layout_baby_record.*
import java.util.Date

class BabyFeedRecordFragment : BaseVMFragment<BabyFeedRecordVM>() {

    private var mAdapter: BabyFeedRecordItemAdapter? = null
    /**
     * This is a mode for the next result, not a page count: 1 replaces the list, 2 appends older
     * rows and 3 prepends newer rows.
     */
    private var mCurrentPage = 1
    /**
     * This is the anchor date for requests. It is today as yyyy-MM-dd until an event, refreshData
     * or a load moves it.
     */
    private var mStartTime: String = DateFormatUtils.date2string(Date(), "yyyy-MM-dd")
    private var mType = "all"
    private var mDirect = "before"
    private var mIncludeStartDate = true
    private val DIRECT_BEFORE = "before"
    private val DIRECT_AFTER = "after"
    private val mList: MutableList<BabyFeedRecordRsp> = mutableListOf()
    /**
     * These argument values are read on first use. A missing baby id becomes an empty string,
     * which makes requestData skip the view model call.
     */
    private val mBabyID by lazy { arguments?.getString("baby_id_key") ?: "" }
    private val mBabyToken by lazy { arguments?.getString("baby_role_token") ?: "" }
    private val mBabyMonth by lazy { arguments?.getInt("baby_month") ?: 0 }


    override fun getLayoutRes() = R.layout.fragment_layout_baby_record

    override fun providerVM() = BabyFeedRecordVM::class.java

    override fun createEvent(): LifecycleObserver =
        EventBusManager(activity).register("baby_refresh_baby_home_event", object :
            EventListener<BabyAddRecordEvent> {
            override fun event(data: BabyAddRecordEvent) {
                // Keeps the date of the first visible row as the new anchor, so the reload starts
                // near where the list was scrolled. The range check skips -1, which means no row
                // is visible, and any index past the list end.
                recyclerView?.apply {
                    (layoutManager as? LinearLayoutManager)?.let { manager ->
                        val visibleItemPosition = manager.findFirstVisibleItemPosition()
                        if (visibleItemPosition in 0..(mList.size - 1)) {
                            mStartTime = mList[visibleItemPosition].record_on
                        }
                        refreshView()
                    }
                }
            }
        })

    override fun initData(savedInstanceState: Bundle?) {
        initView()
        // Every result lands here, including the empty list posted by requestData; null values are
        // ignored.
        mVm.mFeedRecordList.observe(this, Observer {
            it?.let { list -> processData(list) }
        })
        refreshView()
    }


    /**
     * A full reload asks for records on and before mStartTime, with the anchor day included.
     */
    private fun refreshView() {
        mCurrentPage = 1
        mDirect = DIRECT_BEFORE
        mIncludeStartDate = true
        isRefreshData = true
        requestData()
    }

    private fun requestData() {
        // Without a baby id, an empty list is posted through the same LiveData, so processData
        // still clears the rows and hides the layout.
        if (TextUtils.isEmpty(mBabyID)) {
            mVm.mFeedRecordList.value = mutableListOf()
        } else {
            mVm.getBabyFeedRecordList(mStartTime, mType, mBabyID, mDirect, mIncludeStartDate)
        }
    }

    /**
     * The call is ignored unless both values are non-empty, so a blank type never replaces the
     * current filter.
     */
    fun refreshData(startTime: String?, type: String?) {
        if (TextUtils.isEmpty(startTime).not() && TextUtils.isEmpty(type).not()
        ) {
            mStartTime = startTime ?: ""
            mType = type ?: ""
            refreshView()
        }
    }

    private fun loadBeforeData() {
        // Anchors on the last row's date and excludes that date so its records are not fetched
        // twice. With no rows or a blank date, nothing is requested.
        if (mList.size > 0) {
            val item = mList[mList.size - 1]
            item.apply {
                if (TextUtils.isEmpty(record_on).not()) {
                    mStartTime = record_on
                    mCurrentPage = 2
                    mDirect = DIRECT_BEFORE
                    mIncludeStartDate = false
                    requestData()
                }
            }
        }
    }

    private fun loadAfterData() {
        // Anchors on the first row's date, or keeps mStartTime when the list is empty or that date
        // is blank.
        var rotateTime = mStartTime
        if (mList.size > 0) {
            val item = mList[0]
            item.apply {
                if (TextUtils.isEmpty(record_on).not()) {
                    rotateTime = record_on
                }
            }
        }
        mStartTime = rotateTime
        mCurrentPage = 3
        mDirect = DIRECT_AFTER
        mIncludeStartDate = false
        requestData()
    }

    private fun initView() {
        smart_refresh_layout.setEnableRefresh(true)   //决定是否下拉刷新的方法
        smart_refresh_layout.setEnableLoadMore(true)   //表示是否开启或者关闭上拉加载更多功能
        // Content is disabled while either load runs, so the list cannot be touched during an
        // update.
        smart_refresh_layout.setDisableContentWhenRefresh(true)
        smart_refresh_layout.setDisableContentWhenLoading(true)
        smart_refresh_layout.setRefreshHeader(ClassicsHeader(context))
        smart_refresh_layout.setRefreshFooter(ClassicsFooter(context))
        smart_refresh_layout?.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Pull-down fetches newer records above the first row instead of reloading from
                // scratch.
                loadAfterData()
            }
        })
        smart_refresh_layout?.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                loadBeforeData()
            }
        })
        mAdapter = BabyFeedRecordItemAdapter(
            context,
            mBabyID,
            mBabyMonth,
            mBabyToken,
            childFragmentManager
        )
        recyclerView.adapter = mAdapter
    }

    private var isRefreshData = false

    private var topRecordOn = ""


    private fun processData(data: List<BabyFeedRecordRsp>) {
        // Drops results that arrive after the fragment is detached or while its activity is
        // missing or finishing.
        if (isDetached || activity == null || activity?.isFinishing == true) return
        // The size is taken before clearing so the removal notice covers the old rows. For
        // example, 5 old rows and 3 new ones give remove(0, 5) and then insert(0, 3).
        val itemCount = mList.size
        if (mCurrentPage == 1) {
            mList.clear()
        }
        when (mCurrentPage) {
            1 -> {
                try {
                    mAdapter?.clearData()
                    mAdapter?.notifyItemRangeRemoved(0, itemCount)
                    mList.addAll(data)
                    mAdapter?.setData(mList)
                    mAdapter?.notifyItemRangeInserted(0, data.size)
                    topRecordOn = if (mList.size > 0) {
                        mList[0].record_on
                    } else ""
                    // After a full reload, later records are fetched next; this switches the mode
                    // to 3 so that result is prepended.
                    loadAfterData()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            2 -> {
                mList.addAll(data)
                mAdapter?.setData(mList)
                // Marks the start of the new tail. With 6 old rows and 4 new ones, mList holds 10,
                // so insertion is reported at 10 - 4 = 6 for 4 rows.
                mAdapter?.notifyItemRangeInserted(mList.size - data.size, data.size)
            }
            3 -> {
                mList.addAll(0, data)
                mAdapter?.setData(mList)
                mAdapter?.notifyItemRangeInserted(0, data.size)
            }
        }
        // Both indicators are stopped because the result may belong to either gesture.
        smart_refresh_layout?.finishLoadMore()
        smart_refresh_layout?.finishRefresh()

        // When no rows remain, the whole refresh layout is hidden.
        if (DataUtils.isEmpty(mList)) {
            smart_refresh_layout?.visibility = View.GONE
        } else {
            smart_refresh_layout?.visibility = View.VISIBLE
        }
        if (mCurrentPage == 1) return
        for ((index, item) in mList.withIndex()) {
            if (item.record_on == topRecordOn) {
                break
            }
        }
    }

}
