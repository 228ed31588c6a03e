/*
 * Binds a nutrient choice row that toggles when tapped. The selected state lives in the item's
 * is_show flag. The click handler flips that flag before changeStatus redraws the row, so the
 * choice stays on the item objects and survives view recycling.
 */
package com.veldatia.one.app.tools.baby.ui.viewbinder

import android.annotation.SuppressLint
import android.support.constraint.ConstraintLayout
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.veldatia.one.app.tools.baby.entity.BabyNutritions
import me.drakeet.multitype.ItemViewBinder

class BabyNutritionSettingVB : ItemViewBinder<BabyNutritions, SimpleRcvViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleRcvViewHolder {
        val view = inflater.inflate(R.layout.item_baby_nutrition_setting, parent, false)
        return SimpleRcvViewHolder(view)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: BabyNutritions) {
        changeStatus(holder, item)

        holder.getView<ConstraintLayout>(R.id.layout_nutrition)?.setOnAvoidMultipleClickListener {
            // Mutates the bound model directly. The click does not go through the adapter, so only
            // this row is redrawn.
            item.is_show = !item.is_show
            changeStatus(holder, item)
        }

    }


    /**
     * Sets the name, then picks text colour and background from is_show. True gives the darker
     * colour with the selected shape, and false gives the lighter colour with the plain shape.
     * Both branches set both values, so a recycled view keeps nothing from an earlier item.
     */
    private fun changeStatus(holder: SimpleRcvViewHolder, item: BabyNutritions) {
        val tvName = holder.getView<TextView>(R.id.tv_name)
        val layoutNutrition = holder.getView<ConstraintLayout>(R.id.layout_nutrition)

        tvName.apply {
            text = item.name
        }

        item.is_show.let {
            if (it) {
                tvName.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.common_color_373D52))
                layoutNutrition.setBackgroundResource(R.drawable.baby_shape_nutrition_select)
            } else {
                tvName.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.common_color_697387))
                layoutNutrition.setBackgroundResource(R.drawable.baby_shape_nutrition_bg)
            }
        }
    }
}
