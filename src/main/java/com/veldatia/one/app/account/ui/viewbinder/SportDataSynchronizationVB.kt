/*
 * Binds one row of "other sport" records offered for sync: the date, the calories and, when the
 * record conflicts, the current calories. Selection works as in the sleep binder. selectAll flips
 * between forcing all rows selected and all rows cleared, and the forced state is written into
 * each item at bind time. A row click clears both flags and passes the position and the desired
 * state to block.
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
import com.belnofen.common_library.model.OtherSportData
import com.belnofen.common_library.utils.NumberUtils
import me.drakeet.multitype.ItemViewBinder

class SportDataSynchronizationVB(
    var block: (position: Int, isSelect: Boolean) -> Unit
) : ItemViewBinder<OtherSportData, SimpleRcvViewHolder>() {
    /**
     * After selectAll the two flags are opposites. When both are false, each row shows
     * item.select.
     */
    var isNotSelectAll = false
    var isSelectAll = false
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(
            inflater.inflate(R.layout.item_sport_data_syn, parent, false),
        )
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: OtherSportData) {
        val check: CheckBox = holder.getView(R.id.check_box)

        val tvTitle: TextView = holder.getView(R.id.tv_title)
        val tvCalorie: TextView = holder.getView(R.id.tv_calorie)
        val tvConflictInfo: TextView = holder.getView(R.id.tv_conflict_info)

        // The forced state is written into the item, so it persists after the flags are cleared.
        if (isSelectAll) {
            item.select = true
            check.isChecked = true
        } else if (isNotSelectAll) {
            item.select = false
            check.isChecked = false
        } else {
            check.isChecked = item.select
        }
        val date: TextView = holder.getView(R.id.tv_date)
        // Hyphens in the date become dots. A null date passes null to setNoEmptyTextV2.
        date.setNoEmptyTextV2(item.date?.replace("-", "."))

        // The calories are formatted by NumberUtils.formatFloatWithOneDot and followed by the
        // kilocalorie unit.
        tvCalorie.text = "${NumberUtils.formatFloatWithOneDot(item.calory)}千卡"
        if (item.is_conflict) {
            tvConflictInfo.visibility = View.VISIBLE
            tvTitle.text = "*其他运动"
            // A null conflict_data leaves any conflict text an earlier bind put in this recycled
            // view.
            item.conflict_data?.let {
                tvConflictInfo.text =
                    "当前：其他运动 ${NumberUtils.formatFloatWithOneDot(it.calory)}千卡"
            }
        } else {
            tvConflictInfo.visibility = View.GONE
            tvTitle.text = "其他运动"
        }

        holder.itemView.setOnAvoidMultipleClickListener {
            isSelectAll = false
            isNotSelectAll = false
            // The opposite of the shown state is reported, and block is left to update the item
            // and rebind.
            block(holder.adapterPosition, !check.isChecked)
        }
    }

    /**
     * The first call selects all rows, and each later call flips between all selected and all
     * cleared.
     */
    fun selectAll() {
        isSelectAll = !isSelectAll
        isNotSelectAll = !isSelectAll
    }
}
