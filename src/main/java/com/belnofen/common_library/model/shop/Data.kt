/*
 * Wraps a list of Shipment values in a single carrier object.
 */
package com.belnofen.common_library.model.shop

data class Data(
    val shipments: List<Shipment>
)
