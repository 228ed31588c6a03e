/*
 * Shows a HotTopicsResult as one row holding a nested two-column grid of its topics. Each bind
 * builds a fresh MultiTypeAdapter whose HotTopicQueryViewBinder carries the outer listener, so a
 * tap on any topic in the grid reaches the constructor's callback.
 */
package com.veldatia.one.status.viewbinder

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.veldatia.one.R
import com.belnofen.common_library.model.community.HotTopic
import com.veldatia.one.status.model.HotTopicsResult
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import me.drakeet.multitype.ItemViewBinder
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class HotTopicsQueryViewBinder(
    val listener: (HotTopic) -> Unit
) : ItemViewBinder<HotTopicsResult, SimpleRcvViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(inflater.inflate(R.layout.item_hot_topic_query_tag, parent, false))
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: HotTopicsResult) {
        // A new adapter on each bind means a recycled row never keeps the previous result's
        // topics.
        val multiAdapter = MultiTypeAdapter()
        // A null topics list becomes an empty grid instead of failing.
        multiAdapter.items = Items(item.topics ?: arrayListOf<HotTopic>())

        with(multiAdapter) {
            register(HotTopic::class.java, HotTopicQueryViewBinder(listener))
        }

        val rvItem = holder.getView<RecyclerView>(R.id.rv_topic_query)
        rvItem.layoutManager = GridLayoutManager(rvItem.context, 2)
        rvItem.adapter = multiAdapter
    }
}
