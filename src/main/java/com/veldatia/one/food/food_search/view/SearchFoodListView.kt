/*
 * Hosts a wrapping list of food suggestion chips with a "more" button, and forwards both kinds of
 * tap to a SearchFoodListListener set from outside. Every constructor runs initViews, which
 * inflates the layout into this frame, finds the two children and then wires the RecyclerView. The
 * listener field is read only when a tap happens, so it can be set or replaced at any time after
 * construction.
 */
package com.veldatia.one.food.food_search.view

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.one.R
import com.veldatia.one.food.food_search.view.callback.SearchFoodListListener
import com.veldatia.one.ui.adapter.FoodRecommendListAdapter
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager

class SearchFoodListView : FrameLayout {

    private var foodListListView: RecyclerView? = null

    private var moreButton: TextView? = null

    private var listener: SearchFoodListListener? = null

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
        // attachToRoot is true, so the returned view is this frame and the lookups below search
        // the freshly inflated children.
        val view = LayoutInflater.from(context).inflate(R.layout.view_search_food_list, this, true)

        moreButton = view.findViewById(R.id.tv_food_recommend_more)

        foodListListView = view.findViewById(R.id.rv_food_recommend)

        moreButton?.setOnAvoidMultipleClickListener {

            listener?.more()
        }

        // Must follow the findViewById calls; before them foodListListView is null and the safe
        // calls would skip the setup without any error.
        initFoodListView()
    }

    private fun initFoodListView() {
        val foodListAdapter = FoodRecommendListAdapter(object : FoodRecommendListAdapter.OnFoodRecommendItemClickListener {
            override fun onClick(position: String?) {

                // TextUtils.isEmpty is true for both null and "", so such taps never reach the
                // listener.
                if (!TextUtils.isEmpty(position))
                    listener?.clickFoodListData(position)
            }
        })

        val flexBoxLayoutManager = FlexboxLayoutManager(context)
        flexBoxLayoutManager.flexWrap = FlexWrap.WRAP
        foodListListView?.layoutManager = flexBoxLayoutManager
        foodListListView?.adapter = foodListAdapter
    }

    fun setSearchFoodListListener(listener: SearchFoodListListener?) {
        this.listener = listener
    }
}
