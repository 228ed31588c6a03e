/*
 * Lists the shopping cart's full-purchase promotions, each with a title row and a nested,
 * non-scrolling list of its gift items shown by ShopCartGiftAdapter. setData replaces the whole
 * internal list and redraws every row. Because it copies the elements into mList, later changes to
 * the caller's list do not reach the adapter. Tapping a title whose action is not empty logs that
 * action with SensorsUtils.app_shop_patch_goods and opens it in BrowserActivity.
 */
package com.veldatia.one.app.shop.ui.adapter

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
     * The list belongs to the adapter and is changed only through setData.
     */
    private val mList: MutableList<ScFullPromotion> = mutableListOf()

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(LayoutInflater.from(context).inflate(R.layout.item_shop_cart_full_gift, parent, false))
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder?, position: Int) {
        val fullPromotion = mList[position]
        holder?.getView<TextView>(R.id.tv_full_gift)?.text = fullPromotion.title
        holder?.getView<LinearLayout>(R.id.ll_shop_cart_full_gift_title)?.setOnAvoidMultipleClickListener {
            // A null or empty action makes the tap do nothing, so neither the sensors call nor the
            // browser runs.
            if (!TextUtils.isEmpty(fullPromotion.action)) {
                SensorsUtils.app_shop_patch_goods(fullPromotion.action)
                BrowserActivity.comeOnBaby(context, "", fullPromotion.action)
            }
        }
        val rvFullGift = holder?.getView<RecyclerView>(R.id.rv_full_gift)
        if (ListUtil.isEmpty(fullPromotion.gift_items)) {
            rvFullGift?.visibility=View.GONE
        }else{
            rvFullGift?.visibility=View.VISIBLE
            // A fresh gift adapter and layout manager are built on every bind, so a recycled row
            // never shows an earlier promotion's gifts.
            val giftAdapter = ShopCartGiftAdapter(context)
            val linearLayoutManager = object : LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) {
                // Returning false stops the nested list from scrolling vertically, so vertical
                // drags go to the outer cart list instead.
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            rvFullGift?.layoutManager= linearLayoutManager
            rvFullGift?.adapter = giftAdapter
            giftAdapter.setData(fullPromotion.gift_items)
        }
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    /**
     * Passing null leaves the list empty. notifyDataSetChanged then rebinds every row, because no
     * per-item changes are reported.
     */
    fun setData(giftItems: List<ScFullPromotion>?) {
        mList.clear()
        if (giftItems != null) {
            mList.addAll(giftItems)
        }
        notifyDataSetChanged()
    }
}
