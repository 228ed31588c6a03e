/*
 * Pairs an Int pos with a list of recommended users.
 */
package com.belnofen.common_library.model.account

data class RecommendGoodUser(
    val pos: Int,
    val data: List<HotRecommendUser>
)
