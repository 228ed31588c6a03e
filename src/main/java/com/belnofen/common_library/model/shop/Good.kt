/*
 * Describes one shop item; its prices, quantity and state are kept as strings rather than numbers.
 */
package com.belnofen.common_library.model.shop

/**
 * Only open_vip_price and has_video_thumb are mutable, and both default to false, so callers may
 * leave them out.
 */
data class Good(
    val id: Int,
    val title: String,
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
