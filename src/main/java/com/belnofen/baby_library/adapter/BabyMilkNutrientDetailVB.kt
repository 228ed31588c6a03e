/*
 * Fills ll_content for a MilkPowderNutrientDetailData item. A null infoList gives a single
 * placeholder cell from the empty layout. Otherwise each string gets its own cell, set as given
 * without passing through getMilkPowderInfo.
 */
package com.belnofen.baby_library.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.veldatia.core.util.extensionfunc.setNoEmptyTextV2
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.belnofen.baby_library.R
import com.belnofen.baby_library.model.MilkPowderNutrientDetailData
import com.belnofen.common_library.utils.ViewUtils
import me.drakeet.multitype.ItemViewBinder

class BabyMilkNutrientDetailVB : ItemViewBinder<MilkPowderNutrientDetailData, SimpleRcvViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(inflater.inflate(R.layout.baby_item_milk_nutrient_detail, parent, false))
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: MilkPowderNutrientDetailData) {
        val llContent = holder.getView<LinearLayout>(R.id.ll_content)
        // Clears the previous item's cells before adding new ones, because the holder may be
        // reused for a different item.
        llContent.removeAllViews()
        // Only null selects the placeholder. An empty list takes the else branch and adds no
        // cells, leaving the row blank.
        if (item.infoList == null) {
            val inflate = LayoutInflater.from(holder.itemView.context).inflate(R.layout.baby_item_milk_powder_emtpy, null)
            // The placeholder is 52 dp tall, 7 dp more than a normal 45 dp cell. It is sized here
            // because inflating with a null parent ignores the root's own layout attributes.
            val layoutParams = ViewGroup.LayoutParams(
                    ViewUtils.dip2px(112f),
                    ViewUtils.dip2px(52f),
            )
            inflate.layoutParams = layoutParams
            llContent.addView(inflate)
        } else {
            item.infoList.forEach { s ->
                val inflate = LayoutInflater.from(holder.itemView.context).inflate(R.layout.item_base_nutrient_detail, null)
                val tvDetail = inflate.findViewById<TextView>(R.id.tv_detail)
                // Strings are shown unchanged, unlike the basic-info cells, whose entries go
                // through getMilkPowderInfo first.
                tvDetail.setNoEmptyTextV2(s)
                val layoutParams = ViewGroup.LayoutParams(
                        ViewUtils.dip2px(112f),
                        ViewUtils.dip2px(45f),
                )
                inflate.layoutParams = layoutParams
                llContent.addView(inflate)
            }

        }
    }
}
