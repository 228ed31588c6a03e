/*
 * Immutable value holding a label, a rank and a URL; only the label may be null.
 */
package com.veldatia.boohee_shop.shop_cart.entity

data class HotSaleValueResp(
    val label_name: String?,
    val rank: Int,
    val url: String
)
