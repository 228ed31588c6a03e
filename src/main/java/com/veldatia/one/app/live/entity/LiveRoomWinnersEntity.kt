/*
 * Pairs a status flag with a mutable list of strings that starts empty when omitted.
 */
package com.veldatia.one.app.live.entity

data class LiveRoomWinnersEntity(
    val data: MutableList<String> = mutableListOf(),
    val status: Boolean
)
