/*
 * Binds one BabyPooColorData to a legend row of the pie chart, showing a colour swatch, the
 * colour's label and its share as a percentage.
 */
package com.belnofen.baby_library.vm

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.allen.library.SuperButton
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.belnofen.baby_library.R
import com.belnofen.baby_library.entity.BabyPooColorData
import com.belnofen.common_library.utils.NumberUtils
import me.drakeet.multitype.ItemViewBinder

class BabyPoopColorLegendVB : ItemViewBinder<BabyPooColorData, SimpleRcvViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater,
            parent: ViewGroup): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(
                inflater.inflate(R.layout.baby_item_pie_legend, parent, false)
        )
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: BabyPooColorData) {
        holder.getView<SuperButton>(R.id.sbt_color).apply {
            // Color.parseColor throws IllegalArgumentException if item.color is not a valid colour
            // string.
            setShapeSolidColor(Color.parseColor(item.color)).setUseShape()
        }
        holder.getView<TextView>(R.id.tv_poop_color).apply {
            text = item.labelName
        }
        holder.getView<TextView>(R.id.tv_poop_percent).apply {
            // percent is held as a fraction, so 0.25 becomes 25 before NumberUtils formats it, and
            // a % sign is appended.
            text =
                    "${NumberUtils.formatFloatWithOneDot((item.percent * 100).toFloat())}%"
        }
    }
}
