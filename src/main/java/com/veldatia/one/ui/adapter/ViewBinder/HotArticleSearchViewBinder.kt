package com.veldatia.one.ui.adapter.ViewBinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.veldatia.core.R
import com.veldatia.one.model.SearcherArticle
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder

import me.drakeet.multitype.ItemViewBinder

class HotArticleSearchViewBinder(val listener: (View, SearcherArticle) -> Unit) : ItemViewBinder<SearcherArticle, SimpleRcvViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleRcvViewHolder {
        // The layout comes from com.veldatia.one.R but tv_title from com.veldatia.core.R. The layout
        // must hold a view with that id, or the lookup returns null and the bind throws.
        val view = inflater.inflate(com.veldatia.one.R.layout.item_search_tag, parent, false)
        return SimpleRcvViewHolder(view)
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: SearcherArticle) {
        val view = holder.itemView
        // The listener is replaced on every bind so a recycled view reports the article it now
        // shows.
        view.setOnClickListener {
            listener(it, item)
        }
        view.findViewById<TextView>(R.id.tv_title).text = item.title
    }
}
