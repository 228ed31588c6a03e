/*
 * Binds one RecordMeasureData to a grid card that shows its name and value. Taps are reported by
 * adapter position to the click callback given by the owning list.
 */
package com.veldatia.one.app.tools.girth.ui.viewBinder

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.veldatia.tools_library.girth_record.entity.RecordMeasureData
import com.belnofen.common_library.utils.ViewUtils
import me.drakeet.multitype.ItemViewBinder

class GirthVB(
        var click: ((Int) -> Unit)
) : ItemViewBinder<RecordMeasureData, SimpleRcvViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(inflater.inflate(R.layout.item_girth, parent, false))
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: RecordMeasureData) {
        // Destructuring takes the data class's first two components in order, value then name.
        val (value, name) = item
        val rlCard = holder.getView<RelativeLayout>(R.id.rl_card)
        val rlCardLayoutParams = rlCard.layoutParams
        val tvTitle = holder.getView<TextView>(R.id.tv_title)
        tvTitle.text = name
        val tvValue = holder.getView<TextView>(R.id.tv_value)
        tvValue.text = value
        holder.itemView.apply {
            // The card height is a third of the screen width less 44dp; at a density where 44dp is
            // 132px, a 1080px screen gives (1080-132)/3 = 316px.
            rlCardLayoutParams.height = ((ViewUtils.getScreenWidth(context) - ViewUtils.dip2px(44f)) / 3f).toInt()
            rlCard.layoutParams = rlCardLayoutParams
            setOnAvoidMultipleClickListener {
                // The position is read at tap time, not bind time, so it follows item moves; it
                // can be -1 if the item has just been removed.
                click.invoke(holder.adapterPosition)
            }
        }
    }
}
