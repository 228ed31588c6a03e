/*
 * Shows each HotActivityTag as a tappable search-tag row, putting its title in the row's text view
 * and passing taps, with the tapped view, to the constructor's listener.
 */
package com.veldatia.one.status.viewbinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.veldatia.one.R
import com.veldatia.one.status.model.HotActivityTag
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import me.drakeet.multitype.ItemViewBinder

class HotQueryTagViewBinder(val listener: (View, HotActivityTag) -> Unit) : ItemViewBinder<HotActivityTag, SimpleRcvViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleRcvViewHolder =
        SimpleRcvViewHolder(inflater.inflate(R.layout.item_search_tag, parent, false))

    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: HotActivityTag) {
        with(holder.itemView) {
            // Set again on every bind so that a recycled row reports the item it now shows.
            setOnClickListener {
                listener.invoke(it, item)
            }
            findViewById<TextView>(R.id.tv_title).text = item.title
        }
    }
}
