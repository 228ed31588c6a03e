/*
 * Mutable result of one add attempt; both flags default to true and goodsId to 0.
 */
package com.belnofen.common_library.model.shop.shop_cart

class AddRedeemResult {
    var goodsId: Int = 0
    var isSuccess: Boolean = true
    var isMark: Boolean = true
}
