/*
 * Holds a count, optional lists of posts and common ads, and an optional recommended-user entry.
 * Each of the last three may be null, so callers must check them.
 */
package com.veldatia.one.model

import com.belnofen.common_library.model.other.AdvertCard
import com.belnofen.common_library.model.account.Post
import com.belnofen.common_library.model.account.RecommendGoodUser

data class StatusApiResult(
        val count: Int,
        val posts: List<Post>?,
        val common_ads: List<AdvertCard>?,
        val recommend_good_users: RecommendGoodUser?
)
