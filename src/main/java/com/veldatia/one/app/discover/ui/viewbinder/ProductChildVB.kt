/*
 * Binds a ProductList entry into an item_choose_product row with a rounded thumbnail and a name.
 * When the goods area is tapped, the entry is passed to the block given at construction, so the
 * caller decides what choosing a product does.
 */
package com.veldatia.one.app.discover.ui.viewbinder

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.veldatia.core.imageloader.ImageLoaderProxy
import com.veldatia.core.util.extensionfunc.setNoEmptyText
import com.veldatia.core.util.extensionfunc.setOnAvoidMultipleClickListener
import com.veldatia.core.widgets.recycleview.SimpleRcvViewHolder
import com.veldatia.one.R
import com.belnofen.common_library.model.shop.ProductList
import me.drakeet.multitype.ItemViewBinder

class ProductChildVB(val block: (bean: ProductList) -> Unit) : ItemViewBinder<ProductList, SimpleRcvViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) =
            SimpleRcvViewHolder(inflater.inflate(R.layout.item_choose_product, parent, false))

    override fun onBindViewHolder(holder: SimpleRcvViewHolder, item: ProductList) {
        holder.getView<LinearLayout>(R.id.ll_goods).setOnAvoidMultipleClickListener {
            block(item)
        }
        ImageLoaderProxy.loadRounded(holder.itemView.context,
                item.thumb_photo_url,
                4,
                R.drawable.img_store_placeholder,
                holder.getView(R.id.iv_product_image))
        // sub_title takes precedence as the displayed name. TextUtils.isEmpty is true for both
        // null and an empty string, so either falls back to title; for example, sub_title "" with
        // title "Oat bar" shows "Oat bar".
        if (TextUtils.isEmpty(item.sub_title)) {
            holder.getView<TextView>(R.id.tv_product_name).setNoEmptyText(item.title)
        } else {
            holder.getView<TextView>(R.id.tv_product_name).setNoEmptyText(item.sub_title)
        }
    }
}
