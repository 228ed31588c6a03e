/*
 * Lists replays of live sessions in a pull-to-refresh RecyclerView. initData binds
 * LiveReviewAdapter to LiveReplayList items and makes msgItems the adapter's list. It then starts
 * a refresh, which calls getLiveList. The observer replaces msgItems with the returned data after
 * setting each item's subscription flag from the device calendar. onRestart checks the calendar
 * again for the cached items, so reminders added or removed while away show when the user returns.
 */
package com.veldatia.one.app.live.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.veldatia.core.util.extensionfunc.format
import com.veldatia.core.util.extensionfunc.get
import com.veldatia.core.util.extensionfunc.isValid
import com.veldatia.one.utils.extensionfunc.observe
import com.veldatia.one.R
import com.veldatia.one.app.live.entity.LiveReplayList
import com.veldatia.one.app.live.ui.adapter.LiveReviewAdapter
import com.veldatia.one.app.live.vm.LiveReviewViewModel
import com.veldatia.one.databinding.ActivityLiveReplayListBinding
import com.veldatia.one.utils.CalendarReminderUtils
import com.veldatia.one.widgets.LinearItemDecoration
import com.belnofen.common_library.base.BaseVMActivity
import com.belnofen.common_library.utils.ViewUtils
import me.drakeet.multitype.MultiTypeAdapter

@SuppressLint("NotifyDataSetChanged")
@Route(path = "/live_av/live_replay_list_activity")
class LiveReplayListActivity :
    BaseVMActivity<LiveReviewViewModel>(), View.OnClickListener {

    private lateinit var binding: ActivityLiveReplayListBinding

    /**
     * The adapter holds this same list object, so it is changed in place and followed by
     * notifyDataSetChanged rather than reassigned.
     */
    private var msgItems = arrayListOf<LiveReplayList>()

    private var adapter = MultiTypeAdapter()

    override fun getLayoutView(): View? {
        if (!::binding.isInitialized) {
            binding = ActivityLiveReplayListBinding.inflate(LayoutInflater.from(this))
        }
        return binding.root
    }

    override fun observeData() {
        super.observeData()
        observe(mVm.liveListData, this) { data ->
            data?.let {
                // Clearing before addAll makes each response replace the list instead of appending
                // to it. The flags are set on the incoming items before they are added.
                msgItems.clear()
                handleCalendarEvent(it.data)
                msgItems.addAll(it.data)
                adapter.notifyDataSetChanged()
            }
            // Runs even when data is null, so the refresh indicator stops on every emission. No
            // more data is set because getLiveList takes no page argument.
            binding.refreshLayout.finishRefresh(50)
            binding.refreshLayout.setNoMoreData(true)
        }
    }

    override fun onRestart() {
        super.onRestart()
        // Skips the calendar query when nothing has loaded yet.
        if (msgItems.size == 0) return
        handleCalendarEvent(msgItems)
        adapter.notifyDataSetChanged()
    }

    // 已写入日历的直播标记为已订阅
    private fun handleCalendarEvent(items: List<LiveReplayList>) {
        // The calendar is queried once per call. An item counts as subscribed when that result
        // contains the formatted title, built with the item's detail, directly followed by the
        // description string.
        val calendarKey = CalendarReminderUtils.queryCalendarEvent(activity)
        items.forEach {
            it.isSubscribe = calendarKey.contains(
                "${R.string.live_add_calendar_title.format(it.detail.toString())}${
                    R.string.live_add_calendar_des.get()
                }"
            )
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        adapter.register(LiveReplayList::class.java, LiveReviewAdapter(this))
        adapter.items = msgItems
        binding.recyclerView.layoutManager = LinearLayoutManager(
            this,
            RecyclerView.VERTICAL,
            false
        )
        binding.recyclerView.addItemDecoration(
            LinearItemDecoration(
                ViewUtils.dip2px(
                    4f
                ), true
            )
        )
        binding.recyclerView.adapter = adapter
        // This is called before the refresh listener is set. The 50 ms delay lets the listener
        // below be in place when the first refresh fires.
        binding.refreshLayout.autoRefresh(50)
        binding.refreshLayout.setEnableAutoLoadMore(true)
        binding.refreshLayout.setEnableRefresh(true)
        binding.refreshLayout.setEnableLoadMore(true)
        binding.refreshLayout.setOnRefreshListener {
            mVm.getLiveList()
        }
    }

    override fun onClick(v: View?) {
        if (!isValid(v)) {
            return
        }
        when (v?.id) {

        }
    }

    override fun providerVM(): Class<LiveReviewViewModel> {
        return LiveReviewViewModel::class.java
    }

    override fun getLayoutRes() = R.layout.activity_live_replay_list
}
