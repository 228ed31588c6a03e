/*
 * Binds one date of the circle timeline, putting the date in tv_time and below it a nested
 * RecyclerView of per-member groups drawn by CircleRecordDetailViewBinder. An empty or missing
 * list hides both the date and the nested list. For a non-empty list, each bind builds a fresh
 * adapter and inner binder and gives that binder the last index so it can place the connector
 * lines.
 */
package com.veldatia.one.app.companionCircle.ui.viewbinder

import android.annotation.SuppressLint
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.veldatia.core.util.extensionfunc.setNoEmptyText
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.belnofen.common_library.model.companionCircle.FriendsCycleRecordData
import com.belnofen.common_library.model.companionCircle.FriendsCycleTimelineData
import com.belnofen.common_library.utils.ListUtil
import me.drakeet.multitype.ItemViewBinder
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

/**
 * 同伴圈成员记录的ViewBinder
 */
class CircleRecordViewBinder : ItemViewBinder<FriendsCycleTimelineData, SimpleRcvViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(inflater.inflate(R.layout.item_circle_record, parent, false))
    }

    @SuppressLint("SimpleDateFormat")
    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: FriendsCycleTimelineData) {
        val time = holder.getView<TextView>(R.id.tv_time)
        val rlRecord = holder.getView<RecyclerView>(R.id.rl_record)
        // VISIBLE is set again in the other branch because holders are recycled and may come back
        // hidden from an earlier empty date.
        if (ListUtil.isEmpty(item.list)) {
            rlRecord.visibility = View.GONE
            time.visibility = View.GONE
        } else {
            rlRecord.visibility = View.VISIBLE
            time.visibility = View.VISIBLE
            time.setNoEmptyText(item.date)

            val items = Items()
            val circleAdapterRecord = MultiTypeAdapter(items)
            val circleDetailRecordData = CircleRecordDetailViewBinder()
            rlRecord.isNestedScrollingEnabled = false
            val linearLayoutManager = LinearLayoutManager(holder.itemView.context, LinearLayoutManager.VERTICAL, false)
            rlRecord.layoutManager = linearLayoutManager
            rlRecord.adapter = circleAdapterRecord
            circleAdapterRecord.register(FriendsCycleRecordData::class.java, circleDetailRecordData)
            // Set before the inner rows bind. For example, three groups give maxSize 2, so
            // position 0 hides its top line and position 2 hides its bottom line.
            circleDetailRecordData.maxSize = item.list.size - 1
            items.addAll(item.list)
            circleAdapterRecord.notifyDataSetChanged()
        }
    }
}
