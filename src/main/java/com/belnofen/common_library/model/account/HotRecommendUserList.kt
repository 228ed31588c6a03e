/*
 * Wraps a list of HotRecommendUser entries in a single object.
 */
package com.belnofen.common_library.model.account

data class HotRecommendUserList(
    val list: List<HotRecommendUser>
)
