/*
 * Binds one weight-claim row and lets the user toggle its selection. The row shows the weight in
 * the current unit with its unit suffix, and the timestamp shortened to minutes. Selection state
 * is kept by SelectViewBinder and read back on every bind. A tap flips the icon, stores the new
 * state, redraws the row and then notifies the owner.
 */
package com.veldatia.one.app.tools.weight.adapter

import android.widget.ImageView
import android.widget.TextView

import com.veldatia.core.util.DateFormatUtils
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.veldatia.one.ui.adapter.binder.SelectViewBinder
import com.belnofen.common_library.model.weight.WeightClaim
import com.belnofen.common_library.utils.NumberUtils
import com.belnofen.common_library.utils.WeightUnitManager

class WeightClaimVB(val selectClaim: () -> Unit) : SelectViewBinder<WeightClaim>(R.layout.item_weight_claim) {

    override fun convert(holder: SimpleRcvViewHolder, data: WeightClaim) {
        with(holder) {
            getView<TextView>(R.id.tv_claim_weight)?.run {
                // The weight arrives as a String and is parsed with NumberUtils.safeParseFloat
                // before WeightUnitManager converts it.
                val weight = WeightUnitManager.getWeight(itemView.context, NumberUtils.safeParseFloat(data.weight))
                text = "$weight${WeightUnitManager.weightUnit(itemView.context)}"
            }
            getView<TextView>(R.id.tv_claim_date)?.run {
                // The source text must match the seconds pattern for the reformat to apply.
                text = DateFormatUtils.string2String(data.time_at, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm")
            }
            getView<ImageView>(R.id.iv_select)?.run {
                // Read from stored per-position status, not from the view, because rows are
                // recycled.
                isSelected = checkSelect(adapterPosition)
            }
            itemView.setOnClickListener {
                (getView<ImageView>(R.id.iv_select)).run {
                    isSelected = !isSelected
                    setSelectStatus(adapterPosition, isSelected)
                    adapter.notifyItemChanged(adapterPosition)
                    selectClaim.invoke()
                }
            }
        }
    }
}
