/*
 * Shop home block that shows one follow section: a title, a nested product list and a "more" link.
 * It builds on BaseDelegateAdapter with a SingleLayoutHelper and the shope_item_follow layout. All
 * content comes from the ShopEntriesBean passed in at construction.
 */
package com.veldatia.one.app.shop.ui.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.veldatia.one.app.shop.entity.ShopEntriesBean
import com.veldatia.core.util.SensorsApi
import com.veldatia.core.util.extensionfunc.setNoEmptyTextV2
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.veldatia.one.app.shop.ui.adapter.base.BaseDelegateAdapter
import com.veldatia.one.utils.BooheeScheme
import com.belnofen.common_library.extensionfunc.paddingTopAndBottom
import com.belnofen.common_library.extensionfunc.toPx
import com.belnofen.common_library.utils.ListUtil

class FollowAdapter(
    mContext: Context,
    mCount: Int,
    private val shopHome: ShopEntriesBean
) : BaseDelegateAdapter(mContext, SingleLayoutHelper(), R.layout.shope_item_follow, mCount, 120) {

    override fun onBindViewHolder(holder: SimpleRcvViewHolder?, position: Int) {
        // Top and bottom padding come from getMarginTop(15) and getMarginBottom(0) on shopHome,
        // converted to pixels with toPx.
        holder?.getView<ViewGroup>(R.id.shop_item_follow_root)?.paddingTopAndBottom(
            shopHome.getMarginTop(15).toPx(),
            shopHome.getMarginBottom(0).toPx())
        holder?.getView<TextView>(com.veldatia.boohee_shop.R.id.tv_title)?.setNoEmptyTextV2(shopHome.data.title)

        // An empty product list hides the nested RecyclerView. Otherwise a new
        // ItemShopFollowAdapter over shopHome.list is created on every bind.
        if (ListUtil.isEmpty(shopHome.list)) {
            holder?.getView<RecyclerView>(R.id.rv_new_product)?.visibility = View.GONE
        } else {
            holder?.getView<RecyclerView>(R.id.rv_new_product)?.run {
                visibility = View.VISIBLE
                adapter = ItemShopFollowAdapter(mContext, shopHome.list)
            }
        }

        // A click opens more_url through BooheeScheme and then reports the same URL to SensorsApi.
        holder?.getView<LinearLayout>(R.id.ll_more)?.setOnAvoidMultipleClickListener {
            BooheeScheme.handleUrl(mContext, shopHome.data.more_url)
            SensorsApi.app_scene_shopping(shopHome.data.more_url)

        }
    }
}
