/*
 * Fills a period history row in item_period_history_v3 with the record's start date, its duration
 * in days and its cycle length. The row at adapter position 1 shows a current-cycle label instead
 * of a cycle length.
 */
package com.veldatia.one.app.tools.menstruation.ui.viewbinder

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.veldatia.one.app.tools.menstruation.entity.PeriodRecordResponse

import me.drakeet.multitype.ItemViewBinder

class PeriodHistoryV2 : ItemViewBinder<PeriodRecordResponse.PeriodRecordData, SimpleRcvViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(inflater.inflate(R.layout.item_period_history_v3, parent, false))
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: PeriodRecordResponse.PeriodRecordData) {
        holder.getView<TextView>(R.id.tv_period_date).text = item.start_on
        holder.getView<TextView>(R.id.tv_period_days).text = "月经${item.duration}天"
        // Only position 1 gets the label. adapterPosition is -1 when the holder has no adapter
        // position at bind time, and then this falls through to the cycle text.
        if (holder.adapterPosition == 1) {// 下标为1的显示为当前周期

            holder.getView<TextView>(R.id.tv_period_recycle).text = "当前周期"
        } else {
            // item.cycle is put into the template as is, so a null value would show as "null".
            holder.getView<TextView>(R.id.tv_period_recycle).text = "周期${item.cycle}天"
        }
    }
}
