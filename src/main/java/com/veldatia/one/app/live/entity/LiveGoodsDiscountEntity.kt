/*
 * Response holding one discounted goods item, or null when absent.
 */
package com.veldatia.one.app.live.entity

data class LiveGoodsDiscountEntity(
    val goods: LiveGoodsDiscountGoods?
)
