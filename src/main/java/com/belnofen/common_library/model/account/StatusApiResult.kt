/*
 * Groups a count with nullable Post and AdvertCard lists and optional RecommendGoodUser data.
 */
package com.belnofen.common_library.model.account

import com.belnofen.common_library.model.other.AdvertCard

data class StatusApiResult(
    val count: Int,
    val posts: List<Post>?,
    val common_ads: List<AdvertCard>?,
    val recommend_good_users: RecommendGoodUser?
) {
}
