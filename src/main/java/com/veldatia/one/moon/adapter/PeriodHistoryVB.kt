/*
 * Binds period history records into rows of the item_period_history_v2 layout for a multitype
 * RecyclerView list. Each row gets its date, period length and a cycle column.
 */
package com.veldatia.one.moon.adapter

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
        (holder.getView(R.id.tv_period_date) as TextView).text = item.start_on
        (holder.getView(R.id.tv_period_days) as TextView).text = "经期${item?.duration}天"
        // Position 0 is labelled as the current cycle instead of showing its length, and every
        // later row shows its cycle in days. The label depends on position, not on any field of
        // the record.
        if (holder.adapterPosition == 0) {
            (holder.getView(R.id.tv_period_recycle) as TextView).text = "当前周期"
        } else {
            (holder.getView(R.id.tv_period_recycle) as TextView).text = "周期${item?.cycle}天"
        }
    }
}
