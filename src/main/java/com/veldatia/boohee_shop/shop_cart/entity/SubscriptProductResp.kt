/*
 * Holds one page of products with the total page count; goods may be null.
 */
package com.veldatia.boohee_shop.shop_cart.entity

import com.veldatia.one.model.Product

data class SubscriptProductResp(
    val goods: List<Product>?,
    val total_pages: Int
)
