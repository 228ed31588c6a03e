package com.belnofen.baby_library.widget

import android.graphics.Rect
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.veldatia.core.widgets.BaseViewUtil

/**
 * Spaces the growth records 10dp apart.
 */
class GrowthRecordItemDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val spanCount = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1
        val column = position % spanCount
        // Half the gap on each inner side of a cell, none at the outer edges.
        val half = BaseViewUtil.dip2px(view.context, 0f) / 2
        outRect.left = if (column == 0) 0 else half
        outRect.right = if (column == spanCount - 1) 0 else half
        outRect.top = if (position >= spanCount) BaseViewUtil.dip2px(view.context, 10f) else 0
    }
}
