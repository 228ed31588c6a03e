/*
 * Wraps a response in a numeric code, a message, and a Data payload.
 */
package com.belnofen.common_library.model.shop

data class ShipmentDetailRsp(
    val code: Int,
    val data: Data,
    val message: String
)
