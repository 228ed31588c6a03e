/*
 * Shows a fixed "no goods found" layout when a product search returns nothing.
 */
package com.veldatia.one.status.viewbinder

import android.view.LayoutInflater
import android.view.ViewGroup

import com.veldatia.core.widgets.recycleview.EmptyViewModel
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R

import me.drakeet.multitype.ItemViewBinder

class SearchProductEmptyBinder : ItemViewBinder<EmptyViewModel, SimpleRcvViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) = SimpleRcvViewHolder(inflater.inflate(R.layout.layout_empty_search_goods, parent, false))

    /**
     * The layout is static and no field of EmptyViewModel is used, so there is nothing to bind.
     */
    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: EmptyViewModel) {
    }

}
