/*
 * Immutable holder for a coupon-exchange reply, with an integer success code and a message.
 */
package com.veldatia.one.model

class ExchangeCouponsResult(
        val success: Int,
        val message: String
)
