/*
 * Shows weight records as a single-choice list and lets the owner read the chosen record through
 * getSelectRecord.
 */
package com.veldatia.one.ui.adapter.binder

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.belnofen.common_library.model.account.UserWeightRecord
import com.belnofen.common_library.utils.WeightUnitManager
import me.drakeet.multitype.ItemViewBinder

class ProfileCustomSelectViewBinder : ItemViewBinder<UserWeightRecord, SimpleRcvViewHolder>() {
    /**
     * Adapter index of the chosen row, shared by all rows of this binder; starting at 0 makes the
     * first row selected by default.
     */
    private var selectPosition = 0

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(
                inflater.inflate(R.layout.item_profile_custom_select, parent, false))
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: UserWeightRecord) {
        val rlItem = holder.getView<RelativeLayout>(R.id.rl_item)
        val ivIcon = holder.getView<ImageView>(com.belnofen.baby_library.R.id.iv_icon)
        val tvDate = holder.getView<TextView>(R.id.tv_date)
        val tvWeight = holder.getView<TextView>(R.id.tv_weight)
        // Re-tapping the selected row does nothing; otherwise both old and new rows are rebound so
        // only the new icon shows selected, e.g. moving from row 0 to row 3 notifies rows 0 and 3.
        rlItem.setOnClickListener {
            if (selectPosition == holder.adapterPosition) {
                return@setOnClickListener
            }
            val lastSelect = selectPosition
            selectPosition = holder.adapterPosition
            adapter.notifyItemChanged(lastSelect)
            adapter.notifyItemChanged(selectPosition)
        }

        ivIcon.isSelected = holder.adapterPosition == selectPosition
        tvDate.text = item.record_on
        // Weight is shown converted and suffixed with the unit WeightUnitManager gives for this
        // context.
        val weight = WeightUnitManager.getWeight(
                holder.itemView.context, item.weight)
        tvWeight.text = "${weight}${WeightUnitManager.weightUnit(
                holder.itemView.context)}"
    }

    fun getSelectRecord(): UserWeightRecord? {
        // Returns null for an empty list or an index left stale after items shrink, e.g. index 5
        // with 3 items.
        return if (selectPosition in 0..(adapter.items.size - 1)) {
            adapter.items[selectPosition] as? UserWeightRecord
        } else null
    }
}
