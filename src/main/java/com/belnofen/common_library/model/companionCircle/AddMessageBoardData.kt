/*
 * Holds one nullable, immutable flag defaulting to false, so null is still a possible value.
 */
package com.belnofen.common_library.model.companionCircle

data class AddMessageBoardData(
    /**
     * 是否需要通知移除，需要移除“添加朋友圈好友”文案
     */
    val need_notify_remove:Boolean? = false
)
