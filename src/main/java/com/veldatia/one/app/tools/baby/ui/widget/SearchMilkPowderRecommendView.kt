/*
 * A frame layout that shows recommendation strings as a wrapping row of chips and reports which
 * one was tapped. Every constructor inflates the layout into this view and then wires a flexbox
 * RecyclerView to an adapter whose click callback hands back a position. setRecommendData stores
 * the list and also passes it to the adapter, so a tapped position resolves against the same list
 * the adapter was given. The resolved string goes to the listener set through
 * setSearchFoodRecommendListener; with no listener set, taps do nothing.
 */
package com.veldatia.one.app.tools.baby.ui.widget

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import com.veldatia.core.util.DataUtils
import com.veldatia.one.R
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.belnofen.baby_library.adapter.MilkPowderSearchRecommendAdapter
import com.belnofen.baby_library.widget.SearchMilkPowderRecommendListener

class SearchMilkPowderRecommendView : FrameLayout {

    private var recommendAdapter: MilkPowderSearchRecommendAdapter? = null
    /**
     * Kept alongside the adapter so a clicked position can be turned back into its string; while
     * it is null, clicks are ignored.
     */
    private var recommendList: List<String>? = null
    private var recommendListView: RecyclerView? = null

    private var listener: SearchMilkPowderRecommendListener? = null

    constructor(context: Context) : super(context) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        initViews()
    }

    private fun initViews() {
        val view = LayoutInflater.from(context).inflate(R.layout.view_search_milk_powder_recommend, this, true)
        recommendListView = view.findViewById(R.id.recommend_list_view)
        initHistoryListView()
    }

    private fun initHistoryListView() {
        // The adapter and layout manager are set only once, even if this method runs again.
        if (this.recommendAdapter == null) {
            this.recommendAdapter = MilkPowderSearchRecommendAdapter(object : MilkPowderSearchRecommendAdapter.OnRecommendItemClickListener {
                override fun onClick(position: Int) {
                    // Drops positions outside the stored list, for example position 3 when only 3
                    // items are held, as well as any click while the list is empty.
                    recommendList?.takeIf { !DataUtils.isEmpty(it) && position >= 0 && position < it.size }?.let {
                        val name = it[position]
                        listener?.clickRecommendData(name)
                    }
                }
            })

            val manager = FlexboxLayoutManager(context)
            // WRAP lets items flow onto new lines instead of staying in a single row.
            manager.flexWrap = FlexWrap.WRAP
            recommendListView?.layoutManager = manager
            recommendListView?.adapter = recommendAdapter
        }
    }

    fun setRecommendData(history: List<String>?) {
        this.recommendList = history
        this.recommendAdapter?.setDataList(history)
    }

    fun setSearchFoodRecommendListener(listener: SearchMilkPowderRecommendListener?) {
        this.listener = listener
    }
}
