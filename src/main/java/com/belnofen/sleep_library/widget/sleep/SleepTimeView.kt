/*
 * Shows sleep-duration bars in a horizontal, reverse-laid-out list and pages in more data as the
 * user reaches its last item. Callers feed pages through addWeekData. In week mode each
 * TimeStatsList becomes one item for SleepTimeWeekVB; in month mode the entries are grouped into
 * TimeStatsMonthResp items for SleepTimeMonthVB. Both binders render from the one items list. Each
 * binder's loadMore flag decides whether the scroll listener asks the listener for another page,
 * and clear() sets both flags back to true and empties the list.
 */
package com.belnofen.sleep_library.widget.sleep

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import com.belnofen.common_library.model.TimeStatsData
import com.belnofen.common_library.model.TimeStatsList
import com.belnofen.common_library.model.TimeStatsMonthResp
import com.belnofen.sleep_library.R
import com.veldatia.tools_library.sleep_record.ui.adapter.SleepTimeMonthVB
import com.veldatia.tools_library.sleep_record.ui.adapter.SleepTimeWeekVB

import kotlinx.android.synthetic.main.layout_sleep_time_histogram.view.*

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class SleepTimeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {


    /**
     * Pages are appended here and never replaced; only clear() empties the list.
     */
    private val items = Items()
    private val dataAdapter = MultiTypeAdapter(items)

    private val sleepTimeWeekVB: SleepTimeWeekVB
    private val sleepTimeMonthVB: SleepTimeMonthVB

    private var sleepDurationListener: ISleepTimeListener? = null

    /**
     * Picks both how addWeekData stores a page and which binder's loadMore flag the scroll
     * listener checks.
     */
    var isWeek: Boolean = true

    private val scrollListener = object : RecyclerView.OnScrollListener() {

        // True when the latest onScrolled reported a positive dy; a load is requested only when it
        // is false.
        var isSlidingToLast = false

        override fun onScrollStateChanged(recyclerView: RecyclerView?, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            val layoutManager = recyclerView?.layoutManager as LinearLayoutManager

            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // Fires once scrolling stops with the item at position itemCount - 1 fully on
                // screen. With reverseLayout this is the item laid out farthest toward the start.
                if (layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.itemCount - 1) {
                    //滑动到底部
                    if (!isSlidingToLast) {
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
        }

        override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // Only the vertical delta is recorded; dx is ignored.
            isSlidingToLast = dy > 0
        }
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_sleep_time_histogram, this)

        rl_time.addOnScrollListener(scrollListener)

        // Item clicks redraw every row, so the binder's changed state shows, then pass the item
        // and its week flag on to the listener.
        sleepTimeWeekVB = SleepTimeWeekVB(clickItem = { data, isWeek ->
            dataAdapter.notifyDataSetChanged()
            sleepDurationListener?.clickItem(data, isWeek)
        })

        sleepTimeMonthVB = SleepTimeMonthVB(clickItem = { data, isWeek ->
            dataAdapter.notifyDataSetChanged()
            sleepDurationListener?.clickItem(data, isWeek)
        })

        rl_time?.isNestedScrollingEnabled = false

        // With reverseLayout true, position 0 sits at the end edge and appended pages extend
        // toward the start.
        rl_time?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, true)
        rl_time?.adapter = dataAdapter


        // Item class selects the binder: month groups go to the month binder, single lists to the
        // week binder.
        dataAdapter.register(TimeStatsMonthResp::class.java, sleepTimeMonthVB)
        dataAdapter.register(TimeStatsList::class.java, sleepTimeWeekVB)
        items.clear()
    }

    fun clear() {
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
                data.info?.let { info ->
                    sleepTimeWeekVB.firstDate = info.first_date
                    // An empty or null first_date marks the last page, so the scroll listener
                    // stops asking for more.
                    if (TextUtils.isEmpty(info.first_date)) {
                        //没有更多数据
                        sleepTimeWeekVB.loadMore = false
                    }

                }

                data.list?.let { it1 ->
                    items.addAll(it1)
                }
            } else {
                data.info?.let { info ->
                    sleepTimeMonthVB.firstDate = info.first_date
                    if (TextUtils.isEmpty(info.first_date)) {
                        //没有更多数据
                        sleepTimeMonthVB.loadMore = false
                    }
                }
                //转成月数据
                val items = ArrayList<Any>()
                // Collects entries until one with week_num == 1 closes a month. For week_num
                // values 3,2,1,4,3 this gives a closed month [1,2,3] labelled with the day_simple
                // of the week_num 1 entry, then an open group [4,3].
                var week = ArrayList<TimeStatsList>()
                var isAdd = false
                data.list?.let { it1 ->
                    run {
                        it1.forEach {
                            if (it.week_num == 1) {

                                week.add(it)
                                // Reversing puts the week_num 1 entry first in the month.
                                val month = TimeStatsMonthResp(true, it.day_simple, week.reversed() as MutableList<TimeStatsList>)
                                items.add(month)
                                isAdd = true
                                week = ArrayList()
                            } else {
                                isAdd = false
                                week.add(it)
                            }

                        }
                    }
                }

                // Leftover entries become a month with flag false and an empty label, shown as
                // [3,4] in the example above. A null or empty list also reaches here and adds one
                // empty month.
                if (!isAdd) {
                    val month = TimeStatsMonthResp(false, "", week.reversed().toMutableList())
                    items.add(month)
                }

                // The local list shadows the field, so this.items is the shared adapter list.
                this.items.addAll(items)

            }
            dataAdapter.notifyDataSetChanged()
        }


    }

    /**
     * Replaces any earlier listener; null stops both the loadMore and the click callbacks.
     */
    fun addSleepDurationListener(listener: ISleepTimeListener?) {
        this.sleepDurationListener = listener
    }
}
