/*
 * Builds one goods row for an order by inflating the item layout and filling in its image, title,
 * quantity and price. Each null argument leaves its view as the layout defines it.
 */
package com.veldatia.one.app.account.order.helper

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.veldatia.core.imageloader.ImageLoaderProxy
import com.veldatia.one.R

@SuppressLint("InflateParams")
fun createOrderGoodsItemView(context: Context, title: String?, imageUrl: String?, quantity: Int?, price: Float?): View {
    // Inflated without a parent, so the root's layout params apply only once the caller adds the
    // view to a container.
    val contentView = LayoutInflater.from(context).inflate(R.layout.item_order_goods, null)
    val iv_goods = contentView.findViewById<ImageView>(R.id.iv_goods)
    val tv_title = contentView.findViewById<TextView>(com.belnofen.sleep_library.R.id.tv_title)
    val tv_quantity = contentView.findViewById<TextView>(R.id.tv_quantity)
    val tv_price = contentView.findViewById<TextView>(R.id.tv_price)
    imageUrl?.let {
        ImageLoaderProxy.loadRoundedCorners(iv_goods.context, imageUrl, 6, iv_goods)
    }
    title?.let {
        tv_title.text = title
    }
    quantity?.let {
        // A quantity of 3 shows as x3.
        tv_quantity.text = String.format("x%d", quantity)
    }
    price?.let {
        // Always two decimals, so 12.5 shows as ¥ 12.50.
        tv_price.text = String.format("¥ %.2f", price)
    }
    return contentView
}
