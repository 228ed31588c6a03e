/*
 * Describes one coupon: its amounts and text fields are nullable strings, while duration and id
 * are non-null Ints.
 */
package com.veldatia.one.app.live.entity

data class LiveShopCartCoupon(
    val amount: String?,
    val description: String?,
    val duration: Int,
    val id: Int,
    val order_amount: String?,
    val proto_type: String?,
    val purpose: String?,
    val status: String?,
    val title: String?
)
