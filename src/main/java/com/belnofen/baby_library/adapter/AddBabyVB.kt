/*
 * Binds a BabyAdd item to a row inflated from item_select_baby_add, and a click anywhere on that
 * row runs the block given at construction.
 */
package com.belnofen.baby_library.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.belnofen.baby_library.R
import com.belnofen.baby_library.model.BabyAdd
import me.drakeet.multitype.ItemViewBinder


class AddBabyVB(val block: () -> Unit) :
    ItemViewBinder<BabyAdd, SimpleRcvViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(
            inflater.inflate(R.layout.item_select_baby_add, parent, false)
        )
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: BabyAdd) {

        // The item's fields are never read, so every row of this type fires the same callback; the
        // listener is set again on each bind, so recycled holders keep it.
        holder.itemView.setOnAvoidMultipleClickListener {
            block.invoke()
        }

    }
}
