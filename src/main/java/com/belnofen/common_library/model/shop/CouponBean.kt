/*
 * Holds coupon fields: amount is a Float but order_amount is a String, and started_at and
 * expired_at stay unparsed strings.
 */
package com.belnofen.common_library.model.shop

data class CouponBean(
    val amount: Float, //金额
    val description: String, //描述
    val expired_at: String,
    val id: Int,
    val order_amount: String,
    val purpose: String,
    val started_at: String,
    val state: String,
    val title: String

)
