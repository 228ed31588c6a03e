/*
 * Binds each MicroelementData row to item_baby_diet_record. The name goes into a text view, and
 * the status word picks one of three analysis icons. A tap on the row is passed to whichever
 * IBabyNutrientClickListener is set at that moment.
 */
package com.belnofen.baby_library.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.belnofen.baby_library.R
import com.belnofen.baby_library.adapter.callback.IBabyNutrientClickListener
import com.belnofen.common_library.model.MicroelementData
import com.belnofen.common_library.model.other.BabyItemInformation
import me.drakeet.multitype.ItemViewBinder

class BabyDietRecordVB : ItemViewBinder<MicroelementData, SimpleRcvViewHolder>() {

    /**
     * Read when a click happens, not when the row is bound, so a listener set or cleared after
     * binding still applies; while null, taps do nothing.
     */
    private var listener: IBabyNutrientClickListener? = null

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(
                inflater.inflate(R.layout.item_baby_diet_record, parent, false)
        )
    }


    public fun setBabyNutrientClickListener(listener: IBabyNutrientClickListener?) {
        this.listener = listener
    }

    private var baby: BabyItemInformation? = null


    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: MicroelementData) {
        val tvName = holder.getView<TextView>(R.id.tv_name)
        tvName.text = item.name
        // The click handler is replaced on every bind, so a recycled row reports the item it now
        // shows rather than an earlier one.
        holder.itemView.setOnAvoidMultipleClickListener {
            listener?.let {
                it.click(item)
            }
        }
        val ivStatus = holder.getView<ImageView>(R.id.iv_status)
        // Matching is exact and case-sensitive. Any other value, including null, clears the icon
        // so a recycled row does not keep the previous item's image.
        when (item.status) {
            "low" -> ivStatus.setImageResource(R.drawable.baby_analysis_low)
            "high" -> ivStatus.setImageResource(R.drawable.baby_analysis_high)
            "fit" -> ivStatus.setImageResource(R.drawable.baby_analysis_fit)
            else -> ivStatus.setImageDrawable(null)
        }

    }

    fun setBaby(baby: BabyItemInformation?) {
        this.baby = baby
    }
}
