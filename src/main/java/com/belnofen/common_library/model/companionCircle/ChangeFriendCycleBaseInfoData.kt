/*
 * Holds one required, non-null, immutable flag with no default value.
 */
package com.belnofen.common_library.model.companionCircle

data class ChangeFriendCycleBaseInfoData(
    /**
     * 是否需要通知移除，需要移除“添加朋友圈好友”文案
     */
    val need_notify_remove:Boolean
)
