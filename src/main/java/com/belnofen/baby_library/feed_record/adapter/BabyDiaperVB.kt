/*
 * Binds a FeedingRecord into an item_tools_record row of a multitype list, filling title, note,
 * time and an icon image. A long press opens a confirmation dialog, and its positive button posts
 * a BabyDeleteRecordEvent with the record id on the default EventBus, so the deletion is done by
 * whatever subscribes to that event. A normal click opens the diaper record screen for the same
 * id.
 */
package com.belnofen.baby_library.feed_record.adapter

import android.support.v7.app.AlertDialog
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
import com.belnofen.common_library.router.tools.baby.toRecordBabyDiaperActivity
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import de.greenrobot.event.EventBus
import me.drakeet.multitype.ItemViewBinder

class BabyDiaperVB : ItemViewBinder<FeedingRecord, SimpleRcvViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(inflater.inflate(R.layout.item_tools_record, parent, false))
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: FeedingRecord) {
        holder.getView<TextView>(R.id.tv_title).text = item.event_name
        holder.getView<TextView>(R.id.tv_desc).text = item.note
        holder.getView<TextView>(R.id.tv_time).text = item.event_time
        // The safe call skips loading the icon when the image view lookup yields null.
        holder.getView<ImageView>(R.id.iv_photo)?.load(item.icon)

        holder.itemView.setOnLongClickListener {
            AlertDialog.Builder(it.context).setMessage("确定要删除吗？")
                .setPositiveButton("确定") { dialog, which ->
                    EventBus.getDefault().post(BabyDeleteRecordEvent(item.id.toString()))
                    // Runs after the event is posted and passes the dialog and the pressed button
                    // to the analytics helper.
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which)
                }.setNegativeButton("不了", null)
                .show()
            // Returning true consumes the long press, so the click listener below does not also
            // fire.
            true
        }

        // The id is turned into a string here because the route takes a string.
        holder.itemView.setOnAvoidMultipleClickListener {
            toRecordBabyDiaperActivity(item.id.toString())
        }
    }

}
