/*
 * Draws a horizontal strip of EnergyChartModel items inside a FrameLayout, using a reversed
 * RecyclerView whose MultiTypeAdapter binds every item with EnergyChartVB. The items list is the
 * adapter's backing store, so setData and addData change it and then send the matching notify
 * call. Paging is opt-in: once setLoadMoreEnable(true) has been called and a loadMore callback is
 * set, scrolling that settles on the last item invokes the callback, and the caller can then
 * append with addData.
 */
package com.veldatia.tools_library.energy_record.ui.widget

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import com.veldatia.tools_library.R
import com.veldatia.tools_library.energy_record.ui.adapter.EnergyChartVB
import com.belnofen.common_library.model.energy.EnergyChartModel
import com.belnofen.common_library.utils.ListUtil

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class EnergyLineChart @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val items = Items()
    private val multiTypeAdapter: MultiTypeAdapter = MultiTypeAdapter(items)
    /**
     * False by default, so loadMore never fires until setLoadMoreEnable(true) is called.
     */
    private var isEnableLoadMore = false
    var loadMore: (() -> Unit)? = null

    /**
     * Requires a LinearLayoutManager, since the cast fails otherwise. It is true only when some
     * child is laid out, the last visible position is the last adapter position, and scrolling is
     * idle; e.g. with 10 items, a last visible position of 9 and state SCROLL_STATE_IDLE it gives
     * true.
     */
    fun isVisBottom(recyclerView: RecyclerView): Boolean {
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        //屏幕中最后一个可见子项的position
        val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
        //当前屏幕的子项个数
        val childCount = layoutManager.childCount
        //当前RecyclerView的所有子项个数
        val itemCount = layoutManager.itemCount

        //RecyclerView的滑动状态
        val scrollState = recyclerView.scrollState
        return if (childCount > 0
                && lastVisibleItemPosition == itemCount - 1
                && scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            true
        } else false
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.view_energy_line_chart, this)
        // If the layout lacks rv_energy_chart, no adapter or listener is set up and later data
        // changes show nothing.
        findViewById<RecyclerView?>(R.id.rv_energy_chart)?.let { recyclerView ->
            recyclerView.isNestedScrollingEnabled = false
            // The third argument turns on reverseLayout, so position 0 sits at the far end of the
            // horizontal axis and later positions run back from it.
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context,
                    RecyclerView.HORIZONTAL, true)
            recyclerView.adapter = multiTypeAdapter
            multiTypeAdapter.register(EnergyChartModel::class.java, EnergyChartVB())
            recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView?, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    recyclerView?.let {
                        // This runs only when the scroll state changes, and isVisBottom also
                        // requires the idle state, so loadMore fires once each time a scroll
                        // settles at the end.
                        if (isEnableLoadMore && isVisBottom(it)) {
                            loadMore?.invoke()
                        }
                    }
                }
            })
        }
    }

    /**
     * Replaces the whole content and redraws every row.
     */
    fun setData(data: MutableList<EnergyChartModel>) {
        items.clear()
        items.addAll(data)
        multiTypeAdapter.notifyDataSetChanged()
    }

    fun addData(data: MutableList<EnergyChartModel>) {
        // The old size is the first inserted index: with 5 items and 3 added, positions 5 to 7 are
        // announced as inserted and the previous last item, position 4, is rebound too.
        val lastIndex = items.size
        items.addAll(data)
        multiTypeAdapter.notifyItemRangeInserted(lastIndex, data.size)
        multiTypeAdapter.notifyItemChanged(lastIndex - 1)
    }

    fun setOnLoadMoreListener(loadMore: (() -> Unit)?) {
        this.loadMore = loadMore
    }

    fun setLoadMoreEnable(isEnableLoadMore: Boolean) {
        this.isEnableLoadMore = isEnableLoadMore
    }

    /**
     * Gives null when there are no items or when the last item is not an EnergyChartModel.
     */
    fun getLastValue(): EnergyChartModel? {
        return if (ListUtil.isEmpty(items)) {
            null
        } else {
            items[items.size - 1] as? EnergyChartModel
        }
    }
}
