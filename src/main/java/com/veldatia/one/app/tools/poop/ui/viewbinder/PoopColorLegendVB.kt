/*
 * Binds one legend row per PoopAnalysisData item: a colored swatch, the item's label, and its
 * share of count as a whole percentage. The swatch color comes from the row's position, so colors
 * needs at least as many entries as there are rows.
 */
package com.veldatia.one.app.tools.poop.ui.viewbinder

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

class PoopColorLegendVB(val colors: List<Int>, val count: Float) :
        ItemViewBinder<PoopAnalysisData, SimpleRcvViewHolder>() {

    /**
     * Keeps no fraction digits and uses DecimalFormat's default HALF_EVEN rounding, so 12.5 shows
     * as 12 and 13.5 as 14; grouping separators appear only from 1000 up.
     */
    private val mFormat = DecimalFormat("###,###,##0")

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(inflater.inflate(R.layout.item_pie_legend, parent, false))
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: PoopAnalysisData) {
        val sbColor = holder.getView(R.id.sbt_color) as SuperButton

        // The color follows the row's layout position, not the item, so row n takes colors[n]; a
        // row beyond the end of colors throws.
        sbColor.setShapeSolidColor(colors[holder.layoutPosition]).setUseShape()
        val tvPoopColor = holder.getView(R.id.tv_poop_color) as TextView
        tvPoopColor.text = item.labelName
        val tvPercent = holder.getView(R.id.tv_poop_percent) as TextView
        // Share of count as a whole percent: value of 1 with count 3 gives 33.33, shown as
        // "33%". count must not be zero.
        tvPercent.text = mFormat.format(item.value.toFloat() / count * 100) + "%"
    }
}
