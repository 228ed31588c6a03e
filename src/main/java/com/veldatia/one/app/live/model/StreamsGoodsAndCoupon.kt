/*
 * Pairs a product with an optional coupon; either side may be null.
 */
package com.veldatia.one.app.live.model

data class StreamsGoodsAndCoupon(
    var stream: StreamsGoods?,
    var coupon: CouponInfoRsp.DataBean.CouponProtosBean?
)
