/*
 * Binds one shop category group: a title plus a nested RecyclerView of its sub-goods. Each bind
 * creates a fresh MultiTypeAdapter and layout manager. gridType chooses the layout: 1 gives
 * two-column detail cells, and any other value gives single-column cells. A group named "all"
 * hides its title.
 */
package com.veldatia.one.ui.adapter

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.veldatia.boohee_shop.R
import com.veldatia.boohee_shop.shop_cart.entity.ShopCategoryDetailList
import com.veldatia.boohee_shop.shop_cart.entity.SubGood
import com.veldatia.core.util.extensionfunc.setNoEmptyTextV2
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.app.shop.ui.viewbinder.ShopHomeSingleCategoryBinder
import com.veldatia.one.ui.adapter.binder.ShopHomeCategoryDetailViewBinder

import me.drakeet.multitype.ItemViewBinder
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class ShopHomeCategoryGroupViewBinder : ItemViewBinder<ShopCategoryDetailList, SimpleRcvViewHolder>() {
    /**
     * gridType is read on every bind, so a change affects only rows bound after it.
     */
    var gridType: Int = 0

    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: ShopCategoryDetailList) { // 仅用于装载数据

        val title: TextView = holder.getView(R.id.tv_title)
        val products: RecyclerView = holder.getView(com.veldatia.one.R.id.rv_product)

        if (item.name == "all") {
            title.visibility = View.GONE
        } else {
            title.visibility = View.VISIBLE
            title.setNoEmptyTextV2(item.name)
        }

        // A recycled holder gets a new adapter and layout manager here. Items from the group it
        // showed before therefore never carry over.
        val detailItems = Items()
        val detailAdapter = MultiTypeAdapter(detailItems)
        if (gridType == 1) {
            detailAdapter.register(SubGood::class.java, ShopHomeCategoryDetailViewBinder())
            products.layoutManager = GridLayoutManager(holder.itemView.context, 2)
        } else {
            detailAdapter.register(SubGood::class.java, ShopHomeSingleCategoryBinder())
            products.layoutManager = GridLayoutManager(holder.itemView.context, 1)
        }

        products.adapter = detailAdapter
        // These settings let the outer list do the scrolling and keep the inner list from taking
        // focus.
        products.isNestedScrollingEnabled = false
        products.isFocusable = false
        // A null sub_list leaves the inner list empty.
        item.sub_list?.let {
            detailItems.addAll(it)
            detailAdapter.notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(inflater.inflate(com.veldatia.one.R.layout.item_shop_category_group, parent, false))
    }

}
