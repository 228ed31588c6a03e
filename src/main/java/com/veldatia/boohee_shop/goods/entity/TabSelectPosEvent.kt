/*
 * Carries a mutable, nullable position that defaults to 0 when omitted.
 */
package com.veldatia.boohee_shop.goods.entity

data class TabSelectPosEvent(var pos: Int? = 0)
