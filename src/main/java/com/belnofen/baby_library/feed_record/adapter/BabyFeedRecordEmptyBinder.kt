/*
 * Supplies a multitype list binder that shows a fixed empty-state layout for the baby feed record
 * list wherever an EmptyViewModel item appears.
 */
package com.belnofen.baby_library.feed_record.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.veldatia.core.widgets.recycleview.EmptyViewModel
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.belnofen.baby_library.R
import me.drakeet.multitype.ItemViewBinder

class BabyFeedRecordEmptyBinder : ItemViewBinder<EmptyViewModel, SimpleRcvViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(inflater.inflate(R.layout.layout_empty_baby_feed_record, parent, false))
    }

    /**
     * Binding does nothing because the inflated layout shows no data from the item.
     */
    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: EmptyViewModel) {


    }
}
