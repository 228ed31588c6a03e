/*
 * Shows a wrapping list of recommended food names with a more button, and reports taps to a
 * SearchFoodListListener. Each constructor inflates the layout and attaches a
 * FoodRecommendListAdapter that only the RecyclerView holds. Item taps pass the tapped string
 * itself rather than a position. The listener is read at tap time, so it can be set after
 * construction.
 */
package com.veldatia.one.app.tools.food.ui.widget

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.app.tools.food.ui.widget.callback.SearchFoodListListener
import com.veldatia.one.ui.adapter.FoodRecommendListAdapter
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager

class SearchFoodListView : FrameLayout {

    constructor(context: Context) : super(context) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initViews()
    }

    //控件
    private var moreButton: TextView? = null
    private var foodListListView: RecyclerView? = null

    //事件
    private var listener: SearchFoodListListener? = null


    private fun initViews() {
        val rootView = LayoutInflater.from(context).inflate(R.layout.view_search_food_list, this, true)
        moreButton = rootView.findViewById(R.id.tv_food_recommend_more)
        foodListListView = rootView.findViewById(R.id.rv_food_recommend)
        rootView?.let {
            //更多
            moreButton?.setOnAvoidMultipleClickListener {
                listener?.more()
            }
        }

        initFoodListView()

    }

    private fun initFoodListView() {
        val listAdapter = FoodRecommendListAdapter(object : FoodRecommendListAdapter.OnFoodRecommendItemClickListener {
            override fun onClick(historyData: String?) {
                // Null or empty strings are dropped, so clickFoodListData only gets text with at
                // least one character.
                historyData?.let {
                    if(!TextUtils.isEmpty(it)) {
                        listener?.clickFoodListData(it)
                    }
                }
            }
        })
        //绑定列表数据
        //食物列表数据，展示方式，一行一行展示
        val layoutManager = FlexboxLayoutManager(context)
        // Items wrap onto a new row when a row fills.
        layoutManager.setFlexWrap(FlexWrap.WRAP)
        foodListListView?.setLayoutManager(layoutManager)
        foodListListView?.setAdapter(listAdapter)
    }

    /**
     * 设置食物列表，事件监听
     */
    fun setSearchFoodListListener(pListener: SearchFoodListListener?) {
        listener = pListener
    }
}
