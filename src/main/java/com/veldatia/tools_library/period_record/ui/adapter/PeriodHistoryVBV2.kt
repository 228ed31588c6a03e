/*
 * Binds a PeriodRecordData to a compact history row showing a start-to-end date range, the period
 * length, and either a current-cycle label or the cycle length. Adapter position 0 is labelled as
 * the current cycle in bold, and every other row is reset to normal weight.
 */
package com.veldatia.tools_library.period_record.ui.adapter

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.veldatia.core.util.DateFormatUtils
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.tools_library.R
import com.veldatia.one.app.tools.menstruation.entity.PeriodRecordResponse.PeriodRecordData
import me.drakeet.multitype.ItemViewBinder

class PeriodHistoryVBV2 : ItemViewBinder<PeriodRecordData, SimpleRcvViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(inflater.inflate(R.layout.item_period_history_v2_copy, parent, false))
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: PeriodRecordData) {
        // Both dates are parsed as yyyy-MM-dd, reformatted as month and day (M月d日) without the
        // year, and joined with a hyphen.
        holder.getView<TextView>(R.id.tv_period_date).text =
            DateFormatUtils.string2String(
                item.start_on, "yyyy-MM-dd",
                "M月d日"
            ) + "-" +
                    DateFormatUtils.string2String(
                        item.end_on, "yyyy-MM-dd",
                        "M月d日"
                    )
        // Only the number and unit are shown; e.g. a duration of 5 gives "5天" (5 days).
        holder.getView<TextView>(R.id.tv_period_days).text = "${item.duration}天"
        if (holder.adapterPosition == 0) {
            holder.getView<TextView>(R.id.tv_period_recycle).text = "当前周期"
            // Bold marks the current-cycle row.
            holder.getView<TextView>(R.id.tv_period_recycle).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        } else {
            holder.getView<TextView>(R.id.tv_period_recycle).text = "${item.cycle}天"
            // The typeface must be reset here, because a holder first bound at position 0 keeps
            // its bold typeface when it is recycled for another row.
            holder.getView<TextView>(R.id.tv_period_recycle).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        }
    }
}
