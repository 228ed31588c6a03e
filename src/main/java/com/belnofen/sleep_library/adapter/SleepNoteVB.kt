/*
 * Binds daily note entries in the multitype list, showing each name and loading selected_icon or
 * normal_icon depending on isSelect.
 */
package com.belnofen.sleep_library.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.veldatia.one.utils.extensionfunc.load
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.belnofen.common_library.model.sleep.SleepDailyNote
import com.belnofen.sleep_library.R
import me.drakeet.multitype.ItemViewBinder

class SleepNoteVB : ItemViewBinder<SleepDailyNote, SimpleRcvViewHolder>() {


    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(inflater.inflate(R.layout.item_sleep_daily_notes, parent, false))
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: SleepDailyNote) {
        // The icon is chosen again on every bind, so flipping isSelect and rebinding the row swaps
        // it. The binder keeps no selection state of its own.
        holder.getView<ImageView>(R.id.iv_notes)?.load(if (item.isSelect) item.selected_icon else item.normal_icon)
        holder.getView<TextView>(R.id.tv_notes)?.text = item.name
    }
}
