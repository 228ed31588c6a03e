/*
 * Binds each SleepDailyNote to a row inflated from item_sleep_daily_notes, showing the note's name
 * and an icon chosen by its isSelect flag. The binder holds no state, so every bind rewrites both
 * views, and a recycled row never keeps an earlier note's icon.
 */
package com.veldatia.tools_library.sleep_record.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.veldatia.one.utils.extensionfunc.load
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.tools_library.R
import com.belnofen.common_library.model.sleep.SleepDailyNote
import me.drakeet.multitype.ItemViewBinder

class SleepNoteVB : ItemViewBinder<SleepDailyNote, SimpleRcvViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(inflater.inflate(R.layout.item_sleep_daily_notes, parent, false))
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: SleepDailyNote) {
        // Views missing from the layout are skipped through the nullable casts and safe calls.
        val ivNotes = holder.getView(R.id.iv_notes) as ImageView?

        ivNotes?.load(if (item.isSelect) item.selected_icon else item.normal_icon)

        val tvNotes = holder.getView(R.id.tv_notes) as TextView?
        tvNotes?.text = item.name
    }
}
