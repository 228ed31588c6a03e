/*
 * Holds three required, immutable boolean flags with no defaults, so every construction must
 * supply all three.
 */
package com.belnofen.common_library.model.companionCircle

data class CheckFriendsCycleData(
    /**
     * 检查是否有好友在朋友圈发布了即时内容，
     * 如果有，就返回true
     */
    val has_friends_cycle: Boolean,

    /**
     * 弹幕开关
     */
    val bullet_screen_switch: Boolean,

    /**
     * 朋友圈提醒弹窗开关
     */
    val cycle_remind_pop_switch: Boolean,
)
