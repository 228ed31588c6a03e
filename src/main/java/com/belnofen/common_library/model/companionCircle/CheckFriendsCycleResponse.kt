package com.belnofen.common_library.model.companionCircle

/**
 * 检查是否有好友在朋友圈发布了即时内容
 */
data class CheckFriendsCycleResponse(
    val data: CheckFriendsCycleData?
)
