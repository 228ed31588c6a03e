/*
 * Binds a FeedingRecord to an item_tools_record row, showing its name, note, time and icon. A long
 * press asks for confirmation, and the confirm button posts a BabyDeleteRecordEvent carrying the
 * record id on the default EventBus, so the removal is done by whichever subscriber receives that
 * event. A normal tap opens the food-record screen for the same id via toRecordBabyFoodActivity.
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
import com.belnofen.common_library.router.tools.baby.toRecordBabyFoodActivity
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import de.greenrobot.event.EventBus
import me.drakeet.multitype.ItemViewBinder

class BabyFoodVb : ItemViewBinder<FeedingRecord, SimpleRcvViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(inflater.inflate(R.layout.item_tools_record, parent, false))
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: FeedingRecord) {
        holder.getView<TextView>(R.id.tv_title).text = item.event_name
        holder.getView<TextView>(R.id.tv_desc).text = item.note
        holder.getView<TextView>(R.id.tv_time).text = item.event_time
        // The safe call skips loading the icon if getView returns null for iv_photo.
        holder.getView<ImageView>(R.id.iv_photo)?.load(item.icon)

        // Listeners are set again on every bind, so a recycled row always acts on the record it
        // currently shows.
        holder.itemView.setOnLongClickListener {
            AlertDialog.Builder(it.context)
                    .setMessage("确定要删除吗？")
                    .setPositiveButton("确定") { dialog, which ->
                        EventBus.getDefault().post(BabyDeleteRecordEvent(item.id.toString()))
                        // Reports the confirm click to Sensors Data analytics after the delete
                        // event has been posted.
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which)
                    }
                    .setNegativeButton("不了", null)
                    .show()
            // Returning true consumes the long press, so the tap listener does not also fire.
            true
        }
        holder.itemView.setOnAvoidMultipleClickListener {
            // The id goes to the route as text, as it does in the delete event.
            toRecordBabyFoodActivity(item.id.toString())
        }
    }
}
