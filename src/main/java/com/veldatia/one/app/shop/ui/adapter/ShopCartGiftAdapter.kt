/*
 * Shows each gift of a present promotion as a row with its title, quantity, price, an optional
 * struck-through market price and a rounded thumbnail. Data enters only through setData, which
 * replaces the whole list and redraws. onBindViewHolder reads mList by position, so the list
 * should only change through setData to stay in step with getItemCount. Tapping a row stores a
 * source value in AppConfig and then hands the gift's goods_id to GoodsDetailActivity.comeOnBaby.
 */
package com.veldatia.one.app.shop.ui.adapter

import android.content.Context
import android.graphics.Paint
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.veldatia.core.imageloader.ImageLoaderProxy
import com.veldatia.core.util.AppConfig
import com.veldatia.core.util.extensionfunc.dp2px
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.veldatia.one.app.shop.ui.activity.GoodsDetailActivity
import com.belnofen.common_library.model.shop.shop_cart.ScGiftBean

class ShopCartGiftAdapter(
        val context: Context
) : RecyclerView.Adapter<SimpleRcvViewHolder>() {
    private val mList: MutableList<ScGiftBean> = mutableListOf()
    /**
     * Thumbnail corner radius, computed once per adapter from 6 dp rather than on every bind.
     */
    private val radius = dp2px(6F)

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(
                LayoutInflater.from(context).inflate(
                        R.layout.item_shop_cart_gift, parent, false
                )
        )
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder?, position: Int) {
        val giftBean = mList[position]

        holder?.getView<TextView>(R.id.tv_gift_title)?.text = "${giftBean.title}"
        // Quantity 3, for example, is shown as ×3.
        holder?.getView<TextView>(R.id.tv_gift_amount)?.text = "×${giftBean.quantity}"
        holder?.getView<TextView>(R.id.tv_gift_price)?.text = "￥${giftBean.base_price}"
        val tvMarketPrice = holder?.getView<TextView>(R.id.tv_gift_market_price)

        // TextUtils.isEmpty is true for both null and an empty string, so either hides the market
        // price. A value of "99" shows as ￥99 with a line through it.
        if (TextUtils.isEmpty(giftBean.market_price)) {
            tvMarketPrice?.visibility = View.GONE
        } else {
            tvMarketPrice?.visibility = View.VISIBLE
            tvMarketPrice?.text = "￥${giftBean.market_price}"
            tvMarketPrice?.paint?.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        }

        ImageLoaderProxy.loadRoundedCorners(
                context,
                giftBean.thumb_p,
                radius,
                holder?.getView<ImageView>(R.id.img_gift_detail)
        )
        holder?.itemView?.setOnAvoidMultipleClickListener {
            // This runs before the navigation call, so the value is already in AppConfig when
            // comeOnBaby runs.
            AppConfig.getInstance().put("goods_detail_source", "shopping_cart")
            GoodsDetailActivity.comeOnBaby(context, giftBean.goods_id)
        }
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    /**
     * Null leaves the adapter empty. Otherwise the items are copied into mList, so later changes
     * to the caller's list don't reach the adapter until setData is called again.
     */
    fun setData(giftItems: MutableList<ScGiftBean>?) {
        mList.clear()
        giftItems?.let {
            mList.addAll(giftItems)
        }
        notifyDataSetChanged()
    }

}
