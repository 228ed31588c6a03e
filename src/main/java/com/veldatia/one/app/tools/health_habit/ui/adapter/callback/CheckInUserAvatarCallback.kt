/*
 * Callback for reacting to a tap on a check-in user's avatar.
 */
package com.veldatia.one.app.tools.health_habit.ui.adapter.callback

interface CheckInUserAvatarCallback {
    /**
     * 点击打卡用户的头像
     */
    fun clickAvatar()
}
