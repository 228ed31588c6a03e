/*
 * Holds an integer display_gride_type, nullable tags and nullable ShopCategoryDetailList entries.
 */
package com.veldatia.boohee_shop.shop_cart.entity

data class ShopCategoryDetailResp(
    val display_gride_type: Int,
    val tags: List<String>?,
    val list: List<ShopCategoryDetailList>?
)
