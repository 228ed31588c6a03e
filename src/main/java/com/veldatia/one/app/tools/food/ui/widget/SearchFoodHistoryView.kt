/*
 * Shows past food searches as wrapping chips in a RecyclerView and reports taps back through a
 * SearchFoodHistoryListener. Every constructor inflates the layout into this frame and sets up the
 * adapter, so the view works from XML or from code. setSearchHistoryData stores the list and hands
 * the same list to the adapter, which lets a tapped position be turned back into its string. The
 * clear button only notifies the listener; the shown list changes only when new data is set.
 */
package com.veldatia.one.app.tools.food.ui.widget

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

class SearchFoodHistoryView : FrameLayout {


    constructor(context: Context) : super(context) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initViews()
    }

    private var clearButton: ImageView? = null
    private var historyListView: RecyclerView? = null
    private var mHistoryAdapter: FoodSearchHistoryAdapter? = null

    private var historyDataList: List<String>? = null
    /**
     * Set through setSearchFoodHistoryListener; while null, clear and item taps are dropped.
     */
    private var listener: SearchFoodHistoryListener? = null

    private fun initViews() {
        val historyLayout = LayoutInflater.from(context).inflate(R.layout.view_search_food_history, this, true)
        clearButton = historyLayout.findViewById(R.id.tv_clear_history)
        historyListView = historyLayout.findViewById(R.id.rv_search_history)
        historyLayout?.let {
            //清空历史按钮点击事件
            clearButton?.setOnAvoidMultipleClickListener {
                listener?.clearHistory()
            }
        }

        initHistoryListView()

    }

    private fun initHistoryListView() {
        mHistoryAdapter = FoodSearchHistoryAdapter(object : FoodSearchHistoryAdapter.OnHistoryItemClickListener {
            // Looks the position up in historyDataList at tap time; a null list, an empty one or a
            // position outside 0 until size is ignored, e.g. position 3 with three items.
            override fun onClick(position: Int) {
                historyDataList?.let { data ->
                    //判断一波数据合法性
                    if (data == null || DataUtils.isEmpty(data) || position < 0 || position >= data.size) {
                        return
                    }
                    //获取事件并回调回去
                    val historyData = data.get(position)
                    listener?.clickHistoryData(historyData)
                }
            }
        })
        //绑定历史数据
        //历史数据列表，展示方式，一行一行展示
        val layoutManager = FlexboxLayoutManager(context)
        // WRAP lets chips flow along a row and start a new row when it is full.
        layoutManager.setFlexWrap(FlexWrap.WRAP)
        historyListView?.setLayoutManager(layoutManager)
        historyListView?.setAdapter(mHistoryAdapter)
    }

    /**
     * 设置历史搜索数据
     */
    fun setSearchHistoryData(history: List<String>?) {
        historyDataList = history
        mHistoryAdapter?.setDataList(history)
    }

    /**
     * 设置事件监听
     */
    fun setSearchFoodHistoryListener(pListener: SearchFoodHistoryListener?) {
        listener = pListener
    }

}
