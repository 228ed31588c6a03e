/*
 * Shows a food search history as wrapping entries in a RecyclerView, with a clear button, and
 * forwards user actions to a SearchFoodHistoryListener. The caller supplies the list through
 * setSearchHistoryData, which stores it and passes it to the adapter. Item clicks are matched by
 * position against that stored list. Pressing clear only notifies the listener, and the shown list
 * changes only when new data is set. Until a listener is set, both kinds of click do nothing.
 */
package com.belnofen.common_library.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView

import android.support.v7.widget.RecyclerView
import com.veldatia.core.util.DataUtils
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.belnofen.common_library.R
import com.veldatia.one.food.food_search.adapter.FoodSearchHistoryAdapter
import com.belnofen.common_library.widgets.callback.SearchFoodHistoryListener

/**
 * 宝宝辅食模块搜索界面历史记录详情View
 *
 */
class SearchBabyFoodHistoryView : FrameLayout {

    /**
     * Kept so that a clicked position can be mapped back to its text.
     */
    private var historyDataList: List<String>? = null
    private var clearButton: ImageView? = null
    private var historyListView: RecyclerView? = null
    private var mHistoryAdapter: FoodSearchHistoryAdapter? = null
    private var listener: SearchFoodHistoryListener? = null

    constructor (context: Context) : super(context) {
        initViews()
    }

    constructor (context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews()
    }

    constructor (context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initViews()
    }

    private fun initViews() {
        val view = LayoutInflater.from(context).inflate(R.layout.view_search_baby_food_history, this, true)
        clearButton = view.findViewById(R.id.tv_clear_history)
        historyListView = view.findViewById(R.id.rv_search_history)
        clearButton?.setOnAvoidMultipleClickListener{
            listener?.let {
                it.clearHistory()
            }
        }
        initHistoryListView()
    }

    private fun initHistoryListView() {
        mHistoryAdapter = FoodSearchHistoryAdapter(object : FoodSearchHistoryAdapter.OnHistoryItemClickListener {
            override fun onClick(position: Int) {
                historyDataList?.let {
                    // Positions outside 0 until size are ignored, e.g. position 3 with three
                    // entries. Clicks on an empty or null list are ignored as well.
                    if (!DataUtils.isEmpty(it) && position >= 0 && position < it.size) {
                        listener?.let {
                            it.clickHistoryData(historyDataList?.get(position))
                        }
                    }
                }
            }
        })
        val flexLayoutManager = FlexboxLayoutManager(context)
        // WRAP lets entries move onto a new line when a row is full, instead of forming one long
        // row.
        flexLayoutManager.flexWrap = FlexWrap.WRAP
        historyListView?.layoutManager = flexLayoutManager
        historyListView?.adapter = mHistoryAdapter
    }

    fun setSearchHistoryData(data: List<String>?) {
        // Replaces the stored list and the adapter's data together. A null list is stored as it
        // is.
        historyDataList = data
        mHistoryAdapter?.setDataList(historyDataList)
    }

    fun setSearchFoodHistoryListener(listener: SearchFoodHistoryListener?) {
        this.listener = listener
    }
}
