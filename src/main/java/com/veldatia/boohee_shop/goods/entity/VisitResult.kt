/*
 * Holds a numeric code, a message and an empty Data payload.
 */
package com.veldatia.boohee_shop.goods.entity

data class VisitResult(
	val code: Int,
	val data: Data,
	val message: String
)
