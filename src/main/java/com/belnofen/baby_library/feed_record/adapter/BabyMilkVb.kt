/*
 * Shows FeedingRecord rows in the same layout as the food binder and uses the same
 * confirm-then-post-BabyDeleteRecordEvent flow on long press. A tap opens a BabyMilkRecordDialog
 * through the FragmentManager passed to the constructor instead of starting a screen. Because that
 * manager is kept and used on each tap, it has to stay usable for as long as this binder's rows
 * can be clicked.
 */
package com.belnofen.baby_library.feed_record.adapter

import android.support.v4.app.FragmentManager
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
import com.belnofen.baby_library.feed_record.fragment.milk.BabyMilkRecordDialog
import com.belnofen.common_library.model.baby.FeedingRecord
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import de.greenrobot.event.EventBus
import me.drakeet.multitype.ItemViewBinder

/**
 * Holds the host's child FragmentManager, which is used to show the milk dialog on each tap.
 */
class BabyMilkVb(
        val childFragmentManager: FragmentManager
) : ItemViewBinder<FeedingRecord, SimpleRcvViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(inflater.inflate(R.layout.item_tools_record, parent, false))
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: FeedingRecord) {
        holder.getView<TextView>(R.id.tv_title).text = item.event_name
        holder.getView<TextView>(R.id.tv_desc).text = item.note
        holder.getView<TextView>(R.id.tv_time).text = item.event_time
        holder.getView<ImageView>(R.id.iv_photo)?.load(item.icon)

        // Long press asks before deleting; the listener is rebound on each bind, so the posted id
        // is the current item's.
        holder.itemView.setOnLongClickListener {
            AlertDialog.Builder(it.context)
                    .setMessage("确定要删除吗？")
                    .setPositiveButton("确定") { dialog, which ->
                        EventBus.getDefault().post(BabyDeleteRecordEvent(item.id.toString()))
                        // Sends the dialog button press to Sensors Data analytics once the event
                        // is posted.
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which)
                    }
                    .setNegativeButton("不了", null)
                    .show()
            // Consuming the long press stops the tap handler below from also opening the dialog.
            true
        }
        holder.itemView.setOnAvoidMultipleClickListener {
            // The record code is passed by position and the id as a string by name; the fixed tag
            // names this dialog in the fragment manager.
            BabyMilkRecordDialog.getInstance(
                    item.code,
                    id = item.id.toString()
            ).show(childFragmentManager, "BabyMilkRecordDialog")
        }
    }
}
