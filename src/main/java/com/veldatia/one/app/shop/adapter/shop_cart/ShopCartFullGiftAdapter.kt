/*
 * Lists the cart's full-gift promotions, each as a title row with a nested list of its gift items.
 * setData replaces all rows and redraws them. On bind, tapping the title reports the promotion's
 * action and opens it in BrowserActivity. A non-empty gift list gets a fresh ShopCartGiftAdapter
 * and a non-scrolling ShopCartFullGiftLayoutManager.
 */
package com.veldatia.one.app.shop.adapter.shop_cart

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.veldatia.one.app.common.sensors.SensorsUtils
import com.veldatia.one.app.common.ui.activity.BrowserActivity
import com.belnofen.common_library.model.shop.shop_cart.ScFullPromotion
import com.belnofen.common_library.utils.ListUtil

class ShopCartFullGiftAdapter(val context: Context) : RecyclerView.Adapter<SimpleRcvViewHolder>() {

    /**
     * Only setData changes this list, and adapter positions index straight into it.
     */
    private val mList = mutableListOf<ScFullPromotion>()
    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(LayoutInflater.from(context).inflate(R.layout.item_shop_cart_full_gift, parent, false))
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder?, position: Int) {
        val promotion = mList[position]
        holder?.getView<TextView?>(R.id.tv_full_gift)?.apply {
            text = promotion.title
        }
        holder?.getView<LinearLayout?>(R.id.ll_shop_cart_full_gift_title)?.apply {
            setOnAvoidMultipleClickListener {
                // A null or empty action makes the title tap do nothing.
                if (!TextUtils.isEmpty(promotion.action)) {
                    SensorsUtils.app_shop_patch_goods(promotion.action)
                    BrowserActivity.comeOnBaby(this@ShopCartFullGiftAdapter.context, "", promotion.action)
                }
            }
        }
        val rvFullGift = holder?.getView<RecyclerView?>(R.id.rv_full_gift)
        // Rows without gifts hide the nested list; the other branch sets VISIBLE again because a
        // recycled holder may come from a row that hid it.
        if (ListUtil.isEmpty(promotion.gift_items)) {
            rvFullGift?.visibility = View.GONE
        } else {
            rvFullGift?.visibility = View.VISIBLE
            // A new adapter and layout manager are built on every bind, so a recycled holder never
            // keeps the previous row's gifts.
            val shopCartGiftAdapter = ShopCartGiftAdapter(context)
            val layoutManager = ShopCartFullGiftLayoutManager(context, LinearLayoutManager.VERTICAL, false,this, holder)
            rvFullGift?.layoutManager = layoutManager
            rvFullGift?.adapter = shopCartGiftAdapter
            shopCartGiftAdapter.setData(promotion.gift_items)
        }
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    fun setData(giftItems: List<ScFullPromotion>?) {
        mList.clear()
        // A null list clears every row instead of failing.
        if (giftItems != null) {
            mList.addAll(giftItems)
        }
        notifyDataSetChanged()
    }
}
