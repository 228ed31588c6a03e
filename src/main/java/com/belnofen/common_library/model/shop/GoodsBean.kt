package com.belnofen.common_library.model.shop

/**
 * 商品信息
 */
data class GoodsBean(
    val base_price: String,
    val chosen_specs: List<ChosenSpecBean>,
    val id: Int,
    val is_no_reason_refund: Boolean,
    val market_price: String,
    val slug: String,
    val thumb_photo_url: String,
    val out_of_area: String,
    val title: String

)
