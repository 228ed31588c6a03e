/*
 * Binds one member's group of records: the nickname, two timeline connector lines, and a nested
 * RecyclerView of FriendsCycleRecordList entries drawn by CircleRecordDetailItemViewBinder. The
 * caller must set maxSize to the last index of the outer list before rows bind, because line
 * visibility compares the holder's layout position against it. Every bind creates a new Items
 * list, MultiTypeAdapter and item binder, so no inner state is shared between rows.
 */
package com.veldatia.one.app.companionCircle.ui.viewbinder

import android.annotation.SuppressLint
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.belnofen.common_library.model.companionCircle.FriendsCycleRecordData
import com.belnofen.common_library.model.companionCircle.FriendsCycleRecordList
import me.drakeet.multitype.ItemViewBinder
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter
import com.veldatia.core.util.extensionfunc.setNoEmptyText

class CircleRecordDetailViewBinder : ItemViewBinder<FriendsCycleRecordData, SimpleRcvViewHolder>() {
    /**
     * The last layout position in the parent list; CircleRecordViewBinder sets it to the list size
     * minus 1. If it is left at 0, row 0 counts as both first and last.
     */
    var maxSize = 0

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(inflater.inflate(R.layout.item_circle_record_detial, parent, false))
    }

    @SuppressLint("SimpleDateFormat")
    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: FriendsCycleRecordData) {
        val topLine = holder.getView<TextView>(R.id.tv_line)
        val bottomLine = holder.getView<TextView>(R.id.bottom_line)
        val rlRecordDetail = holder.getView<RecyclerView>(R.id.rl_record_detail)
        val time = holder.getView<TextView>(R.id.tv_nickname)
        time.setNoEmptyText(item.nickname)
        when {
            // The first row hides its top line. If it is also the last row (maxSize 0, a single
            // group), the bottom line is hidden as well, leaving neither line.
            holder.layoutPosition == 0 -> {
                bottomLine.visibility = View.VISIBLE
                topLine.setVisibility(View.INVISIBLE)
                if (holder.layoutPosition == maxSize) {
                    bottomLine.setVisibility(View.INVISIBLE)
                }
            }
            // This is the last of several rows: its bottom line is hidden and its top line is not
            // touched here. For example, with maxSize 2, position 2 lands in this branch.
            holder.layoutPosition == maxSize -> bottomLine.setVisibility(View.INVISIBLE)
            else -> {
                bottomLine.visibility = View.VISIBLE
                topLine.setVisibility(View.VISIBLE)
            }
        }

        val items = Items()
        val circleAdapter = MultiTypeAdapter(items)
        val circleRecordData = CircleRecordDetailItemViewBinder()
        // Nested scrolling is disabled, so the inner list does not scroll on its own inside the
        // outer list.
        rlRecordDetail.isNestedScrollingEnabled = false
        val linearLayoutManager = LinearLayoutManager(holder.itemView.context, LinearLayoutManager.VERTICAL, false)
        rlRecordDetail.layoutManager = linearLayoutManager
        rlRecordDetail.adapter = circleAdapter
        circleAdapter.register(FriendsCycleRecordList::class.java, circleRecordData)
        // Every record in item.list is added at once, followed by a single full notify.
        items.addAll(item.list)
        circleAdapter.notifyDataSetChanged()
    }
}
