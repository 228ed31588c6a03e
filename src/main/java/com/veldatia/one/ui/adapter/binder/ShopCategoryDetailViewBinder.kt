/*
 * Draws a category name row and highlights the one row whose position equals selectPosition with a
 * white background, larger text and its own color. Every other row gets the grey style with
 * smaller text.
 */
package com.veldatia.one.ui.adapter.binder

import android.support.v4.content.ContextCompat
import android.widget.TextView
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.veldatia.one.model.ShopCategoriseListResp

class ShopCategoryDetailViewBinder(
        private var selectPosition: Int,
        itemLayouyId: Int
) : BaseItemViewBinder<ShopCategoriseListResp>(
        itemLayouyId
) {

    override fun convert(holder: SimpleRcvViewHolder, item: ShopCategoriseListResp) {
        val textView = holder.getView<TextView>(R.id.tv_category_name)
        textView.text = item.name

        if (getPosition(holder) == selectPosition) {
            holder.itemView.setBackgroundResource(R.color.white)
            textView.textSize = 13F
            textView.setTextColor(ContextCompat.getColor(textView.context, R.color.color_00CDA2))
        } else {
            holder.itemView.setBackgroundResource(R.color.color_F5F6FA)
            textView.textSize = 12F
            textView.setTextColor(ContextCompat.getColor(textView.context, R.color.color_373D52))
        }
    }

    /**
     * Only stores the new position. Rows show the new highlight after they are bound again, so the
     * caller has to refresh the adapter.
     */
    fun updatePosition(position: Int) {
        selectPosition = position
    }
}
