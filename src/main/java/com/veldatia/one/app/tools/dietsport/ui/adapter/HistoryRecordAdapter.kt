/*
 * Lists past diet and sport records, one row per record, showing its date as month-day, its
 * weekday, a line with intake and activity calories, and a copy button. Callers hand in data
 * through setHistoryRecordList, which swaps the backing list and redraws every row. Each copy
 * click opens CopyRecordActivity with that row's date and the adapter's own recordOn value.
 */
package com.veldatia.one.app.tools.dietsport.ui.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.veldatia.core.util.DateFormatUtils
import com.veldatia.one.R
import com.veldatia.one.app.tools.dietsport.ui.activity.CopyRecordActivity
import com.veldatia.one.model.HistoryRecord
import com.belnofen.common_library.utils.ListUtil

/**
 * recordOn may be null and is passed unchanged as the second date argument on every copy click.
 */
class HistoryRecordAdapter(private val context: Context, private val recordOn: String?) : RecyclerView.Adapter<HistoryRecordAdapter.HistoryRecordHolder>() {
    private var historyRecordList: MutableList<HistoryRecord> = arrayListOf()

    fun setHistoryRecordList(list: MutableList<HistoryRecord>) {
        // This empties the previously passed list in place before a different new list replaces it,
        // so a caller still holding the old list sees it cleared.
        if (this.historyRecordList !== list) this.historyRecordList.clear()
        this.historyRecordList = list
        notifyDataSetChanged()
    }

    /**
     * Inflating with a null root means the item layout's root layout attributes are not resolved
     * against the RecyclerView.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistoryRecordHolder =
            HistoryRecordHolder(LayoutInflater.from(context).inflate(R.layout.item_history_record_list, null, false))

    override fun onBindViewHolder(holder: HistoryRecordHolder, position: Int) {
        // The row index comes from the holder rather than from the position argument.
        val position1 = holder.adapterPosition
        val bean = historyRecordList[position1]
        holder.tvDate.text = DateFormatUtils.string2String(bean.record_on,
                "M-d")
        holder.tvWeek.text = DateFormatUtils.getWeekOfDate(bean.record_on)
        // The two %d placeholders take the intake and activity calories as integers, in that
        // order.
        holder.tvDes.text = String.format("摄入：%1\$d千卡 / 运动：%2\$d千卡",
                bean.eating_calory.toInt(), bean.activity_calory.toInt())
        // The listener is set again on every bind, so a recycled holder always copies the row it
        // currently shows.
        holder.btnCopy.setOnClickListener {
            CopyRecordActivity.start(context, bean.record_on, recordOn)
        }
    }

    override fun getItemCount(): Int = ListUtil.getSize(historyRecordList)

    /**
     * Looks up the four views once when the holder is created, so binding only sets their values.
     */
    class HistoryRecordHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvDate: TextView
        var tvWeek: TextView
        var tvDes: TextView
        var btnCopy: TextView

        init {
            tvDate = itemView.findViewById(R.id.tv_date)
            tvWeek = itemView.findViewById(R.id.tv_week)
            tvDes = itemView.findViewById(R.id.tv_des)
            btnCopy = itemView.findViewById(R.id.btn_copy)
        }
    }
}
