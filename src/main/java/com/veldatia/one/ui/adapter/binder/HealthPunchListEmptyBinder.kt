/*
 * Draws the empty state of the health punch list by mapping an EmptyViewModel item to the inflated
 * layout_empty_health_punch_list view. Binding changes nothing, so the row shows exactly what the
 * layout inflates.
 */
package com.veldatia.one.ui.adapter.binder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.veldatia.core.widgets.recycleview.EmptyViewModel
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import me.drakeet.multitype.ItemViewBinder

class HealthPunchListEmptyBinder : ItemViewBinder<EmptyViewModel, SimpleRcvViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(inflater.inflate(R.layout.layout_empty_health_punch_list, parent, false))
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: EmptyViewModel) {
    }

}
