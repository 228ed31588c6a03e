/*
 * Fills a period history row in item_period_history_v2 with the record's start date, its duration
 * in days and its cycle length. It is the same as PeriodHistoryV2 except for the layout and the
 * position that gets the current-cycle label.
 */
package com.veldatia.one.app.tools.menstruation.ui.viewbinder

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.veldatia.one.app.tools.menstruation.entity.PeriodRecordResponse

import me.drakeet.multitype.ItemViewBinder

class PeriodHistoryVB : ItemViewBinder<PeriodRecordResponse.PeriodRecordData, SimpleRcvViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(inflater.inflate(R.layout.item_period_history_v2, parent, false))
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: PeriodRecordResponse.PeriodRecordData) {
        holder.getView<TextView>(R.id.tv_period_date).text = item.start_on
        holder.getView<TextView>(R.id.tv_period_days).text = "月经${item.duration}天"
        // Position 0, the first row, gets the current-cycle label. Any other position, including
        // -1 (no adapter position), shows item.cycle as days.
        if (holder.adapterPosition == 0) {
            holder.getView<TextView>(R.id.tv_period_recycle).text = "当前周期"
        } else {
            holder.getView<TextView>(R.id.tv_period_recycle).text = "周期${item.cycle}天"
        }
    }
}
