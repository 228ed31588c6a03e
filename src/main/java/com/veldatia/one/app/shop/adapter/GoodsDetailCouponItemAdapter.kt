/*
 * Shows each string of a fixed list as a coupon tag, one row per item, using rows inflated from
 * item_goods_detail_coupon and held in SimpleRcvViewHolder.
 */
package com.veldatia.one.app.shop.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R

class GoodsDetailCouponItemAdapter(val context: Context, val mList: List<String>) : RecyclerView.Adapter<SimpleRcvViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): SimpleRcvViewHolder {
        // Passing the parent with attachToRoot false gives the row the parent's layout params
        // while leaving attachment to the RecyclerView.
        return SimpleRcvViewHolder(LayoutInflater.from(context).inflate(R.layout.item_goods_detail_coupon, parent, false))
    }

    override fun getItemCount(): Int {
        return mList.size
    }


    override fun onBindViewHolder(holder: SimpleRcvViewHolder?, position: Int) {
        val name = mList[position]
        // The safe calls leave the row unbound if the holder or the tag view is missing.
        holder?.getView<TextView>(R.id.tv_coupon_tag)?.text = name
    }
}
