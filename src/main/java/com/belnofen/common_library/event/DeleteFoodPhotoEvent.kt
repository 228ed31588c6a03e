package com.belnofen.common_library.event

/**
 * 饮食事件信息
 */
data class DeleteFoodPhotoEvent(var id: Long = 0L)
