/*
 * Binds a TimeStatsSleepNapsData row to item_duration_tips, showing its start_on and end_on values
 * side by side in a single TextView.
 */
package com.veldatia.tools_library.sleep_record.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.tools_library.R
import com.belnofen.common_library.model.TimeStatsSleepNapsData
import me.drakeet.multitype.ItemViewBinder

class DurationTipsVB : ItemViewBinder<TimeStatsSleepNapsData, SimpleRcvViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(inflater.inflate(R.layout.item_duration_tips, parent, false))
    }

    /**
     * The safe cast makes a missing view, or one that is not a TextView, leave the row unchanged
     * instead of throwing.
     */
    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: TimeStatsSleepNapsData) {
        (holder.getView(R.id.tv_fall_asleep) as? TextView?)?.text = "入睡 ${item.start_on}       " + "醒来 ${item.end_on}"
    }
}
