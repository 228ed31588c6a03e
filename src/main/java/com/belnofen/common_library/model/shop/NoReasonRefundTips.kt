/*
 * Two text fields, carried by NewOrderDetailRsp as its no_reason_refund_tips value.
 */
package com.belnofen.common_library.model.shop

data class NoReasonRefundTips(
    val no_support: String,
    val support: String
)
