/*
 * Holds one mutable flag that is false when not supplied.
 */
package com.belnofen.common_library.model.companionCircle

data class ChangeCycleProfileData(
    /**
     * 是否需要通知移除，需要移除“添加朋友圈好友”文案
     */
    var need_notify_remove: Boolean = false
)
