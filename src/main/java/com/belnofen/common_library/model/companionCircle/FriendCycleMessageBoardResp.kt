/*
 * Wrapper with one nullable data field of MessageBoardData, so readers must null-check it.
 */
package com.belnofen.common_library.model.companionCircle

data class FriendCycleMessageBoardResp(
    val data: MessageBoardData?
)
