/*
 * Shows one sleep record as a single text row, with its start time after 入睡 and its end time after
 * 醒来.
 */
package com.veldatia.tools_library.sleep_record.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.tools_library.R
import com.belnofen.common_library.model.TimeStatsSleepsData

import me.drakeet.multitype.ItemViewBinder

class TimeTipsVB : ItemViewBinder<TimeStatsSleepsData, SimpleRcvViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(inflater.inflate(R.layout.item_time_tips, parent, false))
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: TimeStatsSleepsData) {
        // The times are inserted exactly as stored, and the spaces between them are part of the
        // text. If either value is null, the Kotlin string template prints "null".
        holder.getView<TextView>(R.id.tv_fall_asleep)?.text = "入睡 ${item.start_on}       醒来 ${item.end_on}"
    }

}
