/*
 * Shows weekly or monthly sleep duration entries in a horizontal, reverse-laid-out RecyclerView
 * and forwards taps and paging to one ISleepDurationListener. Callers append pages with
 * addWeekData or addMonthData, and clear() empties the list and calls reset() on both binders
 * before a new data set arrives. The adapter picks the week or month binder by each item's class,
 * so both kinds can sit in one list. A scroll listener asks for more data once scrolling stops
 * with the final position fully on screen.
 */
package com.veldatia.tools_library.sleep_record.ui.widget.sleep

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import com.veldatia.tools_library.R
import com.veldatia.tools_library.sleep_record.ui.adapter.SleepDurationMonthVB
import com.veldatia.tools_library.sleep_record.ui.adapter.SleepDurationWeekVB
import com.belnofen.common_library.model.SleepDurationMonthData
import com.belnofen.common_library.model.WeekSleepDurationData

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class SleepDurationView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    private var sleepDurationListener: ISleepDurationListener? = null
    private val items: Items = Items()
    private val dataAdapter: MultiTypeAdapter = MultiTypeAdapter(items)
    /**
     * Each tap redraws every row before the listener is told, so all rows can reflect the new
     * selection; the month binder below does the same.
     */
    private val sleepDurationWeekVB: SleepDurationWeekVB = SleepDurationWeekVB{
        data, isSelect ->
        dataAdapter.notifyDataSetChanged()
        sleepDurationListener?.clickItem(data,isSelect)
    }

    private val sleepDurationMonthVB:SleepDurationMonthVB=SleepDurationMonthVB{
        data,isSelect->
        dataAdapter.notifyDataSetChanged()
        sleepDurationListener?.clickItem(data,isSelect)
    }

    var isWeek:Boolean=true

    private val scrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        // Set from vertical movement only; while it is true, reaching the end does not ask for
        // more.
        private var isSlidingToLast = false
        override fun onScrollStateChanged(recyclerView: RecyclerView?, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            val manager = recyclerView?.layoutManager as LinearLayoutManager

            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                val lastVisibleItem = manager.findLastCompletelyVisibleItemPosition()
                val totalItemCount = manager.itemCount

                // For example, with 10 items, position 9 fully visible triggers loadMore; an empty
                // list gives -1 == -1, which also triggers it.
                if (lastVisibleItem == totalItemCount - 1 && !isSlidingToLast) {
                    sleepDurationListener?.loadMore()
                }
            }
        }

        override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            isSlidingToLast = dy > 0

        }
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_sleep_duration_histogram, this)
        findViewById<RecyclerView>(R.id.rl_duration).addOnScrollListener(scrollListener)
        findViewById<RecyclerView>(R.id.rl_duration)?.isNestedScrollingEnabled = false
        // The third argument reverses the layout, so item 0 is drawn at the start edge and later
        // items extend away from it.
        findViewById<RecyclerView>(R.id.rl_duration)?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, true)
        findViewById<RecyclerView>(R.id.rl_duration)?.adapter = dataAdapter
        dataAdapter.register(WeekSleepDurationData::class.java, sleepDurationWeekVB)
        dataAdapter.register(SleepDurationMonthData::class.java,sleepDurationMonthVB)
        items.clear()
    }


    fun clear(){
        sleepDurationWeekVB.reset()
        sleepDurationMonthVB.reset()
        items.clear()
        dataAdapter.notifyDataSetChanged()
    }

    /**
     * Appends rather than replaces, so later pages follow earlier ones; null input leaves the list
     * untouched.
     */
    fun addWeekData(data: List<WeekSleepDurationData>?){
        data?.let {
            items.addAll(it)
            dataAdapter.notifyDataSetChanged()
        }
    }

    fun addMonthData(data: List<SleepDurationMonthData>?){
        data?.let {
            items.addAll(it)
            dataAdapter.notifyDataSetChanged()
        }
    }

    fun addSleepDurationListener(listener: ISleepDurationListener?) {
        this.sleepDurationListener = listener
    }
}
