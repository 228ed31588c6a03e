/*
 * Shows ClockInDate entries as rows of a vertical history timeline. Each row splits created_at
 * into a date part and a time part. Connector lines above and below each row are toggled by the
 * row's position, so the line runs only between rows.
 */
package com.veldatia.one.app.tools.punch.diet.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.veldatia.core.util.DateFormatUtils
import com.veldatia.core.util.extensionfunc.setVisible
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.belnofen.common_library.model.league.ClockInDate
import me.drakeet.multitype.ItemViewBinder

class ClockInHistoryVB : ItemViewBinder<ClockInDate, SimpleRcvViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(inflater.inflate(R.layout.item_clock_in_history, parent, false))
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: ClockInDate) {
        // created_at must match the pattern with a literal T. The left text keeps month and day,
        // and the right text keeps hours, minutes and seconds.
        holder.getView<TextView>(R.id.tv_clock_in_date_left).text =
                DateFormatUtils.string2String(item.created_at, "yyyy-MM-dd'T'HH:mm:ss", "MM-dd")
        holder.getView<TextView>(R.id.tv_clock_in_date_right).text = DateFormatUtils.string2String(item.created_at, "yyyy-MM-dd'T'HH:mm:ss", "HH:mm:ss")
        // For three items, position 0 shows only its bottom line, 1 shows both and 2 only its top.
        // A single item hits the first branch, so both lines are hidden.
        when (holder.layoutPosition) {
            0 -> {
                holder.getView<View>(R.id.view_line_top)?.setVisible(false)
                holder.getView<View>(R.id.view_line_bottom)?.setVisible(adapter.itemCount > 1)
            }
            adapter.itemCount - 1 -> {
                holder.getView<View>(R.id.view_line_top)?.setVisible(true)
                holder.getView<View>(R.id.view_line_bottom)?.setVisible(false)
            }
            else -> {
                holder.getView<View>(R.id.view_line_top)?.setVisible(true)
                holder.getView<View>(R.id.view_line_bottom)?.setVisible(true)
            }
        }
    }
}
