/*
 * Groups streamer info, stream details and goods; goods defaults to an empty list.
 */
package com.veldatia.one.app.live.model

data class StreamsData(
    // 主播信息
    var user_info: UserInfo?,
    var goods: List<StreamsGoods> = arrayListOf(),
    var stream: LiveInfo?
)
