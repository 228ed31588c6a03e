/*
 * Lists the saved search history strings in the discover search box. setData replaces the rows,
 * each row shows its string, and a tap opens search results for that string and then closes the
 * search activity. The list is filled only through setData.
 */
package com.veldatia.one.app.community.ui.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.veldatia.core.util.extensionfunc.setNoEmptyText
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.veldatia.one.app.discover.ui.activity.DiscoverSearchActivity
import com.veldatia.one.app.discover.ui.activity.SearchContentActivity

/**
 * 功能：社区发现页 搜索框内部搜索历史
 */
class DiscoverHistoryRvViewAdapter(private val activity: DiscoverSearchActivity) : RecyclerView.Adapter<SimpleRcvViewHolder>() {

    private val mData = mutableListOf<String>()

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): SimpleRcvViewHolder {
        // Inflates with the parent's context rather than the activity field, with false so the
        // RecyclerView attaches the row itself.
        val inflate = LayoutInflater.from(parent?.context).inflate(R.layout.layout_item_rv_discover_history, parent, false)
        return SimpleRcvViewHolder(inflate)
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder?, position: Int) {
        val itemTv = holder?.getView(R.id.tv_history_item) as TextView?
        itemTv?.setNoEmptyText(mData[position])
        holder?.itemView?.setOnAvoidMultipleClickListener {
            // The string is read at click time with the position captured at bind, so this relies
            // on setData's notifyDataSetChanged rebinding rows after each change.
            SearchContentActivity.comeOnBaby(activity, mData[position])
            activity.finish()
        }
    }

    /**
     * A null list leaves the rows as they are; any other list, even an empty one, replaces them.
     */
    fun setData(list: MutableList<String>?) {
        if (list != null) {
            mData.clear()
            mData.addAll(list)
            notifyDataSetChanged()
        }
    }

}
