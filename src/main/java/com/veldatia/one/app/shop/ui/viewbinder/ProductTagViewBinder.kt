/*
 * Binds tag strings to selectable chips in a multi-type list, highlighting the row whose layout
 * position equals a stored index. A tap stores that row's position and passes it to the select
 * callback. setSelectIndex lets outside code move the index and reports whether it changed.
 * Colours are only repainted when rows are bound again.
 */
package com.veldatia.one.app.shop.ui.viewbinder

import android.content.Context
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import me.drakeet.multitype.ItemViewBinder

class ProductTagViewBinder(var select: (position: Int) -> Unit) : ItemViewBinder<String, SimpleRcvViewHolder>() {
    /**
     * Starts at 0, so the first tag is highlighted until a tap or setSelectIndex changes it.
     */
    private var index = 0

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(inflater.inflate(R.layout.item_shop_product_tag, parent, false))
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: String) {
        val tvTag = holder.getView<TextView>(R.id.tv_tag)
        tvTag.text = item
        // Matching on layoutPosition ties the highlight to the row's place in the list, not to the
        // tag text.
        val select = holder.layoutPosition == index
        setButtonStatus(select, tvTag, holder.itemView.context)
        tvTag.setOnAvoidMultipleClickListener {
            // layoutPosition is read at tap time rather than bind time, so a row that moved since
            // binding still reports its current position.
            index = holder.layoutPosition
            this.select.invoke(index)
        }
    }

    /**
     * Returns true only when the index really changes, e.g. 2 to 3; setting 3 again returns false.
     */
    fun setSelectIndex(index: Int): Boolean {
        return if (this.index != index) {
            this.index = index
            true
        } else {
            false
        }
    }

    private fun setButtonStatus(select: Boolean, textView: TextView, context: Context) {
        if (select) {
            textView.setTextColor(ContextCompat.getColor(context, R.color.common_color_00C4B3))
            textView.background = ContextCompat.getDrawable(context, R.drawable.shop_shape_tag_v3)
        } else {
            textView.background = ContextCompat.getDrawable(context, R.drawable.shop_shape_tag_v2)
            textView.setTextColor(ContextCompat.getColor(context, R.color.common_color_A8ACBC))
        }
    }
}
