/*
 * The result list is a var, so its reference can be replaced after construction.
 */
package com.belnofen.common_library.model.companionCircle

data class FriendsCycleTimeline(
    var result:List<FriendsCycleTimelineData>,
)
