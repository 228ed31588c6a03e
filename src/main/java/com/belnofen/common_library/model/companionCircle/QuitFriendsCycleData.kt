/*
 * Quit result carrying only a mutable notify flag, false by default.
 */
package com.belnofen.common_library.model.companionCircle

data class QuitFriendsCycleData(var need_notify_remove:Boolean =false)
