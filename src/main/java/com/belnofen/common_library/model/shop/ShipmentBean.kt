/*
 * Has the same fields as Shipment, but refers to order items by id and holds one url string
 * instead of goods URLs.
 */
package com.belnofen.common_library.model.shop

data class ShipmentBean(
    val goods_order_item_ids: List<Int>,
    val id: Int,
    val shipment_corp: String,
    val shipment_corp_text: String,
    val shipment_no: String,
    val state: String,
    val state_text: String,
    val url: String
)
