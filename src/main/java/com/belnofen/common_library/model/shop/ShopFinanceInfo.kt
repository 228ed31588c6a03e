/*
 * Groups a shop's order stats, coupon count and expiry, and wallet info. Only coupon_count is
 * non-null. @Keep stops code shrinking from removing or renaming it.
 */
package com.belnofen.common_library.model.shop

import androidx.annotation.Keep
import com.veldatia.one.model.OrderState

@Keep
data class ShopFinanceInfo(
    val orders_stats: OrderState?,
    val coupon_count: Int,
    val coupon_expire: CouponExpire?,
    val wallet: WalletInfo?
)
