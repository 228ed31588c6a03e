/*
 * Binds one walk record to a row of the sync list, with a checkbox, the date, the calories, and a
 * note when the record conflicts with stored data. Two flags shared by every row choose where the
 * checkbox state comes from: select-all, select-none, or each item's own select field. selectAll
 * switches between the first two modes. A row tap sets both flags to false and hands the row's
 * position and wanted state to block.
 */
package com.veldatia.one.app.account.ui.viewbinder

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import com.veldatia.core.util.extensionfunc.setNoEmptyTextV2
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.belnofen.common_library.model.SyncWalkData
import com.belnofen.common_library.utils.NumberUtils
import me.drakeet.multitype.ItemViewBinder

/**
 * block receives the tapped row's adapter position and the state its checkbox should take.
 */
class WalkDataSynchronizationVB(var block: (ago: Int, select: Boolean) -> Unit) :
    ItemViewBinder<SyncWalkData, SimpleRcvViewHolder>() {

    /**
     * When true, each bind forces the row on. It is cleared by any row tap.
     */
    var isSelectAll = false
    var isNotSelectAll = false

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(
            inflater.inflate(R.layout.item_walk_data_syn, parent, false)
        )
    }
    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: SyncWalkData) {
        val cb: CheckBox = holder.getView(R.id.cb)
        val tvTitle: TextView = holder.getView(R.id.tv_title)
        val tvCalorie: TextView = holder.getView(R.id.tv_calorie)
        val tvConflictInfo: TextView = holder.getView(R.id.tv_conflict_info)
        // The bulk flags win over item.select and write their state back into it. Once a row tap
        // clears both flags, the value the row was last bound with is shown.
        if (isSelectAll) {
            //全选
            item.select = true
            cb.isChecked = true
        } else if (isNotSelectAll) {
            //全不选
            item.select = false
            cb.isChecked = false
        } else {
            //根据item的select确定选中
            cb.isChecked = item.select
        }
        // Dashes in the date become dots, so "a-b-c" shows as "a.b.c".
        holder.getView<TextView>(R.id.tv_date)
            .setNoEmptyTextV2(item.date?.replace("-", "."))
        tvCalorie.text = "${NumberUtils.formatFloatWithOneDot(item.calory)}千卡"
        // A conflicting record gets a "*" in its title, and the info line shows the calories of
        // the data already stored.
        if (item.is_conflict) {
            tvConflictInfo.visibility = View.VISIBLE
            tvTitle.text = "*走路"
            item.conflict_data?.let {
                tvConflictInfo.text = "当前：走路 ${NumberUtils.formatFloatWithOneDot(it.calory)}千卡"
            }
        } else {
            tvConflictInfo.visibility = View.GONE
            tvTitle.text = "走路"
        }
        // The checkbox is not changed here. The inverted state goes to block only, and the row
        // shows it after a rebind.
        holder.itemView.setOnAvoidMultipleClickListener {
            isSelectAll = false
            isNotSelectAll = false
            block(holder.adapterPosition, !cb.isChecked)
        }
    }

    /**
     * 全选的点击
     */
    fun selectAll() {
        // From the start state (both false), the first call selects all and the second selects
        // none. Neither call leaves both flags false.
        isSelectAll = !isSelectAll
        isNotSelectAll = !isSelectAll
    }

}
