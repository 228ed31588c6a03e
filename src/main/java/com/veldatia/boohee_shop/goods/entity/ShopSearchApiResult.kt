/*
 * Holds one Ad, a success code and a nullable ads list; all serializable.
 */
package com.veldatia.boohee_shop.goods.entity

import java.io.Serializable

data class ShopSearchApiResult(

	val ad: Ad,

	val success: Int,

	val ads: List<Ad>?

) : Serializable
