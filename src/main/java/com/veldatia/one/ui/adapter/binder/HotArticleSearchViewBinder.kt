/*
 * Binds SearcherArticle items into a multitype RecyclerView list. onCreateViewHolder inflates
 * item_search_tag for each new row, and onBindViewHolder puts the article title into tv_title and
 * sets a click handler. A click passes the clicked view and item to the listener given to the
 * constructor.
 */
package com.veldatia.one.ui.adapter.binder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.veldatia.one.R
import com.veldatia.one.model.SearcherArticle
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import me.drakeet.multitype.ItemViewBinder

class HotArticleSearchViewBinder(
    val listener: (View, SearcherArticle) -> Unit
) : ItemViewBinder<SearcherArticle, SimpleRcvViewHolder>() {
    override fun onBindViewHolder(
        holder: SimpleRcvViewHolder,
        item: SearcherArticle
    ) {
        val view = holder.itemView
        // The handler is set again on every bind, so a recycled row reports its current item.
        view.setOnClickListener {
            listener(it, item)
            // The click is reported to the analytics helper after the listener has run.
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        val title = view.findViewById<TextView>(R.id.tv_title)
        title.text = item.title
    }

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): SimpleRcvViewHolder {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        return SimpleRcvViewHolder(
            inflater.inflate(R.layout.item_search_tag, parent, false)
        )
    }
}
