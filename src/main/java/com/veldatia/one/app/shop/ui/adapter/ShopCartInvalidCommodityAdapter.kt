/*
 * Lists cart items that can no longer be bought, each as a rounded thumbnail with its title. No
 * click handling is attached. setData copies the given list into mList and redraws, and
 * onBindViewHolder reads that list by position.
 */
package com.veldatia.one.app.shop.ui.adapter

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

class ShopCartInvalidCommodityAdapter(
        val context: Context
) : RecyclerView.Adapter<SimpleRcvViewHolder>() {
    private val mList: MutableList<ScInvalidBean> = mutableListOf()
    /**
     * Thumbnail corner radius of 12 dp, computed once when the adapter is created and reused for
     * every row.
     */
    private val dp12 = dp2px(12F)

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(
                LayoutInflater.from(context).inflate(
                        R.layout.item_shop_cart_invalid_goods, parent, false
                )
        )
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder?, position: Int) {
        val invalidGoodsBean = mList[position]
        ImageLoaderProxy.loadRoundedCorners(
                context,
                invalidGoodsBean.thumb_p,
                dp12,
                holder?.getView<ImageView>(R.id.img_invalid_goods)
        )
        holder?.getView<TextView>(R.id.tv_goods_title)?.text = invalidGoodsBean.title
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    /**
     * Passing null empties the list. Otherwise the given items are copied, so later changes to the
     * caller's list don't show until setData runs again.
     */
    fun setData(unSaleList: MutableList<ScInvalidBean>?) {
        mList.clear()
        unSaleList?.let {
            mList.addAll(unSaleList)
        }
        notifyDataSetChanged()
    }

}
