/*
 * Holds one ad's id, title and showcase; serializable so it can be passed whole.
 */
package com.veldatia.boohee_shop.goods.entity

import com.belnofen.common_library.model.shop.Showcase

import java.io.Serializable

data class Ad(
	val id: Int,
	val showcase: Showcase,
	val title: String
) : Serializable
