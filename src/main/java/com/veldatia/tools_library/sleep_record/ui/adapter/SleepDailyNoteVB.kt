/*
 * Shows SleepDailyNote rows as toggleable icons where any number can be selected. Each note keeps
 * its own state in isSelect, and no shared selection exists. A tap in edit mode flips that flag,
 * calls block so the owner can react, and then rebinds every row so the icons match the new flags.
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

// 选择睡眠记录备注（可多选）
class SleepDailyNoteVB(var isEdit: Boolean, val block: () -> Unit) : ItemViewBinder<SleepDailyNote, SimpleRcvViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(inflater.inflate(R.layout.item_sleep_daily_notes, parent, false))
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: SleepDailyNote) {
        (holder.getView(R.id.iv_notes) as? ImageView)?.let {
            // The icon comes only from the item's own flag, so state survives rebinding as long as
            // the same item objects stay in the adapter.
            val currentIcon = if (item.isSelect) item.selected_icon else item.normal_icon
            it.load(currentIcon)
            it.setOnClickListener {
                if (!isEdit) return@setOnClickListener
                // The flag is flipped before block runs, so the callback already sees the new
                // selection. The whole adapter is then refreshed to redraw this row's icon.
                item.isSelect = !item.isSelect
                block.invoke()
                adapter.notifyDataSetChanged()
            }
        }

        (holder.getView(R.id.tv_notes) as? TextView?)?.text = item.name
    }
}
