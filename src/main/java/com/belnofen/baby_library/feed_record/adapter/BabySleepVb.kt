/*
 * Renders FeedingRecord rows in the shared record layout, with the same long-press confirmation
 * that posts a BabyDeleteRecordEvent for the record id. Unlike the food and milk binders, a tap
 * only hands the whole record to a callback given at construction, so the caller decides what
 * opening a sleep record means. With the default no-op callback, taps do nothing.
 */
package com.belnofen.baby_library.feed_record.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.veldatia.one.utils.extensionfunc.load
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.belnofen.baby_library.R
import com.belnofen.baby_library.entity.BabyDeleteRecordEvent
import com.belnofen.common_library.model.baby.FeedingRecord
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import de.greenrobot.event.EventBus
import android.support.v7.app.AlertDialog
import me.drakeet.multitype.ItemViewBinder

/**
 * The callback receives the bound record on tap; its default is empty.
 */
class BabySleepVb(
        val onClick: (FeedingRecord) -> Unit = {}
) :
    ItemViewBinder<FeedingRecord, SimpleRcvViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(inflater.inflate(R.layout.item_tools_record, parent, false))
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: FeedingRecord) {
        holder.getView<TextView>(R.id.tv_title).text = item.event_name
        holder.getView<TextView>(R.id.tv_desc).text = item.note
        holder.getView<TextView>(R.id.tv_time).text = item.event_time
        holder.getView<ImageView>(R.id.iv_photo)?.load(item.icon)
        holder.itemView.setOnLongClickListener {
            AlertDialog.Builder(it.context)
                    .setMessage("确定要删除吗？")
                    .setPositiveButton("确定") { dialog, which ->
                        EventBus.getDefault().post(BabyDeleteRecordEvent(item.id.toString()))
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which)
                    }
                    .setNegativeButton("不了", null)
                    .show()
            // True marks the long press as handled, so onClick is not also invoked.
            true
        }
        holder.itemView.setOnAvoidMultipleClickListener {
            // Passes the record currently bound to this row, since listeners are reset on each
            // bind.
            onClick(item)
        }
    }
}
