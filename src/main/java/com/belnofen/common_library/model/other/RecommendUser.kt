/*
 * Joins a user's id, nickname, description and UserInfo with a HotPost list.
 */
package com.belnofen.common_library.model.other

data class RecommendUser(
    val type: String,
    val user_id: Long,
    val nickname: String,
    val description: String,
    val user: UserInfo,
    val hot_posts: List<HotPost>
    
)
