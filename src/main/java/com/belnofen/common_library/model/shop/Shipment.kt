/*
 * Holds a shipment's id, its corp and state each with display text, its shipment number, and goods
 * URLs.
 */
package com.belnofen.common_library.model.shop

data class Shipment(
    val goods_urls: List<GoodsUrl>,
    val id: Int,
    val shipment_corp: String,
    val shipment_corp_text: String,
    val shipment_no: String,
    val state: String,
    val state_text: String
)
