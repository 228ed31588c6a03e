/*
 * Binds each RecordMeasureData to a card inflated from item_girth and shows its title and value.
 * It sets the card height to one third of the screen width less 44dp. Clicks go through
 * setOnAvoidMultipleClickListener and pass the holder's adapter position to the supplied click
 * lambda.
 */
package com.veldatia.tools_library.girth_record.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.tools_library.R
import com.veldatia.tools_library.girth_record.entity.RecordMeasureData
import com.belnofen.common_library.utils.ViewUtils
import me.drakeet.multitype.ItemViewBinder

/**
 * 记录围度ViewBinder
 */
class GirthVB(
    var click: (position: Int) -> Unit,
) : ItemViewBinder<RecordMeasureData, SimpleRcvViewHolder>() {

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup,
    ): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(inflater.inflate(R.layout.item_girth, parent, false))
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: RecordMeasureData) {
        val value = item.value
        val title = item.title
        val cardLayout = holder.getView<RelativeLayout>(R.id.rl_card)
        val layoutParams = cardLayout.layoutParams
        holder.getView<TextView>(R.id.tv_title).text = title
        holder.getView<TextView>(R.id.tv_value).text = value
        // three cards per row, minus the horizontal margins
        layoutParams.height = ((ViewUtils.getScreenWidth(holder.itemView.context) - ViewUtils.dip2px(
            44f)) / 3F).toInt()
        // Assigning layoutParams back makes the view lay out again with the new height. For
        // example, a 1080px width with 132px of margins gives (1080−132)/3 = 316px.
        cardLayout.layoutParams = layoutParams

        holder.itemView.setOnAvoidMultipleClickListener {
            // The position is read at click time, so it follows items that have moved. It can be
            // -1 once the item is removed.
            click(holder.adapterPosition)
        }
    }
}
