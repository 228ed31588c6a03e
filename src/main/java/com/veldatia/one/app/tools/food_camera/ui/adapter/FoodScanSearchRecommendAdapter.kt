/*
 * Shows each alias of an analyzed food as a tappable text label, taking both the item count and
 * the label text from the aliases of the supplied Foods object. A tap reports only the item's
 * position to the optional listener, and the caller looks the alias up from that index.
 */
package com.veldatia.one.app.tools.food_camera.ui.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.veldatia.one.R
import com.veldatia.tools_library.food_photo.entity.AnalyzeFoodResult
import com.google.android.flexbox.FlexboxLayoutManager

class FoodScanSearchRecommendAdapter(private val mDataList: AnalyzeFoodResult.Foods,
                                     private val onRecommendItemClickListener: OnRecommendItemClickListener?)
    : RecyclerView.Adapter<FoodScanSearchRecommendAdapter.ViewHolder>() {
    inner class ViewHolder(itemView: View)
        : RecyclerView.ViewHolder(itemView) {
        internal val tvLabel: TextView = itemView.findViewById(R.id.tv_label)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_food_sacn_search_label, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder,
                                  position: Int) {
        // A null alias skips the whole bind, so that label is given neither text nor a click
        // listener here.
        mDataList.aliases[position]?.let {
            // flexGrow 1 lets each label stretch into leftover space on its Flexbox line; under
            // any other layout manager the params stay as they are.
            if (holder.tvLabel.layoutParams is FlexboxLayoutManager.LayoutParams) {
                val layoutParams = holder.tvLabel.layoutParams as FlexboxLayoutManager.LayoutParams
                layoutParams.flexGrow = 1.0f
            }
            holder.tvLabel.text = it
            holder.tvLabel.setOnClickListener{
                // adapterPosition is read when the tap happens, so the index matches the holder's
                // current place rather than the place it had at bind time.
                onRecommendItemClickListener?.onClick(holder.adapterPosition)
            }
        }

    }

    override fun getItemCount(): Int {
        // Null aliases still count as items.
        return mDataList.aliases.size
    }

    interface OnRecommendItemClickListener {
        fun onClick(index: Int)
    }
}
