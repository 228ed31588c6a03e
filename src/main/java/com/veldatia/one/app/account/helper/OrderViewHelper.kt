/*
 * Builds one order-goods row view from an optional title, image URL, quantity and price, filling
 * only the fields that are non-null.
 */
package com.veldatia.one.app.account.helper

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.veldatia.core.imageloader.ImageLoaderProxy
import com.veldatia.one.R

/**
 * Inflates with a null parent, so the row root's layout parameters are not applied until a caller
 * adds it to a container.
 */
@SuppressLint("InflateParams")
fun createOrderGoodsItemView(context: Context,
                             title: String?,
                             imageUrl: String?,
                             quantity: Int?,
                             price: Float?): View {
    val v = LayoutInflater.from(context).inflate(R.layout.item_order_goods, null)
    val imgGoods: ImageView = v.findViewById(R.id.iv_goods)
    // The title id comes from another module's R class, not this app's R.
    val tvTitle: TextView = v.findViewById(com.veldatia.boohee_shop.R.id.tv_title)
    val tvQuantity: TextView = v.findViewById(R.id.tv_quantity)
    val tvPrice: TextView = v.findViewById(R.id.tv_price)
    if (imageUrl != null) ImageLoaderProxy.loadRoundedCorners(imgGoods.context, imageUrl, 6, imgGoods)
    if (title != null) tvTitle.text = title
    // Quantity 3 renders as "x3" and price 12.5 as "¥ 12.50"; a null argument leaves the layout's
    // own text.
    if (quantity != null) tvQuantity.text = String.format("x%d", quantity)
    if (price != null) tvPrice.text = String.format("¥ %.2f", price)
    return v
}
