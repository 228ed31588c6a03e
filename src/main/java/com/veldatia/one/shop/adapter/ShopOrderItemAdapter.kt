/*
 * Lists the goods of an order as rows showing a thumbnail, title, price and quantity. The context
 * given at construction is used both to inflate rows and to load images. setData copies the given
 * list into the adapter's own list and redraws every row.
 */
package com.veldatia.one.shop.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.veldatia.core.imageloader.ImageLoaderProxy
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.belnofen.common_library.model.account.OrderItems

class ShopOrderItemAdapter(context: Context) : RecyclerView.Adapter<SimpleRcvViewHolder>() {
    private val mList = ArrayList<OrderItems>()
    /**
     * Held for the adapter's lifetime and used by onCreateViewHolder and for image loading.
     */
    val context: Context

    init {
        this.context = context
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup?,
                                    viewType: Int): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(
                LayoutInflater.from(context).inflate(R.layout.item_order_list_goods, viewGroup,
                        false))
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun onBindViewHolder(baseCommonRcvViewHolder: SimpleRcvViewHolder?, i: Int) {
        // With a null holder these lookups give null, and the text assignments below are skipped.
        val img_order_goods =
                baseCommonRcvViewHolder?.getView<ImageView>(R.id.img_order_goods)
        val tv_title = baseCommonRcvViewHolder?.getView<TextView>(com.veldatia.boohee_shop.R.id.tv_title)
        val tv_base_price = baseCommonRcvViewHolder?.getView<TextView>(R.id.tv_base_price)
        val tv_quantity = baseCommonRcvViewHolder?.getView<TextView>(R.id.tv_num)
        // i lies in 0 until getItemCount, so it indexes mList directly.
        val shopOrderDetail = mList[i]
        val goodsBean = shopOrderDetail.goods
        ImageLoaderProxy.loadRoundedCorners(context,
                goodsBean.thumb_photo_url, 12, img_order_goods)
        tv_title?.text = goodsBean.title
        // For example, a base_price of 128 shows as "￥128".
        tv_base_price?.text = "￥" + goodsBean.base_price
        // The quantity goes into the tv_num view. For example, 3 shows as "x3".
        tv_quantity?.text = "x" + shopOrderDetail.quantity
    }

    /**
     * The elements are copied, so later changes to the caller's list do not change the rows until
     * setData is called again.
     */
    fun setData(order_items: ArrayList<OrderItems>) {
        mList.clear()
        mList.addAll(order_items)
        notifyDataSetChanged()
    }
}
