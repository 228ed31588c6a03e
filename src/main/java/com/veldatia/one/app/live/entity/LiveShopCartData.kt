/*
 * Groups the cart's coupons and goods; each list defaults to empty rather than null.
 */
package com.veldatia.one.app.live.entity

data class LiveShopCartData(
    val coupons: List<LiveShopCartCoupon> = emptyList(),
    val goods: List<LiveShopCartGood> = emptyList()
)
