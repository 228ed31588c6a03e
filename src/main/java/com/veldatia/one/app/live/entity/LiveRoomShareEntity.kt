/*
 * Wraps a single share count as a non-null Int with no default value.
 */
package com.veldatia.one.app.live.entity

data class LiveRoomShareEntity(
    val share_counts: Int
)
