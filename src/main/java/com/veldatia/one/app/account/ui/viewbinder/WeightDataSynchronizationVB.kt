/*
 * Binds one weight record to a row of the sync list, with a checkbox, the date, a title with the
 * weight and optional body-fat rate, and a note when the record conflicts with stored data. Two
 * flags shared by every row choose where the checkbox state comes from: select-all, select-none,
 * or each item's own select field. selectAll switches between the first two modes. A row tap sets
 * both flags to false and reports the row's position and wanted state through block. A body_fat of
 * exactly 0f leaves the body-fat part out of every text.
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
import com.belnofen.common_library.model.SyncWeightData
import com.belnofen.common_library.utils.NumberUtils
import me.drakeet.multitype.ItemViewBinder

/**
 * block receives the tapped row's adapter position and the state its checkbox should take.
 */
class WeightDataSynchronizationVB(var block: (ago: Int, select: Boolean) -> Unit) :
    ItemViewBinder<SyncWeightData, SimpleRcvViewHolder>() {

    /**
     * When true, each bind forces the row on. It is cleared by any row tap.
     */
    var isSelectAll = false
    var isNotSelectAll = false

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(
            inflater.inflate(R.layout.item_weight_data_syn, parent, false)
        )
    }
    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: SyncWeightData) {
        val cb: CheckBox = holder.getView(R.id.cb)
        val tvTitle: TextView = holder.getView(R.id.tv_title)
        val tvConflictInfo: TextView = holder.getView(R.id.tv_conflict_info)
        // The bulk flags win over item.select and write their state back into it. Otherwise the
        // item's own value is shown.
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
        if (item.is_conflict) {
            tvConflictInfo.visibility = View.VISIBLE
            item.conflict_data?.let {
                // A stored value with body_fat 0f shows only its weight. Any other value adds the
                // body-fat rate with a percent sign.
                if (it.body_fat == 0f) {
                    tvConflictInfo.text = "当前：  ${NumberUtils.formatFloatWithOneDot(it.weight)}公斤"
                } else {
                    tvConflictInfo.text =
                        "当前：  ${NumberUtils.formatFloatWithOneDot(it.weight)}公斤  体脂率${NumberUtils.formatFloatWithOneDot(
                            it.body_fat
                        )}%"
                }
            }
            // The title follows the same body-fat rule as the conflict line, with a "*" in front
            // to mark the conflict.
            if (item.body_fat == 0f) {
                tvTitle.text = "*体重  ${NumberUtils.formatFloatWithOneDot(item.weight)}公斤"
            } else {
                tvTitle.text = "*体重  ${NumberUtils.formatFloatWithOneDot(item.weight)}公斤  体脂率${NumberUtils.formatFloatWithOneDot(item.body_fat)}%"
            }
        } else {
            // With no conflict, the info line is hidden and the title drops the "*".
            tvConflictInfo.visibility = View.GONE
            if (item.body_fat == 0f) {
                tvTitle.text = "体重  ${NumberUtils.formatFloatWithOneDot(item.weight)}公斤"
            } else {
                tvTitle.text = "体重  ${NumberUtils.formatFloatWithOneDot(item.weight)}公斤  体脂率${NumberUtils.formatFloatWithOneDot(item.body_fat)}%"
            }
        }
        holder.itemView.setOnAvoidMultipleClickListener {
            isSelectAll = false
            isNotSelectAll = false
            // The checkbox is not changed here. The inverted state goes to block only.
            block(holder.adapterPosition, !cb.isChecked)
        }
    }

    /**
     * 全选的点击
     */
    fun selectAll() {
        // Each call flips between select-all and select-none. After any call, exactly one of the
        // two flags is true.
        isSelectAll = !isSelectAll
        isNotSelectAll = !isSelectAll
    }

}
