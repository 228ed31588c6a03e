/*
 * Builds one outer cart row per ScGoodsBean: promotion banners on top and a nested, non-scrolling
 * list of its goods_items drawn by ShopCartGoodsChildAdapter. setTip routes a row's promotions to
 * four helpers. Each helper filters by one type string and shows only the first match. The present
 * banner also nests a ShopCartGiftAdapter for that promotion's gifts. Banner taps log the
 * promotion id through SensorsUtils and pass the promotion's action to BrowserActivity.comeOnBaby.
 * Data enters only through setData, which replaces the list and redraws every row.
 */
package com.veldatia.one.app.shop.ui.adapter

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
import com.veldatia.one.app.order.ui.activity.ShopCartActivity
import com.belnofen.common_library.model.shop.shop_cart.ScFullPromotion
import com.belnofen.common_library.model.shop.shop_cart.ScGoodsBean
import com.belnofen.common_library.utils.ListUtil

class ShopCartGoodsAdapter(
        val context: ShopCartActivity
) : RecyclerView.Adapter<SimpleRcvViewHolder>() {

    private val mList: MutableList<ScGoodsBean> = mutableListOf()

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(
                LayoutInflater.from(context).inflate(
                        R.layout.item_shop_cart_goods, parent, false
                )
        )
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder?, position: Int) {
        val goodsBean = mList[position]
        setTip(holder, goodsBean)
        val recyclerView = holder?.getView<RecyclerView>(R.id.rv_shop_goods)
        // The goods list is hidden when goods_items is null or empty, so a row may show only its
        // banners.
        if (ListUtil.isEmpty(goodsBean.goods_items)) {
            recyclerView?.visibility = View.GONE
        } else {
            recyclerView?.visibility = View.VISIBLE
            // Vertical scrolling is turned off, so the nested list doesn't scroll by itself and
            // scrolling stays with the outer cart list.
            val manager = object : LinearLayoutManager(context, RecyclerView.VERTICAL, false) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            recyclerView?.layoutManager = manager
            // A new child adapter and layout manager are made on every bind, so a recycled row
            // never keeps the previous row's goods.
            val adapter = ShopCartGoodsChildAdapter(context)
            recyclerView?.adapter = adapter
            adapter.setData(goodsBean.goods_items)
        }
    }

    private fun setTip(holder: SimpleRcvViewHolder?, goodsBean: ScGoodsBean) {
        val llDiscount = holder?.getView<LinearLayout>(R.id.ll_goods_discount)
        val tvDiscount = holder?.getView<TextView>(R.id.tv_goods_discount)
        val llPresent = holder?.getView<LinearLayout>(R.id.ll_goods_present)
        val tvPresent = holder?.getView<TextView>(R.id.tv_goods_present)
        val rvPresent = holder?.getView<RecyclerView>(R.id.rv_goods_present)
        val llCount = holder?.getView<LinearLayout>(R.id.ll_goods_count)
        val tvCount = holder?.getView<TextView>(R.id.tv_goods_count)
        val llCheap = holder?.getView<LinearLayout>(R.id.ll_goods_cheap)
        val tvGoodsCheapPrice = holder?.getView<TextView>(R.id.tvGoodsCheapPrice)
        val tvGoodsCheapVip = holder?.getView<TextView>(R.id.tvGoodsCheapVip)
        // With no promotions, all five banner views are hidden at once. The helpers run only when
        // there is at least one promotion, and each helper hides its own banner if none of its
        // type is present. For example, promotions of types DiscountPromotion and PresentPromotion
        // show the discount and present banners and hide the count and cheap ones.
        if (ListUtil.isEmpty(goodsBean.promotions)) {
            llDiscount?.visibility = View.GONE
            llPresent?.visibility = View.GONE
            llCount?.visibility = View.GONE
            rvPresent?.visibility = View.GONE
            llCheap?.visibility = View.GONE
        } else {
            // Each helper sets its views' visibility in both branches. This matters because
            // holders are reused between rows, and a banner left visible from an earlier row would
            // otherwise stay.
            setDiscount(goodsBean, llDiscount, tvDiscount)
            setPresent(goodsBean, llPresent, tvPresent, rvPresent)
            setCount(goodsBean, llCount, tvCount)
            setCheap(goodsBean, llCheap, tvGoodsCheapPrice, tvGoodsCheapVip)
        }
    }

    private fun setCheap(
            goodsBean: ScGoodsBean,
            llCheap: LinearLayout?,
            tvPrice: TextView?,
            tvVip: TextView?
    ) {
        // Only the first CheapGoodsPromotion's title is shown, and this banner gets no click
        // listener.
        val promotions =
                goodsBean.promotions.filter { TextUtils.equals(it.type, "CheapGoodsPromotion") }

        if (ListUtil.isEmpty(promotions)) {
            llCheap?.visibility = View.GONE
        } else {
            llCheap?.visibility = View.VISIBLE
            tvPrice?.text = promotions[0].title
        }

    }


    private fun setCount(
            goodsBean: ScGoodsBean,
            llCount: LinearLayout?,
            tvCount: TextView?
    ) {
        // Types are matched with TextUtils.equals, so the type string must equal "CountPromotion"
        // exactly, including case.
        val promotions =
                goodsBean.promotions.filter { TextUtils.equals(it.type, "CountPromotion") }

        if (ListUtil.isEmpty(promotions)) {
            llCount?.visibility = View.GONE
        } else {
            llCount?.visibility = View.VISIBLE
            // If several CountPromotion entries match, promotions[0] alone supplies the title, the
            // tracked id and the action.
            tvCount?.text = promotions[0].title
            llCount?.setOnAvoidMultipleClickListener {
                // The tracking call is made on every tap, before navigation starts.
                SensorsUtils.app_shop_patch_goods("${promotions[0].id}")
                BrowserActivity.comeOnBaby(
                        context,
                        "",
                        promotions[0].action
                )
            }
        }
    }

    private fun setPresent(
            goodsBean: ScGoodsBean,
            llPresent: LinearLayout?,
            tvPresent: TextView?,
            rvPresent: RecyclerView?
    ) {
        val promotions =
                goodsBean.promotions.filter { TextUtils.equals(it.type, "PresentPromotion") }

        if (ListUtil.isEmpty(promotions)) {
            llPresent?.visibility = View.GONE
            rvPresent?.visibility = View.GONE
        } else {
            llPresent?.visibility = View.VISIBLE
            tvPresent?.text = promotions[0].title

            // The banner can show without its gift list. When the first PresentPromotion has no
            // gift_items, only the list is hidden, and the banner's title and click still apply.
            if (ListUtil.isEmpty(promotions[0].gift_items)) {
                rvPresent?.visibility = View.GONE
            } else {
                rvPresent?.visibility = View.VISIBLE
                val adapter = ShopCartGiftAdapter(context)
                // Scrolling is turned off here for the same reason as the goods list above: the
                // gift rows stay inside the outer list's scroll.
                val manager = object : LinearLayoutManager(context, RecyclerView.VERTICAL, false) {
                    override fun canScrollVertically(): Boolean {
                        return false
                    }
                }
                rvPresent?.layoutManager = manager
                rvPresent?.adapter = adapter
                adapter.setData(promotions[0].gift_items)
            }

            // This uses the same tracking and navigation as the discount and count banners, keyed
            // to the first PresentPromotion.
            llPresent?.setOnAvoidMultipleClickListener {
                SensorsUtils.app_shop_patch_goods("${promotions[0].id}")
                BrowserActivity.comeOnBaby(
                        context,
                        "",
                        promotions[0].action
                )
            }
        }

    }

    private fun setDiscount(
            goodsBean: ScGoodsBean,
            llDiscount: LinearLayout?,
            tvDiscount: TextView?
    ) {
        // Only the first DiscountPromotion is used for the title, the tracked id and the action,
        // even if more are present.
        val promotions =
                goodsBean.promotions.filter { TextUtils.equals(it.type, "DiscountPromotion") }

        if (ListUtil.isEmpty(promotions)) {
            llDiscount?.visibility = View.GONE
        } else {
            llDiscount?.visibility = View.VISIBLE
            tvDiscount?.text = promotions[0].title
            llDiscount?.setOnAvoidMultipleClickListener {
                SensorsUtils.app_shop_patch_goods("${promotions[0].id}")
                BrowserActivity.comeOnBaby(
                        context,
                        "",
                        promotions[0].action
                )
            }
        }
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    /**
     * Null empties the adapter. Otherwise the items are copied into mList, and every row is
     * rebound, including its nested lists.
     */
    fun setData(giftItems: MutableList<ScGoodsBean>?) {
        mList.clear()
        giftItems?.let {
            mList.addAll(giftItems)
        }
        notifyDataSetChanged()
    }

}
