/*
 * Binds a single-item shop block with up to six image slots split into two groups. Each item in
 * list goes to the slot matching its position field, from 1 to 6. The item gets that slot's image
 * and a click that opens its redirect_url. Group cl_1 (slots 1–3) and group ll_2 (slots 4–6) are
 * each shown only when at least one of their slots was filled. Vertical padding comes from
 * shopHome.
 */
package com.veldatia.one.app.shop.ui.adapter

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.veldatia.one.app.shop.entity.ShopEntriesBean
import com.veldatia.boohee_shop.shop_cart.entity.ShopListBean
import com.veldatia.core.imageloader.ImageLoaderProxy
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.veldatia.one.app.shop.ui.adapter.base.BaseDelegateAdapter
import com.veldatia.one.utils.BooheeScheme
import com.belnofen.common_library.extensionfunc.paddingTopAndBottom
import com.belnofen.common_library.extensionfunc.toPx

/**
 * A null list places no items, so both groups end up GONE.
 */
class ShopGridItemPageAdapterV2(mContext: Context, private val list: List<ShopListBean>?, val shopHome: ShopEntriesBean) : BaseDelegateAdapter(mContext, SingleLayoutHelper(), R.layout.item_shop_grid_item_page_v2, 1, 115) {

    /**
     * Every view lookup uses a safe call, so a null holder changes no view through these calls.
     */
    override fun onBindViewHolder(holder: SimpleRcvViewHolder?, position: Int) {
        // Padding is what shopHome returns for the arguments 15 and 0, converted with toPx.
        holder?.getView<ViewGroup>(R.id.item_shop_grid_item_page_v2_root)?.paddingTopAndBottom(shopHome.getMarginTop(15).toPx(), shopHome.getMarginBottom(0).toPx())

        // show1 records whether any item targeted slots 1–3, and show2 records slots 4–6.
        var show1 = false
        var show2 = false
        // Every slot is cleared first so that slots without an item show no earlier image or link.
        listOf(R.id.img_1, R.id.img_2, R.id.img_3, R.id.img_4, R.id.img_5, R.id.img_6).forEach { id ->
            holder?.getView<ImageView>(id)?.setImageDrawable(null)
            holder?.getView<ImageView>(id)?.setOnClickListener(null)
        }
        // Items are handled in list order. An item whose position is not 1–6 is skipped. If two
        // items share a position, the later one's click listener replaces the earlier one's on the
        // same slot.
        list?.forEach { item ->
            when (item.position) {
                1 -> {
                    show1 = true
                    // Only picture_url1 is loaded; every slot uses this same field.
                    ImageLoaderProxy.load(item.picture_url1, holder?.getView<ImageView>(R.id.img_1))
                    // The click passes the adapter's context and this item's redirect_url to
                    // BooheeScheme.handleUrlVisitor.
                    holder?.getView<ImageView>(R.id.img_1)?.setOnAvoidMultipleClickListener {
                        BooheeScheme.handleUrlVisitor(mContext, item.redirect_url)
                    }
                }
                2 -> {
                    show1 = true
                    ImageLoaderProxy.load(item.picture_url1, holder?.getView<ImageView>(R.id.img_2))
                    holder?.getView<ImageView>(R.id.img_2)?.setOnAvoidMultipleClickListener {
                        BooheeScheme.handleUrlVisitor(mContext, item.redirect_url)
                    }
                }
                3 -> {
                    show1 = true
                    ImageLoaderProxy.load(item.picture_url1, holder?.getView<ImageView>(R.id.img_3))
                    holder?.getView<ImageView>(R.id.img_3)?.setOnAvoidMultipleClickListener {
                        BooheeScheme.handleUrlVisitor(mContext, item.redirect_url)
                    }
                }
                // Positions 4–6 belong to the second group, so they set show2 instead of show1.
                4 -> {
                    show2 = true
                    ImageLoaderProxy.load(item.picture_url1, holder?.getView<ImageView>(R.id.img_4))
                    holder?.getView<ImageView>(R.id.img_4)?.setOnAvoidMultipleClickListener {
                        BooheeScheme.handleUrlVisitor(mContext, item.redirect_url)
                    }
                }
                5 -> {
                    show2 = true
                    ImageLoaderProxy.load(item.picture_url1, holder?.getView<ImageView>(R.id.img_5))
                    holder?.getView<ImageView>(R.id.img_5)?.setOnAvoidMultipleClickListener {
                        BooheeScheme.handleUrlVisitor(mContext, item.redirect_url)
                    }
                }
                6 -> {
                    show2 = true
                    ImageLoaderProxy.load(item.picture_url1, holder?.getView<ImageView>(R.id.img_6))
                    holder?.getView<ImageView>(R.id.img_6)?.setOnAvoidMultipleClickListener {
                        BooheeScheme.handleUrlVisitor(mContext, item.redirect_url)
                    }
                }
            }
        }

        // Both branches set visibility so a recycled holder never keeps an earlier state. For
        // example, a list holding only position 5 hides cl_1 and shows ll_2.
        if (show1) {
            holder?.getView<ConstraintLayout>(R.id.cl_1)?.visibility = View.VISIBLE
        } else {
            holder?.getView<ConstraintLayout>(R.id.cl_1)?.visibility = View.GONE
        }

        if (show2) {
            holder?.getView<LinearLayout>(R.id.ll_2)?.visibility = View.VISIBLE
        } else {
            holder?.getView<LinearLayout>(R.id.ll_2)?.visibility = View.GONE
        }
    }
}
