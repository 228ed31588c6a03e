/*
 * Wraps the cart data with a status string, and either one may be null.
 */
package com.veldatia.one.app.live.entity

data class LiveShopCartEntity(
    val data: LiveShopCartData?,
    val status: String?
)
