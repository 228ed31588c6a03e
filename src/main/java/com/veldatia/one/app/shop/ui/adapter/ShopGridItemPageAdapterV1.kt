/*
 * Binds one shop-page section made of up to six tappable images in two groups. Each item in the
 * list is placed by its position field: positions 1–3 fill the first group (cl_1) and positions
 * 4–6 fill the second (ll_2). Each image loads the item's picture_url1 and, when tapped, hands its
 * redirect_url to BooheeScheme.handleUrlVisitor. A group is shown only when at least one item
 * landed in it, and the root's vertical padding comes from the entry bean's margins.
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
 * The section is passed to the base adapter with SingleLayoutHelper and an item count of 1. A null
 * list leaves both groups hidden.
 */
class ShopGridItemPageAdapterV1(
        mContext: Context,
        private val list: List<ShopListBean>?,
        val shopHome: ShopEntriesBean) : BaseDelegateAdapter(mContext, SingleLayoutHelper(), R.layout.item_shop_grid_item_page_v1, 1, 114) {

    override fun onBindViewHolder(holder: SimpleRcvViewHolder?, position: Int) {
        holder?.getView<ViewGroup>(R.id.item_shop_grid_item_page_v1_root)?.apply {
            // getMarginTop and getMarginBottom are passed 15 and 0. Their results are converted
            // with toPx before they pad the root.
            paddingTopAndBottom(shopHome.getMarginTop(15).toPx(), shopHome.getMarginBottom(0).toPx())
        }
        // These flags record whether any item fell into the first group (positions 1–3) or the
        // second group (positions 4–6).
        var show1 = false
        var show2 = false
        // Holders are recycled, so every image and its listener are cleared first. Without this, a
        // slot with no matching item would keep the previous picture and click target.
        listOf(R.id.img_1, R.id.img_2, R.id.img_3, R.id.img_4, R.id.img_5, R.id.img_6).forEach { id ->
            holder?.getView<ImageView>(id)?.setImageDrawable(null)
            holder?.getView<ImageView>(id)?.setOnClickListener(null)
        }
        // Items whose position is outside 1–6 are skipped. If two items share a position, the
        // later item's click listener replaces the earlier one's.
        list?.forEach { item ->
            when (item.position) {
                1 -> {
                    show1 = true
                    ImageLoaderProxy.load(item.picture_url1, holder?.getView<ImageView>(R.id.img_1))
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
        // For example, a list holding only position 5 leaves show1 false, so cl_1 is GONE. ll_2 is
        // then VISIBLE, with img_4 and img_6 left blank.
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
