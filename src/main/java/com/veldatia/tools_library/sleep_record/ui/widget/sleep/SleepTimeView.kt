/*
 * Shows sleep time statistics in a horizontal, reverse-laid-out RecyclerView, either as weekly
 * entries or as entries grouped into months, and forwards taps and paging to one
 * ISleepTimeListener. The isWeek flag decides both how addWeekData stores incoming data and which
 * binder's loadMore flag gates paging, so it should be set before data is added. addWeekData
 * records each page's first_date on the active binder and turns that binder's loadMore off when
 * the date is empty, which stops further paging until clear() turns it back on. Raw entries and
 * month groups share one items list.
 */
package com.veldatia.tools_library.sleep_record.ui.widget.sleep

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import com.veldatia.tools_library.R
import com.veldatia.tools_library.sleep_record.ui.adapter.SleepTimeMonthVB
import com.veldatia.tools_library.sleep_record.ui.adapter.SleepTimeWeekVB
import com.belnofen.common_library.model.TimeStatsData
import com.belnofen.common_library.model.TimeStatsList
import com.belnofen.common_library.model.TimeStatsMonthResp

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class SleepTimeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    private var sleepDurationListener: ISleepTimeListener? = null
    private val items: Items = Items()
    private val dataAdapter: MultiTypeAdapter = MultiTypeAdapter(items)
    private val sleepTimeWeekVB: SleepTimeWeekVB = SleepTimeWeekVB {
        data, isSelect ->
        dataAdapter.notifyDataSetChanged()
        sleepDurationListener?.clickItem(data, isSelect)
    }
    private val sleepTimeMonthVB: SleepTimeMonthVB = SleepTimeMonthVB {
        data, isSelect ->
        dataAdapter.notifyDataSetChanged()
        sleepDurationListener?.clickItem(data, isSelect)
    }

    var isWeek: Boolean = true

    private val scrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        private var isSlidingToLast = false
        override fun onScrollStateChanged(recyclerView: RecyclerView?, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            val manager = recyclerView?.layoutManager as LinearLayoutManager

            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                val lastVisibleItem = manager.findLastCompletelyVisibleItemPosition()
                val totalItemCount = manager.itemCount

                // Besides the end-of-list check, paging here also needs the active binder's
                // loadMore flag to be true.
                if (lastVisibleItem == totalItemCount - 1 && !isSlidingToLast) {
                    if (isWeek) {
                        if (sleepTimeWeekVB.loadMore) {
                            sleepDurationListener?.loadMore()
                        }
                    } else {
                        if (sleepTimeMonthVB.loadMore) {
                            sleepDurationListener?.loadMore()
                        }
                    }
                }
            }
        }

        override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            isSlidingToLast = dy > 0
        }
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_sleep_time_histogram, this)
        findViewById<RecyclerView>(R.id.rl_time).addOnScrollListener(scrollListener)
        findViewById<RecyclerView>(R.id.rl_time)?.isNestedScrollingEnabled = false
        findViewById<RecyclerView>(R.id.rl_time)?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, true)
        findViewById<RecyclerView>(R.id.rl_time)?.adapter = dataAdapter
        // Week mode adds TimeStatsList rows directly while month mode wraps them in
        // TimeStatsMonthResp groups, so each class needs its own binder.
        dataAdapter.register(TimeStatsMonthResp::class.java, sleepTimeMonthVB)
        dataAdapter.register(TimeStatsList::class.java, sleepTimeWeekVB)
        items.clear()
    }


    fun clear() {
        // Paging is re-enabled here because an empty first_date turned it off for the previous
        // data set.
        sleepTimeWeekVB.loadMore = true
        sleepTimeMonthVB.loadMore = true
        sleepTimeWeekVB.reset()
        sleepTimeMonthVB.reset()
        items.clear()
        dataAdapter.notifyDataSetChanged()
    }

    fun addWeekData(data: TimeStatsData?) {
        data?.let {
            if (isWeek) {
                // Info and list are handled separately, so a page with info but no list still
                // updates firstDate and loadMore.
                data.info?.let { info ->
                    sleepTimeWeekVB.firstDate = info.first_date
                    if (TextUtils.isEmpty(info.first_date)) {
                        sleepTimeWeekVB.loadMore = false
                    }
                }
                data.list?.let {
                    items.addAll(it)
                }
            } else {
                data.info?.let { info ->
                    sleepTimeMonthVB.firstDate = info.first_date
                    if (TextUtils.isEmpty(info.first_date)) {
                        sleepTimeMonthVB.loadMore = false
                    }
                }
                // Each closed group is stored reversed, with a true flag and the day_simple of its
                // week_num 1 entry. Example: week_num 3, 2, 1, 4, 3 gives a closed group [1, 2, 3]
                // and, after the loop, an open group [3, 4] with a false flag and an empty label.
                val filterData = ArrayList<TimeStatsMonthResp>()
                var beforeData = ArrayList<TimeStatsList>()
                var canMonth = false
                // An entry with week_num == 1 closes the current month group
                data.list?.let {
                    it.forEach {
                        beforeData.add(it)
                        if (it.week_num == 1) {
                            filterData.add(TimeStatsMonthResp(true, it.day_simple, beforeData.reversed().toMutableList()))
                            beforeData = ArrayList<TimeStatsList>()
                            canMonth = true
                        } else {
                            canMonth = false
                        }
                    }

                }
                // canMonth is true only when the last entry closed a group; otherwise the
                // leftovers become an open group, and a null or empty list adds one empty open
                // group.
                if (!canMonth) {
                    filterData.add((TimeStatsMonthResp(false, "", beforeData.reversed().toMutableList())))
                }
                items.addAll(filterData)
            }
            // One full refresh covers both modes, and it runs only when data is non-null.
            dataAdapter.notifyDataSetChanged()
        }
    }

    fun addSleepDurationListener(listener: ISleepTimeListener?) {
        this.sleepDurationListener = listener
    }
}
