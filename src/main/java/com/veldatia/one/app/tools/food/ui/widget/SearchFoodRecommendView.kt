/*
 * Shows recommended search terms as wrapping chips and reports a tapped term through a
 * SearchFoodRecommendListener. Each constructor inflates the layout and builds the adapter.
 * setRecommendData then stores the list and gives the same list to the adapter, so tap positions
 * index into what is displayed. The adapter reports a position, which is mapped back to a string
 * here.
 */
package com.veldatia.one.app.tools.food.ui.widget

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.veldatia.core.util.DataUtils
import com.veldatia.one.R
import com.veldatia.one.app.tools.food.ui.widget.callback.SearchFoodRecommendListener
import com.veldatia.one.ui.adapter.FoodSearchRecommendAdapter
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager

class SearchFoodRecommendView : FrameLayout {

    constructor(context: Context) : super(context) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initViews()
    }

    private var recommendListView: RecyclerView? = null
    private var recommendAdapter: FoodSearchRecommendAdapter? = null

    /**
     * Kept next to the list given to the adapter, only to map tap positions to terms;
     * setRecommendData replaces it whole.
     */
    private var recommendList: List<String>? = null

    private var listener : SearchFoodRecommendListener? = null

    private fun initViews() {
        val historyLayout = LayoutInflater.from(context).inflate(R.layout.view_search_food_recommend, this, true)
        recommendListView = historyLayout.findViewById(R.id.rv_recommend_list)

        initHistoryListView()

    }

    private fun initHistoryListView() {
        // The guard keeps the adapter and layout manager from being rebuilt if this is called
        // again; initViews calls it once.
        if(recommendAdapter == null) {
            recommendAdapter = FoodSearchRecommendAdapter(object : FoodSearchRecommendAdapter.OnRecommendItemClickListener {
                override fun onClick(position: Int) {
                    // Reads recommendList at tap time; a null or empty list, or a position outside
                    // 0 until size, ends the tap without a callback, e.g. position 5 of a
                    // five-item list.
                    recommendList?.let { data ->
                        //判断一波数据合法性
                        if (data == null || DataUtils.isEmpty(data) || position < 0 || position >= data.size) {
                            return
                        }
                        //获取事件并回调回去
                        val historyData = data.get(position)
                        listener?.clickRecommendData(historyData)
                    }
                }
            })
            //绑定推荐数据
            //推荐数据列表，展示方式，一行一行展示
            val layoutManager = FlexboxLayoutManager(context)
            layoutManager.setFlexWrap(FlexWrap.WRAP)
            recommendListView?.setLayoutManager(layoutManager)
            recommendListView?.setAdapter(recommendAdapter)
        }
    }

    /**
     * 设置推荐数据
     */
    fun setRecommendData(history: List<String>?) {
        recommendList = history
        recommendAdapter?.setDataList(history)
    }

    /**
     * 设置事件监听
     */
    fun setSearchFoodRecommendListener(pListener: SearchFoodRecommendListener?) {
        listener = pListener
    }

}
