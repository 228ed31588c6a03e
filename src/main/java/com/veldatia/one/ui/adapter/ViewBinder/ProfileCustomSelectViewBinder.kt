/*
 * Shows weight records as a single-choice list and reports the chosen one. The binder keeps the
 * selected adapter position itself. A row click moves that position and asks the adapter to redraw
 * the old and new rows, and each redraw sets the icon's selected state. getSelectRecord reads the
 * record at that position back from the adapter's items.
 */
package com.veldatia.one.ui.adapter.ViewBinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.veldatia.one.R
import com.veldatia.one.app.tools.weight.utils.WeightUnitManager
import com.belnofen.common_library.model.account.UserWeightRecord
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import me.drakeet.multitype.ItemViewBinder

class ProfileCustomSelectViewBinder : ItemViewBinder<UserWeightRecord, SimpleRcvViewHolder>() {

    /**
     * Starts at 0, so the first row is selected until the user taps another.
     */
    private var selectPosition = 0

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(inflater.inflate(R.layout.item_profile_custom_select, parent, false))
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: UserWeightRecord) {
        val rlItem = holder.getView<RelativeLayout>(R.id.rl_item)
        val ivIcon = holder.getView<ImageView>(com.veldatia.core.R.id.iv_icon)
        val tvDate = holder.getView<TextView>(R.id.tv_date)
        val tvWeight = holder.getView<TextView>(R.id.tv_weight)
        rlItem.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Tapping the row that is already selected changes nothing and redraws nothing.
                if (selectPosition == holder.adapterPosition) {
                    return
                }
                // The old index is kept so both rows rebind: moving from 0 to 3 refreshes rows 0
                // and 3 only.
                val oldSelectPoi = selectPosition
                selectPosition = holder.adapterPosition
                adapter.notifyItemChanged(oldSelectPoi)
                adapter.notifyItemChanged(selectPosition)
            }
        })
        ivIcon.isSelected = holder.adapterPosition == selectPosition
        tvDate.text = item.record_on
        tvWeight.text = "${WeightUnitManager.getWeight(holder.itemView.context, item.weight)}${WeightUnitManager.weightUnit(holder.itemView.context)}"
    }

    fun getSelectRecord(): UserWeightRecord? {
        // Returns null when the stored index falls outside the current items, or when that entry
        // is not a UserWeightRecord.
        if (selectPosition in 0..adapter.items.size - 1) {
            return adapter.items?.get(selectPosition) as? UserWeightRecord
        }
        return null
    }

}
