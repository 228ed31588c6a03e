/*
 * Supplies the labels under the weight chart: 21 texts, 0, 2, … 40, each bound into tv_item of
 * item_weight_tv_view. Each label is forced to itemWidth, the same column width
 * WeightLineDetailView computes, so one label covers two weeks of the plot.
 */
package com.veldatia.one.app.tools.weight.widget

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.belnofen.common_library.utils.ViewUtils

class WeightLineTvAdapter(val mContext: Context) :
    RecyclerView.Adapter<SimpleRcvViewHolder>() {
    private val list: MutableList<String> by lazy {
        mutableListOf<String>()
    }
    private var itemWidth = 0f

    init {
        itemWidth = (mContext.resources.displayMetrics.widthPixels - ViewUtils.dip2px(74f)) / 21F
        // Label i reads i * 2, so the last of the 21 labels reads 40.
        repeat(21) {
            list.add((it * 2).toString())
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleRcvViewHolder =
        SimpleRcvViewHolder(
                LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_weight_tv_view, parent, false)
        )

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: SimpleRcvViewHolder, position: Int) {
        holder.getView<TextView>(R.id.tv_item).apply {
            this.text = list[position]
            (layoutParams as ViewGroup.LayoutParams).run {
                width = itemWidth.toInt()
                // Assigning the changed params back makes the view apply the new width.
                this@apply.layoutParams = this
            }
        }

    }

}
