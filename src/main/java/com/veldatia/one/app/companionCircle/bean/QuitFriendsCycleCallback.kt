/*
 * Callback invoked when quitting the friends circle succeeds.
 */
package com.veldatia.one.app.companionCircle.bean

interface QuitFriendsCycleCallback {
    fun quitSuccess()
}
