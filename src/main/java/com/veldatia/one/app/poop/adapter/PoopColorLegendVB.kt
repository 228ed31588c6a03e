/*
 * Binds one legend row for poop analysis data: a colored swatch, the label and the item's value as
 * a percentage of count.
 */
package com.veldatia.one.app.poop.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.allen.library.SuperButton
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.veldatia.tools_library.poop_record.entity.PoopAnalysisData
import me.drakeet.multitype.ItemViewBinder
import java.text.DecimalFormat

/**
 * colors is indexed by row position, so it needs at least as many entries as there are rows; count
 * is the total that each value is divided by.
 */
class PoopColorLegendVB(
    val colors: List<Int>,
    val count: Float
) : ItemViewBinder<PoopAnalysisData, SimpleRcvViewHolder>() {
    /**
     * Rounds to a whole number with comma grouping, so 33.33 becomes 33 and 1234.6 becomes 1,235.
     */
    private val mFormat = DecimalFormat("###,###,##0")

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(inflater.inflate(R.layout.item_pie_legend, parent, false))
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: PoopAnalysisData) {
        holder.getView<SuperButton>(R.id.sbt_color).setShapeSolidColor(colors[holder.layoutPosition]).setUseShape()
        holder.getView<TextView>(R.id.tv_poop_color).text = item.labelName
        // Share of the total as a percent: value of 3 with count 12 gives 25%. A zero count
        // makes the division non-finite.
        holder.getView<TextView>(R.id.tv_poop_percent).text = "${mFormat.format(item.value.toFloat() / count * 100)}%"

    }
}
