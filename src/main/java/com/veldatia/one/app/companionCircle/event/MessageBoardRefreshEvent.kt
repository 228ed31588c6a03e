/*
 * Event holding one Long time value, which is 0 when none is passed.
 */
package com.veldatia.one.app.companionCircle.event

data class MessageBoardRefreshEvent(
    // 减肥圈留言板最大的时间
    var message_board_max_time: Long = 0
)
