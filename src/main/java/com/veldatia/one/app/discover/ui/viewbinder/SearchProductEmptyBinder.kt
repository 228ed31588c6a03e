/*
 * Shows a fixed empty-result layout for an EmptyViewModel entry in the product search list.
 */
package com.veldatia.one.app.discover.ui.viewbinder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.veldatia.core.widgets.recycleview.EmptyViewModel
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import me.drakeet.multitype.ItemViewBinder

class SearchProductEmptyBinder : ItemViewBinder<EmptyViewModel, SimpleRcvViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleRcvViewHolder =
            SimpleRcvViewHolder(inflater.inflate(R.layout.layout_empty_search_goods, parent, false))

    /**
     * Nothing is bound because the layout has no per-item content; none of the item's fields are
     * read.
     */
    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: EmptyViewModel) {
    }
}
