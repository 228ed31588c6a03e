/*
 * Binds period history records into rows of the item_period_history_v3 layout for a multitype
 * RecyclerView list. Each row shows the start date, the period length and a third column holding
 * either a current-cycle label or the cycle length.
 */
package com.veldatia.one.moon.adapter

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
        (holder.getView(R.id.tv_period_date) as TextView).text = item.start_on
        (holder.getView(R.id.tv_period_days) as TextView).text = "经期${item?.duration}天"
        // Only the row at adapter position 1 gets the current-cycle label. Every other position,
        // including 0, shows the record's cycle length in days.
        if (holder.adapterPosition == 1) {
            (holder.getView(R.id.tv_period_recycle) as TextView).text = "当前周期"
        } else {
            (holder.getView(R.id.tv_period_recycle) as TextView).text = "周期${item?.cycle}天"
        }
    }
}
