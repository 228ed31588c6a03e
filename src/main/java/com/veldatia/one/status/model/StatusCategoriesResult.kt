package com.veldatia.one.status.model

import com.belnofen.common_library.model.other.PostCategory

/**
 * 话题类别
 */
data class StatusCategoriesResult(val channels: List<PostCategory>?)
