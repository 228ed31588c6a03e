/*
 * Shows unsaleable cart items as rows with only a rounded thumbnail and a title, and attaches no
 * listeners. setData replaces the list contents and redraws; a null argument leaves the list
 * empty.
 */
package com.veldatia.one.app.shop.adapter.shop_cart

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.veldatia.core.imageloader.ImageLoaderProxy
import com.veldatia.core.util.extensionfunc.dp2px
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.belnofen.common_library.model.shop.shop_cart.ScInvalidBean

/**
 * @param context        上下文
 */
class ShopCartInvalidCommodityAdapter(val context: Context) : RecyclerView.Adapter<SimpleRcvViewHolder>() {
    /**
     * The radius is converted to pixels once and shared by every row's thumbnail.
     */
    private val dp12 = 12f.dp2px()
    private val mList = mutableListOf<ScInvalidBean>()

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(LayoutInflater.from(context).inflate(R.layout
                .item_shop_cart_invalid_goods, parent, false))
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder?, position: Int) {
        val bean = mList[position]
        ImageLoaderProxy.loadRoundedCorners(context, bean.thumb_p, dp12, holder?.getView<ImageView>
        (R.id.img_invalid_goods))
        holder?.getView<TextView>(R.id.tv_goods_title)?.text = bean.title
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    /**
     * The list is cleared before copying, so repeated calls never accumulate duplicates.
     */
    fun setData(unSaleList: MutableList<ScInvalidBean>?) {
        mList.clear()
        unSaleList?.let { mList.addAll(it) }
        notifyDataSetChanged()
    }
}
