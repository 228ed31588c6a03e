/*
 * Wraps a nullable FriendsCycleTimeline, so callers must handle a missing payload.
 */
package com.belnofen.common_library.model.companionCircle

data class FriendsCycleTimelineResp(
    val data: FriendsCycleTimeline?,
)
