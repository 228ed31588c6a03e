/*
 * Wrapper with one nullable data field of FriendsCycleEnterData, so readers must null-check it.
 */
package com.belnofen.common_library.model.companionCircle

data class FriendsCycleEnterResp(
    val data: FriendsCycleEnterData?
)
