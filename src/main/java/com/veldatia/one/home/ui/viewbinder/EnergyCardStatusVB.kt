/*
 * Binds one LatestEnergyData row into a view with a morning icon and a noon icon, each painted
 * from its status code. A tap on the row is passed to the block given at construction, along with
 * the row's adapter position.
 */
package com.veldatia.one.home.ui.viewbinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.belnofen.common_library.model.tools.ToolsBean.LatestEnergyData
import me.drakeet.multitype.ItemViewBinder

class EnergyCardStatusVB(var block: (position: Int) -> Unit) :
        ItemViewBinder<LatestEnergyData, SimpleRcvViewHolder>() {

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(
                inflater.inflate(R.layout.item_energy_card_status, parent, false)
        )
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: LatestEnergyData) {
        setStatus(item.since_morning, holder.getView(R.id.iv_morning_status))
        setStatus(item.since_noon, holder.getView(R.id.iv_noon_status))
        holder.itemView.setOnAvoidMultipleClickListener {
            // The position is read at tap time, not at bind time, so it follows later moves; it
            // can be RecyclerView.NO_POSITION (-1) if the holder is no longer bound.
            block.invoke(holder.adapterPosition)
        }
    }

    /**
     * Codes 1, 2 and 3 pick the empty, normal and full drawables. Any other code, such as 0, gets
     * the plain background drawable, and a null view is skipped.
     */
    private fun setStatus(status: Int, statusImageView: View?) {
        when (status) {
            1 -> {
                statusImageView?.setBackgroundResource(R.drawable.shape_empty_vitality)
            }
            2 -> {
                statusImageView?.setBackgroundResource(R.drawable.shape_normal_vitality)
            }
            3 -> {
                statusImageView?.setBackgroundResource(R.drawable.shape_full_vitality)
            }
            else -> {
                statusImageView?.setBackgroundResource(R.drawable.shape_bg_vitality)
            }
        }
    }
}
