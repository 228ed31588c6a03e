/*
 * Binds one product row in a product chooser. It shows a rounded thumbnail and the product title,
 * and hands the tapped ProductList to the block passed into the constructor.
 */
package com.veldatia.one.status.viewbinder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.veldatia.core.imageloader.ImageLoaderProxy
import com.veldatia.core.util.extensionfunc.setNoEmptyText
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.belnofen.common_library.model.shop.ProductList

import me.drakeet.multitype.ItemViewBinder

class SearchProductChildVB(val block: (ProductList) -> Unit) : ItemViewBinder<ProductList, SimpleRcvViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) = SimpleRcvViewHolder(inflater.inflate(R.layout.item_choose_product, parent, false))

    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: ProductList) {
        // The listener is set again on every bind so that a reused holder reports its current
        // item, not the one it showed before.
        holder.getView<View>(R.id.ll_goods).setOnAvoidMultipleClickListener {
            block.invoke(item)
        }
        val context: Context = holder.itemView.context
        // The thumbnail is loaded with rounded corners of 4 and falls back to icon_default_back.
        ImageLoaderProxy.loadRounded(context, item.thumb_photo_url, 4, R.drawable.icon_default_back, holder.getView(R.id.iv_product_image))
        // Full-width vertical bars in the title are shown as spaces, so "A｜B" is displayed as "A
        // B". Other titles are set unchanged.
        if (item.title.contains("｜")) {
            holder.getView<TextView>(R.id.tv_product_name).setNoEmptyText(item.title.replace("｜", " "))

        } else {
            holder.getView<TextView>(R.id.tv_product_name).setNoEmptyText(item.title)

        }


    }
}
