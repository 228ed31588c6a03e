/*
 * Pairs a nullable date string with a non-null list of FriendsCycleRecordData entries.
 */
package com.belnofen.common_library.model.companionCircle

data class FriendsCycleTimelineData(
    val date: String?,
    val list: List<FriendsCycleRecordData>,
)
