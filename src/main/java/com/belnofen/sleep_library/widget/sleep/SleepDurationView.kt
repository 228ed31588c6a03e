/*
 * Shows week or month sleep-duration entries in a horizontal, reversed RecyclerView driven by a
 * MultiTypeAdapter. Each entry type has its own binder. A tap in either binder refreshes every
 * row, then forwards the data and selection flag to the registered listener. Data is appended
 * through addWeekData or addMonthData, and clear() resets both binders and empties the list.
 * Scrolling that stops with the last entry fully visible asks the listener to load more.
 */
package com.belnofen.sleep_library.widget.sleep

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import com.belnofen.common_library.model.SleepDurationMonthData
import com.belnofen.common_library.model.WeekSleepDurationData
import com.belnofen.sleep_library.R
import com.belnofen.sleep_library.adapter.SleepDurationMonthVB
import com.belnofen.sleep_library.adapter.SleepDurationWeekVB

import kotlinx.android.synthetic.main.layout_sleep_duration_histogram.view.*

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class SleepDurationView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    var isWeek: Boolean = true

    /**
     * This is the adapter's backing list, so every change to it is followed by
     * notifyDataSetChanged.
     */
    private val items = Items()
    private val dataAdapter = MultiTypeAdapter(items)
    /**
     * Every row is rebound, not just the tapped one, so rows whose selection changed redraw too.
     */
    private val sleepDurationWeekVB = SleepDurationWeekVB { data, isSelect ->
        dataAdapter.notifyDataSetChanged()
        sleepDurationListener?.clickItem(data,isSelect)
    }
    private val sleepDurationMonthVB = SleepDurationMonthVB { data, isSelect ->
        dataAdapter.notifyDataSetChanged()
        sleepDurationListener?.clickItem(data,isSelect)

    }

    private val scrollListener = object : RecyclerView.OnScrollListener() {

        // Holds whether the latest onScrolled call had a positive dy.
        private var isSlidingToLast = false

        override fun onScrollStateChanged(recyclerView: RecyclerView?, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // The cast relies on the LinearLayoutManager set in init. loadMore fires only when
            // scrolling is idle, the last index is completely visible and isSlidingToLast is
            // false. For example, with 20 items, index 19 equals 20 - 1.
            val manager = recyclerView?.layoutManager as LinearLayoutManager
            // Request more data once scrolling stops on the last item
            if (newState == RecyclerView.SCROLL_STATE_IDLE && manager.findLastCompletelyVisibleItemPosition()==manager.itemCount - 1 && !isSlidingToLast) {
                sleepDurationListener?.loadMore()
            }
        }

        override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // Records the sign of the vertical delta from the most recent scroll step.
            isSlidingToLast = dy > 0
        }

    }


    init {

        LayoutInflater.from(context).inflate(R.layout.layout_sleep_duration_histogram, this)

        rl_duration.addOnScrollListener(scrollListener)

        rl_duration?.isNestedScrollingEnabled = false

        // With reverseLayout true, position 0 is placed at the end side. In a left-to-right
        // layout, the first entry sits at the right and appended entries extend leftward.
        rl_duration?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, true)
        rl_duration?.adapter = dataAdapter

        // Rows are bound by the runtime class of each entry in items.
        dataAdapter.register(WeekSleepDurationData::class.java, sleepDurationWeekVB)
        dataAdapter.register(SleepDurationMonthData::class.java, sleepDurationMonthVB)

        items.clear()
    }

    /**
     * Both binders are reset before the list is emptied, so state from old entries does not carry
     * into new ones.
     */
    fun clear() {
        sleepDurationWeekVB.reset()
        sleepDurationMonthVB.reset()
        items.clear()
        dataAdapter.notifyDataSetChanged()
    }

    /**
     * A null list is ignored. Entries are appended, not replaced, and share one list with month
     * entries.
     */
    fun addWeekData(data: List<WeekSleepDurationData>?) {
        if (data != null) {
            items.addAll(data)
            dataAdapter.notifyDataSetChanged()
        }
    }

    fun addMonthData(data: List<SleepDurationMonthData>?) {
        if (data != null) {
            items.addAll(data)
            dataAdapter.notifyDataSetChanged()
        }
    }


    /**
     * While this is null, taps and load-more requests are dropped. Setting a new listener replaces
     * the old one.
     */
    private var sleepDurationListener: ISleepDurationListener? = null

    fun addSleepDurationListener(listener: ISleepDurationListener?) {
        this.sleepDurationListener = listener
    }

}
