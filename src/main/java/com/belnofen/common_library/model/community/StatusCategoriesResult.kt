package com.belnofen.common_library.model.community

import com.veldatia.one.model.PostCategory

/**
 * 话题数据
 */
data class StatusCategoriesResult(val channels: List<PostCategory>?)
