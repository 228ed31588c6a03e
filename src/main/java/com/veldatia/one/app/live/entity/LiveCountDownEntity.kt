/*
 * Countdown state: the display text plus end and room-connection flags.
 */
package com.veldatia.one.app.live.entity

data class LiveCountDownEntity(
    var time: String? = "",
    var isOver: Boolean? = false,
    var connectLiveRoom: Boolean? = false
)
