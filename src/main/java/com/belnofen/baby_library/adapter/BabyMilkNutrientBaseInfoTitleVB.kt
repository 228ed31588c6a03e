/*
 * Binds a MilkPowderBasicTitleData header, whose title is always shown. When basicDetail is
 * present, its getMilkPowderInfo text is shown and the line view widens from 86 to 198 dp. Both
 * branches set the width and the visibility, so a recycled holder never keeps the previous item's
 * state.
 */
package com.belnofen.baby_library.adapter

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.veldatia.core.util.extensionfunc.setNoEmptyTextV2
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.belnofen.baby_library.R
import com.belnofen.baby_library.model.MilkPowderBasicTitleData
import com.belnofen.baby_library.util.getMilkPowderInfo
import com.belnofen.common_library.utils.ViewUtils
import me.drakeet.multitype.ItemViewBinder

class BabyMilkNutrientBaseInfoTitleVB : ItemViewBinder<MilkPowderBasicTitleData, SimpleRcvViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(inflater.inflate(R.layout.baby_item_milk_base_info_title, parent, false))
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: MilkPowderBasicTitleData) {
        val tvDetail = holder.getView<TextView>(R.id.tv_detail)
        val line = holder.getView<View>(R.id.line)
        holder.getView<TextView>(R.id.tv_title).setNoEmptyTextV2(item.title)
        // The line's existing params are edited in place and reassigned at the end. The
        // reassignment is what makes the view lay out again with the new width.
        val layoutParams = line.layoutParams
        // Null and empty strings both count as empty here, and GONE hides the detail view so it
        // also takes no space.
        if (TextUtils.isEmpty(item.basicDetail)) {
            layoutParams.width = ViewUtils.dip2px(86f)
            tvDetail.visibility = View.GONE
        } else {
            layoutParams.width = ViewUtils.dip2px(198f)
            tvDetail.visibility = View.VISIBLE
            tvDetail.setNoEmptyTextV2(getMilkPowderInfo(item.basicDetail))
        }
        line.layoutParams = layoutParams

    }
}
