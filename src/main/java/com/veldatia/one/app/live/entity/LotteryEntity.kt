/*
 * Holds one lottery's data in mutable nullable fields; the three coupon amounts default to the
 * string "0".
 */
package com.veldatia.one.app.live.entity

/**
 * Fields without defaults must be passed explicitly, even as null.
 */
data class LotteryEntity(
    var coupoun_name: String?,//优惠券名称
    var lottery_id: Int?,
    var image: String?,
    var lottery_type: Int?,
    var number: Int?,
    var open_at: String? = null,
    var current_at: String? = null,
    var coupoun_value: String? = "0",//优惠券的面额
    var discount_limit: String? = "0",//优惠券满减 0为不满减
    var current_value: String? = "0",//当前优惠券价格
    var shared_count: Int?
)
