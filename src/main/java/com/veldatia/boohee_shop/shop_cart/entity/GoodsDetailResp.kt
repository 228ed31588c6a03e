/*
 * Holds one goods item's details, with prices and total quantity kept as strings, so callers must
 * parse them before doing arithmetic.
 */
package com.veldatia.boohee_shop.shop_cart.entity

data class GoodsDetailResp(
    val id: Long,
    val title: String,
    val sub_title: String,
    val base_price: String,
    val market_price: String,
    val category_name: String,
    val thumb_photo_url: String,
    val big_photo_url: String,
    val flag_url: String,
    val flag_name: String,
    val total_quantity: String,
    val state: String,
    val buy_url: String,
    val vip_price: String,
    var open_vip_price: Boolean = false,
    var has_video_thumb: Boolean = false

)
