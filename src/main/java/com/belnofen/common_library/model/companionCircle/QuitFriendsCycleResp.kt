/*
 * Wraps a single nullable data payload; callers must handle null.
 */
package com.belnofen.common_library.model.companionCircle

data class QuitFriendsCycleResp(
    val data: QuitFriendsCycleData?
)
