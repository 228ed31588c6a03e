/*
 * Shows a post's related posts as a horizontal strip nested inside the outer list. Each bind
 * builds a fresh MultiTypeAdapter over the item's posts and renders every PostViewModel through
 * RelatedTimelineItemViewBinder.
 */
package com.veldatia.one.status.viewbinder

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.veldatia.one.status.model.RelatePosts
import com.veldatia.one.app.discover.entity.PostViewModel

import me.drakeet.multitype.ItemViewBinder
import me.drakeet.multitype.MultiTypeAdapter

/**
 * 帖子详情响应的相关文章列表
 */
class RelatedTimelineViewBinder : ItemViewBinder<RelatePosts, SimpleRcvViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(inflater.inflate(R.layout.item_related_timeline_list, parent, false))
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: RelatePosts) {
        val recyclerView = holder.getView<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context,
                LinearLayoutManager.HORIZONTAL, false)
        // A new adapter is made on each bind, so the strip always reflects item.list at bind time.
        val adapter = MultiTypeAdapter(item.list)
        // PostViewModel is the only type registered, so any other type placed in item.list has no
        // binder.
        adapter.register(PostViewModel::class.java, RelatedTimelineItemViewBinder())
        recyclerView.adapter = adapter
    }
}
