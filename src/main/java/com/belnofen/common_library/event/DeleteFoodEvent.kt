package com.belnofen.common_library.event

/**
 * 饮食事件信息
 */
data class DeleteFoodEvent(var id: Long = 0L)
