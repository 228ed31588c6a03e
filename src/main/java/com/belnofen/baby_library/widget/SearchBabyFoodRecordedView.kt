/*
 * A FrameLayout that inflates a RecyclerView layout and shows a list of BabyFoodItemRsp entries
 * through BabyFoodRecorderAdapter. Every constructor runs initViews, which attaches the layout and
 * then wires the adapter. Data comes in through setSearchHistoryData, and a tapped item's position
 * goes to the listener set by setBabyFoodRecordedListener.
 */
package com.belnofen.baby_library.widget

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.belnofen.baby_library.R
import com.belnofen.baby_library.adapter.BabyFoodRecorderAdapter
import com.belnofen.common_library.model.baby.BabyFoodItemRsp
import com.belnofen.common_library.widgets.callback.FoodItemClickListener

/**
 * 辅食记录列表View
 */
class SearchBabyFoodRecordedView : FrameLayout {

    private var mRecordView: RecyclerView? = null
    private var mAdapter: BabyFoodRecorderAdapter? = null
    private var recordList: List<BabyFoodItemRsp>? = null
    /**
     * Read when a tap happens, not when the adapter is wired, so a listener set after construction
     * still gets taps; while it is null, taps are dropped.
     */
    private var listener: FoodItemClickListener? = null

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

        // Inflating with attachToRoot true adds the layout under this view and returns this view,
        // so findViewById searches the new children.
        mRecordView = LayoutInflater.from(context)
                .inflate(R.layout.view_search_baby_food_recorded, this, true)
                .findViewById(R.id.rv_search_recorded)
        initListView()
    }

    private fun initListView() {
        mAdapter = BabyFoodRecorderAdapter(object : BabyFoodRecorderAdapter.OnHistoryItemClickListener {
            override fun onClick(position: Int) {
                listener?.clickData(position)
            }
        })
        mRecordView?.adapter = mAdapter
    }

    fun setSearchHistoryData(history: ArrayList<BabyFoodItemRsp>) {
        this.recordList = history
        // The adapter receives the same list object that is stored in recordList.
        mAdapter?.setDataList(history)
    }

    fun setBabyFoodRecordedListener(listener: FoodItemClickListener?) {
        this.listener = listener
    }
}
