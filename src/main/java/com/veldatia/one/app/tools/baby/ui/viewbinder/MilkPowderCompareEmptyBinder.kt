/*
 * Supplies the empty-state row for the milk powder comparison list by inflating its layout for an
 * EmptyViewModel entry.
 */
package com.veldatia.one.app.tools.baby.ui.viewbinder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.veldatia.core.widgets.recycleview.EmptyViewModel
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import me.drakeet.multitype.ItemViewBinder

class MilkPowderCompareEmptyBinder : ItemViewBinder<EmptyViewModel, SimpleRcvViewHolder>() {


    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(inflater.inflate(R.layout.layout_empty_milk_powder_compar, parent, false))
    }

    /**
     * Nothing is read from the EmptyViewModel, so every empty row shows exactly its inflated
     * layout.
     */
    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: EmptyViewModel) {
    }
}
