package com.veldatia.one.status.model

import com.veldatia.one.model.PostCategory

/**
 * 话题类别
 */
data class StatusCategoriesResult(val channels: List<PostCategory>?)
