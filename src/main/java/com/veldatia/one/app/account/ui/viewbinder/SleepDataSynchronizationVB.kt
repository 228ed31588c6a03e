/*
 * Binds one row of sleep records offered for sync: the date range, sleep and wake times, and, when
 * the record conflicts, a line with the current values. The select-all flags override each item's
 * select at bind time and also write that state into the item. A row click clears both flags and
 * reports the position and the opposite of the shown check state to block, which does the actual
 * change. selectAll only flips the flags, so rows show the result only when they are bound again.
 */
package com.veldatia.one.app.account.ui.viewbinder

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.belnofen.common_library.model.SyncSleepData
import me.drakeet.multitype.ItemViewBinder

class SleepDataSynchronizationVB(
    var block: (position: Int, isSelect: Boolean) -> Unit
) : ItemViewBinder<SyncSleepData, SimpleRcvViewHolder>() {
    /**
     * After selectAll the two flags are opposites. When both are false, each row shows its own
     * item.select.
     */
    var isNotSelectAll = false
    var isSelectAll = false
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(
            inflater.inflate(R.layout.item_sleep_data_syn, parent, false),
        )
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: SyncSleepData) {
        val check: CheckBox = holder.getView(R.id.check_box)

        val tvDate: TextView = holder.getView(R.id.tv_date)
        val tvTitle: TextView = holder.getView(R.id.tv_title)
        val tvConflictInfo: TextView = holder.getView(R.id.tv_conflict_info)

        // The date is shown only when both ends are present; otherwise the text is cleared.
        tvDate.text = if (item.start_on != null && item.end_on != null) {
            getDate(item.start_on!!, item.end_on!!)
        } else {
            null
        }

        // The forced state is stored in the item, so it survives once a click clears the flags.
        if (isSelectAll) {
            item.select = true
            check.isChecked = true
        } else if (isNotSelectAll) {
            item.select = false
            check.isChecked = false
        } else {
            check.isChecked = item.select
        }

        if (item.is_conflict) {
            tvConflictInfo.visibility = View.VISIBLE
            // A leading asterisk marks a conflicting record.
            tvTitle.text = "*入睡时间 ${item.start_time_at}             醒来时间 ${item.end_time_at}"
            // If conflict_data is null, the conflict line keeps whatever text an earlier bind of
            // this recycled view left.
            item.conflict_data?.let {
                tvConflictInfo.text =
                    "当前：入睡时间 ${it.start_time_at} 醒来时间 ${it.end_time_at}"
            }
        } else {
            tvConflictInfo.visibility = View.GONE
            tvTitle.text = "入睡时间 ${item.start_time_at}             醒来时间 ${item.end_time_at}"
        }

        holder.itemView.setOnAvoidMultipleClickListener {
            isSelectAll = false
            isNotSelectAll = false
            // The checkbox is not toggled here; block gets the desired state and must update the
            // item and rebind.
            block(holder.adapterPosition, !check.isChecked)
        }
    }

    /**
     * Takes the text before the first space of each value and turns hyphens into dots, joined by a
     * hyphen, so "a-b-c x" and "d-e-f y" give "a.b.c-d.e.f".
     */
    private fun getDate(start: String, end: String): String {
        val date1 = start.split(" ")
        val date2 = end.split(" ")
        return "${date1[0].replace("-", ".")}-${date2[0].replace("-", ".")}"
    }

    /**
     * The first call selects all rows (true, false); the next call clears all rows (false, true),
     * and so on.
     */
    fun selectAll() {
        isSelectAll = !isSelectAll
        isNotSelectAll = !isSelectAll
    }
}
