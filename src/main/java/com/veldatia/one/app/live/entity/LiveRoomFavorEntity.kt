/*
 * Pairs a required Int count with a required Boolean status; both are immutable.
 */
package com.veldatia.one.app.live.entity

data class LiveRoomFavorEntity(
        val count: Int,
        val status: Boolean
)
