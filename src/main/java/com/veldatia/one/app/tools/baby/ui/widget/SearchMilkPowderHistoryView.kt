/*
 * Shows past search terms as wrapping chips and passes user actions to a
 * SearchFoodHistoryListener. initViews inflates the layout, finds the clear button and list, and
 * sets up a flexbox RecyclerView with a FoodSearchHistoryAdapter. Item clicks arrive as indices
 * and are turned back into strings using the list last given to setSearchHistoryData. Both
 * clearing and item clicks do nothing until a listener is set.
 */
package com.veldatia.one.app.tools.baby.ui.widget

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView

import com.veldatia.core.util.DataUtils
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.veldatia.one.food.food_search.adapter.FoodSearchHistoryAdapter
import com.belnofen.common_library.widgets.callback.SearchFoodHistoryListener

class SearchMilkPowderHistoryView : FrameLayout {

    private var clearButton: ImageView? = null
    private var historyListView: RecyclerView? = null

    private var listener: SearchFoodHistoryListener? = null

    private var mHistoryAdapter: FoodSearchHistoryAdapter? = null
    /**
     * This is the same list reference given to the adapter, so click indices from the adapter look
     * up entries here.
     */
    private var historyDataList: MutableList<String>? = null

    constructor(context: Context) : super(context) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initViews()
    }

    private fun initViews() {
        val view =
                LayoutInflater.from(context).inflate(R.layout.view_search_milk_powder_history, this, true)

        clearButton = view.findViewById(R.id.tv_clear_history)
        historyListView = view.findViewById(R.id.rv_search_history)

        // This only notifies the listener; the view does not empty its own list, so the caller
        // must push new data.
        clearButton?.setOnAvoidMultipleClickListener {
            listener?.clearHistory()
        }

        initHistoryListView()
    }

    private fun initHistoryListView() {
        mHistoryAdapter = FoodSearchHistoryAdapter(object : FoodSearchHistoryAdapter.OnHistoryItemClickListener {
            override fun onClick(dataIndex: Int) {
                // The click is dropped when the list is null or empty or the index is outside 0 to
                // size-1. For example, index 3 on a list of 3 is ignored.
                if (historyDataList != null && !DataUtils.isEmpty(historyDataList) && dataIndex >= 0 && dataIndex < historyDataList!!.size) {
                    val data = historyDataList!![dataIndex]
                    listener?.clickHistoryData(data)
                }
            }
        })
        val historyLayoutManage = FlexboxLayoutManager(context)
        // WRAP moves entries that do not fit onto the next line instead of forcing a single row.
        historyLayoutManage.flexWrap = FlexWrap.WRAP
        historyListView?.layoutManager = historyLayoutManage

        historyListView?.adapter = mHistoryAdapter
    }

    fun setSearchHistoryData(historyDataList: MutableList<String>?) {
        // The list is stored by reference, not copied, so later changes by the caller affect which
        // string a click returns.
        this.historyDataList = historyDataList
        mHistoryAdapter?.setDataList(historyDataList)
    }

    /**
     * Passing null detaches the listener, after which clearing and item clicks have no effect.
     */
    fun setSearchFoodHistoryListener(listener: SearchFoodHistoryListener?) {
        this.listener = listener
    }

}
