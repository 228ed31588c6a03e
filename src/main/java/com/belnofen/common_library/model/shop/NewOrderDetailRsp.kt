package com.belnofen.common_library.model.shop

/**
 * 新订单详情
 */
data class NewOrderDetailRsp(
    val no_reason_refund_tips: NoReasonRefundTips,
    val order: Order,
    val order_show_or_currency_tips: String
)
