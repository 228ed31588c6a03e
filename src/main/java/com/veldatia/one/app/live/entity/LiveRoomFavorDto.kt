/*
 * Pairs a group id with an up count; either may be null.
 */
package com.veldatia.one.app.live.entity

data class LiveRoomFavorDto(val group_id: String?, val up_counts: Int?)
