/*
 * Shows a list of recommended search strings as wrapping chips and reports the string behind a
 * tapped chip to a SearchFoodRecommendListener. setRecommendData keeps the same list in two
 * places: the adapter renders from its dataList, while the click handler looks the tapped position
 * up in recommendList. Both are therefore assigned together.
 */
package com.veldatia.one.food.food_search.view

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.veldatia.core.util.DataUtils
import com.veldatia.one.R
import com.veldatia.one.food.food_search.view.callback.SearchFoodRecommendListener
import com.veldatia.one.ui.adapter.FoodSearchRecommendAdapter
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager

class SearchFoodRecommendView : FrameLayout {

    private var recommendListView: RecyclerView? = null

    private var recommendAdapter: FoodSearchRecommendAdapter? = null

    private var recommendList: List<String>? = null

    private var listener: SearchFoodRecommendListener? = null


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
        val view = LayoutInflater.from(context).inflate(R.layout.view_search_food_recommend, this, true)

        recommendListView = view.findViewById(R.id.rv_food_recommend)

        initHistoryListView()
    }

    private fun initHistoryListView() {

        // Runs once, from the constructor; the null check keeps a second call from replacing the
        // adapter and its click handler.
        if (null == recommendAdapter) {
            recommendAdapter = FoodSearchRecommendAdapter(object : FoodSearchRecommendAdapter.OnRecommendItemClickListener {
                override fun onClick(position: Int) {

                    // Guards against stale positions and a null list: with three items, positions
                    // 0 to 2 deliver a string, while -1 or 3 are ignored.
                    if (recommendList != null
                            && !DataUtils.isEmpty(recommendList)
                            && position >= 0
                            && position < recommendList!!.size) {

                        val data = recommendList!![position]

                        listener?.clickRecommendData(data)
                    }
                }
            })

            val flexBoxLayoutManager = FlexboxLayoutManager(context)
            flexBoxLayoutManager.flexWrap = FlexWrap.WRAP
            recommendListView?.layoutManager = flexBoxLayoutManager
            recommendListView?.adapter = recommendAdapter
        }

    }

    fun setRecommendData(history: List<String>?) {
        recommendList = history
        // Passing null clears both references, after which every tap is dropped by the guard in
        // onClick.
        recommendAdapter?.dataList = history
    }

    fun setSearchFoodRecommendListener(listener: SearchFoodRecommendListener?) {
        this.listener = listener
    }
}
