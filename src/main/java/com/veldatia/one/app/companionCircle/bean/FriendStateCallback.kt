/*
 * Callback that receives a friend's state as a nullable string.
 */
package com.veldatia.one.app.companionCircle.bean

/**
 * Description: 获取好友状态的接口回调
 */
interface FriendStateCallback {
    fun getState(state: String?)
}
