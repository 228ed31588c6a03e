/*
 * Renders a RelatePosts entry as a single row that holds a nested horizontal RecyclerView, and
 * each PostViewModel in item.list is drawn by RelatedTimelineItemViewBinder.
 */
package com.veldatia.one.app.discover.ui.viewbinder

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.veldatia.one.app.discover.entity.PostViewModel
import com.veldatia.one.app.discover.entity.RelatePosts
import me.drakeet.multitype.ItemViewBinder
import me.drakeet.multitype.MultiTypeAdapter

class RelatedTimelineViewBinder : ItemViewBinder<RelatePosts, SimpleRcvViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleRcvViewHolder =
            SimpleRcvViewHolder(inflater.inflate(R.layout.item_related_timeline_list, parent, false))

    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: RelatePosts) {
        val recyclerView: RecyclerView = holder.getView(R.id.recyclerView)

        // The layout manager and adapter are created again on every bind, so a recycled row starts
        // fresh at the start of the new list rather than keeping the old scroll state.
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, LinearLayoutManager.HORIZONTAL, false)

        val adapter = MultiTypeAdapter(item.list)
        // Only PostViewModel is registered on the nested adapter, so item.list is expected to hold
        // entries of that type alone.
        adapter.register(PostViewModel::class.java, RelatedTimelineItemViewBinder())
        recyclerView.adapter = adapter
    }
}
