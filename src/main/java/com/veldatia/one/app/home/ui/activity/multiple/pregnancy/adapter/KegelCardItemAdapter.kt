/*
 * Renders day cards where each integer picks one of three circle drawables and the position picks
 * a fixed label. Unlike the diet diary adapter, it sets no click listener. setData swaps the full
 * list and redraws.
 */
package com.veldatia.one.app.home.ui.activity.multiple.pregnancy.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R

class KegelCardItemAdapter : RecyclerView.Adapter<SimpleRcvViewHolder>() {

    private val mList = mutableListOf<Int>()

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(LayoutInflater.from(parent?.context)
                .inflate(R.layout.item_kegel_card_adapter, parent, false))
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder?, position: Int) {
        val imgTag = holder?.getView<ImageView>(R.id.img_tag)
        // Only the values 0, 1 and 2 set an image. Any other value leaves the ImageView with
        // whatever a recycled holder last displayed.
        when (mList[position]) {
            0 -> {
                imgTag?.setImageResource(R.drawable.shape_circle_eeeff3)
            }
            1 -> {
                imgTag?.setImageResource(R.drawable.shape_circle_ffbd4f)
            }
            2 -> {
                imgTag?.setImageResource(R.drawable.shape_circle_7cc4ff)
            }
        }
        holder?.getView<TextView>(R.id.tv_msg)?.text = getMsg(position)

    }

    /**
     * A null list clears the adapter. Copying the elements into mList means later structural
     * changes to the caller's list do not reach the adapter.
     */
    fun setData(list: List<Int>?) {
        mList.clear()
        if (list != null) {
            mList.addAll(list)
        }
        notifyDataSetChanged()
    }

    /**
     * These are the same seven labels by position as in the diary adapter. Position 7 and beyond
     * get an empty string.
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
