/*
 * Shows the gift items of one full-gift promotion, one row each with a labelled title and a
 * quantity count. setData replaces the rows and redraws them. Tapping a row records the cart as
 * the goods-detail source in AppConfig, then opens GoodsDetailActivity for that gift's goods_id.
 */
package com.veldatia.one.app.shop.adapter.shop_cart

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.veldatia.core.util.AppConfig
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.veldatia.one.app.shop.ui.activity.GoodsDetailActivity
import com.belnofen.common_library.model.shop.shop_cart.ScGiftBean

class ShopCartGiftAdapter(val context: Context) : RecyclerView.Adapter<SimpleRcvViewHolder>() {

    private val mList = mutableListOf<ScGiftBean>()
    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(LayoutInflater.from(context).inflate(R.layout.item_shop_cart_gift, parent, false))
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder?, position: Int) {
        val bean = mList[position]
        holder?.getView<TextView?>(R.id.tv_gift_title)?.apply {
            text = "赠品* " + bean.title
        }
        holder?.getView<TextView?>(R.id.tv_gift_amount)?.apply {
            // A quantity of 2 shows as ×2.
            text = "×" + bean.quantity
        }
        holder?.itemView?.setOnAvoidMultipleClickListener {
            // Written before the detail screen starts, so the source value is already in place
            // when that screen opens.
            AppConfig.getInstance().put("goods_detail_source", "shopping_cart")
            GoodsDetailActivity.comeOnBaby(context, bean.goods_id)
        }
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    fun setData(giftItems: List<ScGiftBean>?) {
        mList.clear()
        // A null list leaves the adapter empty, with zero rows.
        if (giftItems != null) {
            mList.addAll(giftItems)
        }
        notifyDataSetChanged()
    }
}
