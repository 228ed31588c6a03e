/*
 * Binds one topic category row. The row whose adapter position equals selectPosition gets a white
 * background and 13sp green text, and every other row gets a grey background and 12sp dark text.
 */
package com.veldatia.one.ui.adapter.binder

import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.TextView
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.belnofen.common_library.model.community.TopicCategories

class HotTopicCategoryVB(private var selectPosition: Int, itemLayouyId: Int) : BaseItemViewBinder<TopicCategories>(itemLayouyId) {

    override fun convert(holder: SimpleRcvViewHolder, item: TopicCategories) {
        holder.getView<TextView>(R.id.tv_category_name).apply {
            text = item.title
            val indexView = holder.getView<View>(R.id.view_index)
            // The position is read at bind time, so the highlight follows the list index and not
            // the item itself.
            if (getPosition(holder) == selectPosition) {
                holder.itemView.setBackgroundResource(R.color.white)
                setTextSize(13f)
                setTextColor(ContextCompat.getColor(this.context,R.color.color_00CDA2))
            } else {
                holder.itemView.setBackgroundResource(R.color.color_F5F6FA)
                setTextSize(12f)
                setTextColor(ContextCompat.getColor(this.context,R.color.color_373D52))
            }

        }

    }

    /**
     * Only the index is stored, so rows already on screen keep their old look until the adapter
     * rebinds them.
     */
    fun updatePosition(position: Int) {
        this.selectPosition = position

    }
}
