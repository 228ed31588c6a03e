package com.belnofen.common_library.model.community

/**
 * 帖子分类
 */
data class TopicCategories(val id: Long, val title: String)
