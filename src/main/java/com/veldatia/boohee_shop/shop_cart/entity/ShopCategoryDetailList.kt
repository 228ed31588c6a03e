/*
 * Pairs a nullable name with a nullable list of SubGood entries.
 */
package com.veldatia.boohee_shop.shop_cart.entity

data class ShopCategoryDetailList(
    val name: String?,
    val sub_list: List<SubGood>?
)
