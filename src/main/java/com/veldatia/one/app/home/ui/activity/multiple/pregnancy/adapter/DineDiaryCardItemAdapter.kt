/*
 * Renders a row of day cards from a list of integers. Each card shows one of two circle drawables
 * chosen by its value and a fixed label chosen by its position. setData replaces the whole list
 * and redraws, and every card forwards clicks to the single listener given at construction.
 */
package com.veldatia.one.app.home.ui.activity.multiple.pregnancy.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R

class DineDiaryCardItemAdapter(val listener: View.OnClickListener) : RecyclerView.Adapter<SimpleRcvViewHolder>() {

    private val mList = mutableListOf<Int>()

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(LayoutInflater.from(parent?.context)
                .inflate(R.layout.item_dine_diary_card_adapter, parent, false))
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder?, position: Int) {
        val imgTag = holder?.getView<ImageView>(R.id.img_tag)
        val i = mList[position]
        // Zero selects shape_circle_eeeff3. Any other value, including negatives, selects
        // shape_circle_00c4b3.
        if (i == 0) {
            imgTag?.setImageResource(R.drawable.shape_circle_eeeff3)
        } else {
            imgTag?.setImageResource(R.drawable.shape_circle_00c4b3)
        }
        holder?.getView<TextView>(R.id.tv_msg)?.text = getMsg(position)

        holder?.itemView?.setOnClickListener(listener)
    }

    /**
     * A null list clears the adapter rather than keeping the old data.
     */
    fun setData(list: List<Int>?) {
        mList.clear()
        if (list != null) {
            mList.addAll(list)
        }
        notifyDataSetChanged()
    }

    /**
     * Positions 0 through 6 map to seven fixed labels. From position 7 on the label is an empty
     * string, so lists longer than seven show blank text.
     */
    private fun getMsg(position: Int): String {
        return when (position) {
            0 -> "一"
            1 -> "二"
            2 -> "三"
            3 -> "四"
            4 -> "五"
            5 -> "六"
            6 -> "日"
            else -> ""
        }
    }
}
