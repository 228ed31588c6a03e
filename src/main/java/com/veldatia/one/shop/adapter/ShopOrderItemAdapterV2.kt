/*
 * Shows an order's goods as thumbnail-only rows inflated from item_order_list_goods_v2. The held
 * context is used for inflation and image loading. setData replaces the contents with a copy of
 * the given list and refreshes every row.
 */
package com.veldatia.one.shop.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView

import com.veldatia.core.imageloader.ImageLoaderProxy
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.belnofen.common_library.model.account.OrderItems

/**
 * The context is nullable and mutable. It is read on every row inflation and image load.
 */
class ShopOrderItemAdapterV2(var context: Context?) : RecyclerView.Adapter<SimpleRcvViewHolder>() {
    private val mList: ArrayList<OrderItems> = arrayListOf()

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(
                LayoutInflater.from(context).inflate(R.layout.item_order_list_goods_v2, parent,
                        false))
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder?, position: Int) {
        val imgOrderGoods = holder?.getView<ImageView>(R.id.img_order_goods)
        val shopOrderDetail = mList[position]
        val goodsBean = shopOrderDetail.goods
        // Only the thumbnail is bound, with the same rounded-corner value of 12 that the other
        // order adapters use.
        ImageLoaderProxy.loadRoundedCorners(context,
                goodsBean.thumb_photo_url, 12, imgOrderGoods)
    }

    /**
     * The list is copied, so the caller's later edits do not reach the adapter.
     */
    fun setData(order_items: ArrayList<OrderItems>) {
        mList.clear()
        mList.addAll(order_items)
        notifyDataSetChanged()
    }
}
