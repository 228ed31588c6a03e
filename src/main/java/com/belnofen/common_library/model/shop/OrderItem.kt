/*
 * Holds one order line: its goods, quantity, refund state, and prices kept as strings.
 */
package com.belnofen.common_library.model.shop

data class OrderItem(
    val base_price: String,
    val goods: GoodsBean,
    val goods_id: Int,
    val id: Int,
    val quantity: Int,
    val refund_state: String,
    val sum_price: String
)
