/*
 * Holds one shop cart good shown in the live feature as plain data; prices and total_quantity are
 * kept as nullable strings, so any caller must parse them and handle null before doing arithmetic.
 */
package com.veldatia.one.app.live.entity

/**
 * Only id, is_spec and open_vip_price are non-nullable, so these three must always be supplied
 * when an instance is built.
 */
data class LiveShopCartGood(
    val ad_img_url: String?,
    val base_price: String?,
    val big_photo_url: String?,
    val buy_url: String?,
    val category_name: String?,
    val default_photo_url: String?,
    val flag_name: String?,
    val flag_url: String?,
    val id: Int,
    val is_no_reason_refund: String?,
    val is_spec: Boolean,
    val market_price: String?,
    val open_vip_price: Boolean,
    val slug: String?,
    val state: String?,
    val sub_title: String?,
    val thumb_photo_url: String?,
    val title: String?,
    val total_quantity: String?,
    val vip_price: String?,
    val wx_state: String?,
    val redirect_h5: String?
)
