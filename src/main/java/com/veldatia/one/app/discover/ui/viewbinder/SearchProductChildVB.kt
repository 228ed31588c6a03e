/*
 * Binds a ProductList into a selectable product row with a rounded thumbnail, a title with
 * full-width bars turned into spaces, and a tap on ll_goods that hands the product to the caller's
 * block.
 */
package com.veldatia.one.app.discover.ui.viewbinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.veldatia.core.imageloader.ImageLoaderProxy
import com.veldatia.core.util.extensionfunc.setNoEmptyText
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.belnofen.common_library.model.shop.ProductList
import me.drakeet.multitype.ItemViewBinder

/**
 * The caller supplies block, and it receives the tapped product.
 */
class SearchProductChildVB(val block: (ProductList) -> Unit) : ItemViewBinder<ProductList, SimpleRcvViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SimpleRcvViewHolder {
        return SimpleRcvViewHolder(inflater.inflate(R.layout.item_choose_product, parent, false))
    }

    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: ProductList) {
        // The lambda captures the item from this bind, and a later bind replaces the listener, so
        // a recycled row reports its current product.
        holder.getView<View>(R.id.ll_goods).setOnAvoidMultipleClickListener {
            block(item)
        }
        // img_store_placeholder is passed as the drawable shown in place of the thumbnail.
        ImageLoaderProxy.loadRounded(
                holder.itemView.context,
                item.thumb_photo_url,
                4,
                R.drawable.img_store_placeholder,
                holder.getView<ImageView>(R.id.iv_product_image)
        )
        val contentText = item.title
        // For example, a title of "A｜B" is shown as "A B"; titles without the full-width bar are
        // set unchanged.
        if (contentText.contains("｜")) {
            holder.getView<TextView>(R.id.tv_product_name).setNoEmptyText(contentText.replace("｜", " "))
        } else {
            holder.getView<TextView>(R.id.tv_product_name).setNoEmptyText(item.title)
        }


    }
}
