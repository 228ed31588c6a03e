/*
 * Holds two mutable boolean flags, each false unless given at construction.
 */
package com.belnofen.common_library.model.companionCircle

data class AddCycleFriendNoticeData(
    /**
     * 是否需要通知移除，需要移除“添加朋友圈好友”文案
     */
    var need_notify_remove: Boolean = false,

    var refresh_immediately: Boolean = false
)
