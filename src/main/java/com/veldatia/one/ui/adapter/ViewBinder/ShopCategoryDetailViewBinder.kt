/*
 * Styles shop category rows so that one stored index stands out as selected. The row layout id
 * goes to the base class. convert compares each row's position with the stored index: a match gets
 * a white background and 13sp colored text, and every other row gets the grey background with 12sp
 * text. updatePosition changes that index.
 */
package com.veldatia.one.ui.adapter.ViewBinder

import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.TextView
import com.veldatia.one.R
import com.belnofen.common_library.model.shop.Category
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder

class ShopCategoryDetailViewBinder(
    private var selectPosition: Int,
    itemLayouyId: Int
): BaseItemViewBinder<Category>(itemLayouyId) {
    override fun convert(holder: SimpleRcvViewHolder, item: Category) {
        val tvCategoryName = holder.getView<TextView>(R.id.tv_category_name)
        tvCategoryName.text = item.name
        holder.getView<View>(R.id.view_index)
        if (getPosition(holder) == selectPosition) {
            holder.itemView.setBackgroundResource(R.color.white)
            tvCategoryName.textSize = 13.0f
            tvCategoryName.setTextColor(ContextCompat.getColor(tvCategoryName.context, R.color.color_00CDA2))
        } else {
            holder.itemView.setBackgroundResource(R.color.color_F5F6FA)
            tvCategoryName.textSize = 12.0f
            tvCategoryName.setTextColor(ContextCompat.getColor(tvCategoryName.context, R.color.color_373D52))
        }
    }

    /**
     * Only stores the index; rows keep their old styling until the adapter rebinds them.
     */
    fun updatePosition(position: Int) {
        selectPosition = position
    }
}
