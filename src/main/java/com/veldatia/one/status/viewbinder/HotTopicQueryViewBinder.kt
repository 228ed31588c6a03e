/*
 * Binds each HotTopic to a text cell. A tap passes the item to the listener given at construction.
 * Only cells at even positions show a right divider.
 */
package com.veldatia.one.status.viewbinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.belnofen.common_library.model.community.HotTopic
import me.drakeet.multitype.ItemViewBinder

class HotTopicQueryViewBinder(val listener: (HotTopic) -> Unit) : ItemViewBinder<HotTopic, SimpleRcvViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleRcvViewHolder =
            SimpleRcvViewHolder(inflater.inflate(R.layout.item_text_topic_query, parent, false))

    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: HotTopic) {
        holder.getView<TextView>(R.id.text).text = item.title
        holder.itemView.setOnClickListener {
            listener.invoke(item)
        }
        // Positions 0, 2 and 4 keep the divider visible, while 1, 3 and 5 hide it. Both branches
        // set visibility because the same holder view can be bound again at another position.
        if ((getPosition(holder)) % 2 == 1) {
            holder.getView<View>(R.id.rightDivider).visibility = View.GONE
        } else {
            holder.getView<View>(R.id.rightDivider).visibility = View.VISIBLE
        }
    }

}
