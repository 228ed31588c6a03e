/*
 * Mutable holder whose CouponExpire stays null until it is assigned or supplied.
 */
package com.belnofen.common_library.model.shop

data class HomeCouponRsp(
    var coupon_expire: CouponExpire? = null
)
