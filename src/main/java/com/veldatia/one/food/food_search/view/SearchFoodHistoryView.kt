/*
 * A FrameLayout that shows search-history keywords in a RecyclerView laid out by a wrapping
 * FlexboxLayoutManager, with a clear button beside it. Every constructor runs the same inflation
 * and wiring, so the view is ready however it is created. Taps go to a SearchFoodHistoryListener:
 * the clear button calls clearHistory and an item calls clickHistoryData with its keyword.
 * setSearchHistoryData keeps the list it is given and passes it to the adapter, so item clicks
 * resolve against the last list set.
 */
package com.veldatia.one.food.food_search.view

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.veldatia.core.util.DataUtils
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.veldatia.one.food.food_search.adapter.FoodSearchHistoryAdapter
import com.belnofen.common_library.widgets.callback.SearchFoodHistoryListener

class SearchFoodHistoryView : FrameLayout {

    private var clearButton: ImageView? = null

    private var historyListView: RecyclerView? = null
    private var mHistoryAdapter: FoodSearchHistoryAdapter? = null
    private var historyDataList: List<String>? = null

    private var listener: SearchFoodHistoryListener? = null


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
        // With attachToRoot true, the layout is added into this FrameLayout and inflate returns
        // this view. The lookups below therefore search its own children.
        val fView = LayoutInflater.from(context).inflate(R.layout.view_search_food_history, this, true)
        clearButton = fView.findViewById(R.id.tv_clear_history)
        historyListView = fView.findViewById(R.id.rv_search_history)

        clearButton?.let {
            it.setOnAvoidMultipleClickListener {
                listener?.clearHistory()
            }
        }
        initHistoryListView()
    }

    private fun initHistoryListView() {
        mHistoryAdapter = FoodSearchHistoryAdapter(object : FoodSearchHistoryAdapter.OnHistoryItemClickListener {
            override fun onClick(position: Int) {
                // A click is ignored when no list is set, the list is empty, or the position is
                // out of range. For example, position 3 with 3 items is ignored.
                historyDataList?.let {
                    if (!DataUtils.isEmpty(it) && position >= 0 && position < it.size) {
                        val keyWord = it[position]
                        listener?.clickHistoryData(keyWord)
                    }
                }
            }
        })
        val layoutManager = FlexboxLayoutManager(context)
        // WRAP moves items onto a new line once a row is full, instead of squeezing them into one
        // row.
        layoutManager.flexWrap = FlexWrap.WRAP
        historyListView?.let {
            it.layoutManager = layoutManager
        }
        historyListView?.let {
            it.adapter = mHistoryAdapter
        }
    }

    fun setSearchHistoryData(history: List<String>?) {
        this.historyDataList = history
        mHistoryAdapter?.let {
            it.setDataList(history)
        }
    }

    /**
     * Until a listener is set, taps on the clear button and on items do nothing.
     */
    fun setSearchFoodHistoryListener(listener: SearchFoodHistoryListener?) {
        this.listener = listener
    }
}
