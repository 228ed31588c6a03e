/*
 * Wraps a single non-null title string in a value-compared data class.
 */
package com.veldatia.boohee_shop.shop_cart.entity

data class ShopCategoryTitleData(val title: String)
