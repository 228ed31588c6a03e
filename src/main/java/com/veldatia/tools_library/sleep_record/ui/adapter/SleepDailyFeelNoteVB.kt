/*
 * Shows each SleepDailyNote as an icon with its name and lets the user pick at most one feeling.
 * The shared MutableLiveData holds the current choice. A row shows its selected icon when its name
 * equals the chosen note's name. Clicking in edit mode toggles that choice. The binder never
 * refreshes the list itself, so whatever observes selectFeelData must redraw the rows.
 */
package com.veldatia.tools_library.sleep_record.ui.adapter

import android.arch.lifecycle.MutableLiveData
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.veldatia.one.utils.extensionfunc.load
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.tools_library.R
import com.belnofen.common_library.model.sleep.SleepDailyNote
import me.drakeet.multitype.ItemViewBinder

// 用于选择睡眠感受
class SleepDailyFeelNoteVB(var isEdit: Boolean, val selectFeelData: MutableLiveData<SleepDailyNote>) :
        ItemViewBinder<SleepDailyNote, SimpleRcvViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(inflater.inflate(R.layout.item_sleep_daily_notes, parent, false))
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: SleepDailyNote) {
        (holder.getView(R.id.iv_notes) as? ImageView)?.let {
            // Matching is by name, not by identity, so every row sharing the chosen name shows the
            // selected icon.
            val currentIcon = if (selectFeelData.value != null && selectFeelData.value?.name == item.name) item.selected_icon
            else item.normal_icon
            it.load(currentIcon)
            it.setOnClickListener {
                // While isEdit is false, taps do nothing; isEdit is a var, so the owner can switch
                // edit mode later.
                if (!isEdit) return@setOnClickListener
                // Tapping the chosen feeling again clears it to null, and tapping another replaces
                // it, so at most one note is held.
                if (selectFeelData.value?.name == item.name) {
                    selectFeelData.value = null
                } else {
                    selectFeelData.value = item
                }
            }
        }

        (holder.getView(R.id.tv_notes) as? TextView?)?.text = item.name
    }
}
