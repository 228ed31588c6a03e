/*
 * Shows search history strings as a simple list and passes a tap on a row to the optional
 * listener, along with that row's text. setHistoryList is the only way to fill the list.
 */
package com.veldatia.one.ui.adapter.binder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.veldatia.one.shop.adapter.ShopSearchHistoryClickListener

class ShopSearchHistoryAdapter(
        var context: Context,
        var mListener: ShopSearchHistoryClickListener? = null
) : RecyclerView.Adapter<SimpleRcvViewHolder>() {

    /**
     * The adapter owns this copy of the history. setHistoryList copies entries into it, so later
     * edits to the caller's list do not show up here.
     */
    private val mList = ArrayList<String>()

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(LayoutInflater.from(context).inflate(R.layout.item_shop_search_history, parent,
                false))
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder?, position: Int) {
        val s = mList[position]
        holder?.getView<TextView>(R.id.tv_shop_search_history)?.apply {
            text = s
        }
        // The string is captured at bind time. If no listener is set, the tap does nothing.
        holder?.itemView?.setOnAvoidMultipleClickListener {
            mListener?.onItemClick(s)
        }
    }

    fun setHistoryList(mHistoryList: List<String>) {
        this.mList.clear()
        this.mList.addAll(mHistoryList)
        notifyDataSetChanged()
    }
}
