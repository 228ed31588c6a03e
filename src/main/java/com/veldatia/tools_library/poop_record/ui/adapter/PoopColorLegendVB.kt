/*
 * Binds one pie-legend row per PoopAnalysisData: a coloured swatch, the item's labelName and its
 * value as a percentage of a shared total. The colour is picked from colors by the row's adapter
 * position, so colors needs an entry for every row. count is the total that each value is divided
 * by; since this is float division, a count of 0 yields infinity or NaN rather than an exception.
 */
package com.veldatia.tools_library.poop_record.ui.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.allen.library.SuperButton
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.tools_library.R
import com.veldatia.tools_library.poop_record.entity.PoopAnalysisData
import me.drakeet.multitype.ItemViewBinder
import java.text.DecimalFormat

class PoopColorLegendVB(val colors: List<Int>, val count: Float) : ItemViewBinder<PoopAnalysisData, SimpleRcvViewHolder>() {

    /**
     * The pattern has no fraction digits and groups thousands, and its final 0 makes a zero print
     * as "0".
     */
    private val mFormat = DecimalFormat("###,###,##0") // 格式化类

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(inflater.inflate(R.layout.item_pie_legend, parent, false))
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: PoopAnalysisData) {
        // The swatch colour comes from the row position, not the item, so reordering items keeps
        // the colours in place.
        holder.getView<SuperButton>(R.id.sbt_color).setShapeSolidColor(colors[holder.layoutPosition]).setUseShape()
        holder.getView<TextView>(R.id.tv_poop_color).text = item.labelName
        // Share of count with no decimals: a value of 3 with a count of 8 gives 37.5, which
        // formats as "38%".
        holder.getView<TextView>(R.id.tv_poop_percent).text =
            mFormat.format(item.value.toFloat() / count * 100) + "%"
    }
}
