/*
 * Lists the stored search history strings on the discover search screen, one text row each.
 * setData swaps in a new list and refreshes all rows, ignoring null. Tapping a row opens the
 * search results for that exact string and then finishes the search activity, so going back skips
 * it.
 */
package com.veldatia.one.app.discover.ui.adapter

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

class DiscoverHistoryRvViewAdapter(private val activity: DiscoverSearchActivity) : RecyclerView.Adapter<SimpleRcvViewHolder>() {
    private val mData = ArrayList<String>()

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(LayoutInflater.from(parent?.context).inflate(R.layout.layout_item_rv_discover_history, parent, false))
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder?, position: Int) {
        val tvHistoryItem = holder?.getView<TextView>(R.id.tv_history_item)
        tvHistoryItem?.setNoEmptyText(mData[position])

        holder?.itemView?.setOnAvoidMultipleClickListener {
            // 搜索后跳转至搜索结果页
            SearchContentActivity.comeOnBaby(activity, mData[position])
            activity.finish()
        }
    }

    fun setData(list: List<String>?) {
        // Null leaves the old history shown, while an empty list clears it.
        if (null == list) {
            return
        }

        mData.clear()
        mData.addAll(list)
        notifyDataSetChanged()
    }
}
