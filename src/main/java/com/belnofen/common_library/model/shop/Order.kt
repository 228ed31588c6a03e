package com.belnofen.common_library.model.shop

/**
 * 订单实体
 */

public data class Order(
    val address_city: String,
    val address_district: String,
    val address_province: String,
    val address_street: String,
    val address_zipcode: String,
    val bonus_amount: Double,
    val can_be_hide: Boolean,
    val can_refund: Boolean,
    val has_on_going_refund: Boolean,
    val carriage: Float,
    val cellphone: String,
    val coupon: CouponBean,
    val created_at: String,
    val expired_at: String,
    val has_refund: Boolean,
    val id: Int,
    val refund_application_id: Int,
    val is_groupon: Boolean,
    val note: String,
    val old: Boolean,
    val order_items: List<OrderItem>,
    val order_no: String,
    val price: Float,
    val real_name: String,
    val receive_time: String,
    val refund_state: String,
    val shipment_type: String,
    val shipments: List<ShipmentBean>,
    val state: String,
    val state_text: String,
    val suc_url: String,
    val type: String
)
