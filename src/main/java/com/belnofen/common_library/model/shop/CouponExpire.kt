/*
 * Holds a coupon count, a success flag and a validity span in days.
 */
package com.belnofen.common_library.model.shop

data class CouponExpire(
    val coupons_count: Int,
    val success: Boolean,
    val valid_days: Int
)
