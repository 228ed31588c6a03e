/*
 * Goods item pairing an integer id with optional sale information.
 */
package com.veldatia.one.app.live.entity

import com.belnofen.common_library.model.shop.SaleInfoRsp

data class LiveGoodsDiscountGoods(
    val id: Int,
    val sale_info: SaleInfoRsp?
)
