/*
 * Binds a NutrientNameData row in one of two modes chosen by isCategory. A category header shows
 * only tv_category. A nutrient row shows rl_name with the name, an optional detail text and the
 * view_line divider. The visibility of rl_name, tv_category and view_line is set in both branches,
 * so a recycled holder switches modes correctly.
 */
package com.belnofen.baby_library.adapter

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.veldatia.core.util.extensionfunc.setNoEmptyTextV2
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.belnofen.baby_library.R
import com.belnofen.baby_library.model.NutrientNameData
import com.belnofen.common_library.utils.ViewUtils
import me.drakeet.multitype.ItemViewBinder

class BabyMilkNutrientInfoVB : ItemViewBinder<NutrientNameData, SimpleRcvViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(inflater.inflate(R.layout.baby_item_milk_nutrient_name, parent, false))
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: NutrientNameData) {
        val rlName = holder.getView<RelativeLayout>(R.id.rl_name)
        val tvName = holder.getView<TextView>(R.id.tv_name)
        val tvCategory = holder.getView<TextView>(R.id.tv_category)
        // Category rows hide view_line as well as rl_name, so only the category text is left
        // visible.
        if (item.isCategory) {
            rlName.visibility = View.GONE
            tvCategory.visibility = View.VISIBLE
            tvCategory.setNoEmptyTextV2(item.name)
            val viewLine = holder.getView<View>(R.id.view_line)
            viewLine.visibility = View.GONE
        } else {
            val line = holder.getView<View>(R.id.line)
            val tvDetail = holder.getView<TextView>(R.id.tv_detail)
            val viewLine = holder.getView<View>(R.id.view_line)
            viewLine.visibility = View.VISIBLE
            rlName.visibility = View.VISIBLE
            tvCategory.visibility = View.GONE
            tvName.setNoEmptyTextV2(item.name)
            val layoutParams = line.layoutParams
            // This follows the same rule as the basic-info title. A null or empty detail gives an
            // 86 dp line and hides tv_detail, while any detail gives a 198 dp line and shows the
            // text as given.
            if (TextUtils.isEmpty(item.nutrientDetail)) {
                layoutParams.width = ViewUtils.dip2px(86f)
                tvDetail.visibility = View.GONE
            } else {
                layoutParams.width = ViewUtils.dip2px(198f)
                tvDetail.visibility = View.VISIBLE
                tvDetail.setNoEmptyTextV2(item.nutrientDetail)
            }
            // Reassigning the edited params makes the line lay out again at its new width;
            // changing the width field alone would not.
            line.layoutParams = layoutParams
        }
    }
}
