/*
 * Holds Y-axis label strings and shows each one in the tv_num TextView of an item_weight_y_tv_view
 * row. The private list changes only through setData, which replaces it whole and calls
 * notifyDataSetChanged, so callers must pass the full label set each time.
 */
package com.veldatia.one.app.tools.weight.widget

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R

class WeightLineYTvAdapter(val mContext: Context) :
    RecyclerView.Adapter<SimpleRcvViewHolder>() {

    private val list = mutableListOf<String>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleRcvViewHolder {
        var view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_weight_y_tv_view, parent, false)

        return SimpleRcvViewHolder(view)
    }

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: SimpleRcvViewHolder, position: Int) {
        holder.getView<TextView>(R.id.tv_num).text = list[position]
    }

    /**
     * An empty list clears all rows.
     */
    fun setData(data: List<String>) {
        list.clear()
        list.addAll(data)
        notifyDataSetChanged()
    }
}
