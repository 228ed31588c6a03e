package com.veldatia.one.model

import com.veldatia.one.model.status.AdvertCard
import com.veldatia.one.model.status.Post

/**
 * posts, common_ads and recommend_good_users are nullable and need null checks; count is not.
 */
data class StatusApiResult(
        val count: Int,
        val posts: List<Post>?,
        val common_ads: List<AdvertCard>?,
        val recommend_good_users: RecommendGoodUser?
)
