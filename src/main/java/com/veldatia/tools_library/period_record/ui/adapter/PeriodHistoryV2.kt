/*
 * Binds a PeriodRecordData to a history row showing its start date, period length and cycle
 * length. The row at adapter position 1 shows a current-cycle label in place of its cycle length.
 */
package com.veldatia.tools_library.period_record.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.tools_library.R
import com.veldatia.one.app.tools.menstruation.entity.PeriodRecordResponse.PeriodRecordData
import me.drakeet.multitype.ItemViewBinder

class PeriodHistoryV2 : ItemViewBinder<PeriodRecordData, SimpleRcvViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(inflater.inflate(R.layout.item_period_history_v3, parent, false))
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: PeriodRecordData) {
        holder.getView<TextView>(R.id.tv_period_date).text = item.start_on
        // The label is built by concatenation; e.g. a duration of 5 gives "月经5天" (period 5 days).
        holder.getView<TextView>(R.id.tv_period_days).text = "月经" + item.duration + "天"
        // Only position 1 gets the "当前周期" (current cycle) label. adapterPosition is -1 while the
        // holder has no position, and that case falls into the else branch.
        if (holder.adapterPosition == 1) {
            holder.getView<TextView>(R.id.tv_period_recycle).text = "当前周期"
        } else {
            // e.g. a cycle of 28 gives "周期28天" (cycle 28 days).
            holder.getView<TextView>(R.id.tv_period_recycle).text = "周期" + item.cycle + "天"
        }
    }
}
