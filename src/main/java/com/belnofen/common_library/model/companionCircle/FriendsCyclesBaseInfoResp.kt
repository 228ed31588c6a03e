/*
 * Wraps nullable FriendsCyclesBaseInfoData; callers must handle a null data value.
 */
package com.belnofen.common_library.model.companionCircle

data class FriendsCyclesBaseInfoResp(
    val data: FriendsCyclesBaseInfoData?,
)
