package com.belnofen.common_library.model.community

/**
 * 话题收藏
 */
data class TopicFavorites(val topics: List<Topic>, val total_pages: Int)
