/*
 * Fills the ll_content row of a MilkPowderBasicInfoData item with one fixed-size cell per entry of
 * infoList. Each cell shows the text that getMilkPowderInfo derives from its entry, and a null
 * infoList leaves the row empty.
 */
package com.belnofen.baby_library.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.belnofen.baby_library.R
import com.belnofen.baby_library.model.MilkPowderBasicInfoData
import com.belnofen.baby_library.util.getMilkPowderInfo
import com.veldatia.core.util.extensionfunc.setNoEmptyTextV2
import com.belnofen.common_library.utils.ViewUtils
import me.drakeet.multitype.ItemViewBinder

class BabyMilkBaseInfoDetailVB : ItemViewBinder<MilkPowderBasicInfoData, SimpleRcvViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(inflater.inflate(R.layout.baby_item_milk_basic_detail, parent, false))
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: MilkPowderBasicInfoData) {
        val llContent = holder.getView<LinearLayout>(R.id.ll_content)
        // Holders are recycled, so cells from the previous item are removed first; without this,
        // cells would pile up on each bind.
        llContent.removeAllViews()
        item.infoList?.forEach { s ->
            val inflate = LayoutInflater.from(holder.itemView.context).inflate(R.layout.item_base_info_detail, null)
            val tvDetail = inflate.findViewById<TextView>(R.id.tv_detail)
            // A "-1" result is shown as a single space so the cell still takes its place.
            // Otherwise getMilkPowderInfo is called a second time for the text that is displayed.
            if (getMilkPowderInfo(s) == "-1") tvDetail?.text = " " else tvDetail?.setNoEmptyTextV2(getMilkPowderInfo(s))
            // Inflating with a null parent drops the root's XML layout attributes, so each cell is
            // sized here, 112 by 45 dp converted to pixels, giving every row cells of the same
            // width.
            val layoutParams = ViewGroup.LayoutParams(
                    ViewUtils.dip2px(112f),
                    ViewUtils.dip2px(45f),
            )
            inflate.layoutParams = layoutParams
            llContent.addView(inflate)
        }

    }
}
